/*
 * Serializable payload holding a list of GroupListModel entries. The list stays null until
 * setGroupList runs, so readers must check it before iterating.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class CommunityGroupDataModel extends Model{
    private List<GroupListModel> groupList;

    public List<GroupListModel> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListModel> groupList) {
        this.groupList = groupList;
    }
}
