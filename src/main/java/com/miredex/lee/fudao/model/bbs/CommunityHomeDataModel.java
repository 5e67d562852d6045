package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class CommunityHomeDataModel extends Model {
    private List<GroupListModel> groupList;

    public List<GroupListModel> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListModel> groupList) {
        this.groupList = groupList;
    }
}
