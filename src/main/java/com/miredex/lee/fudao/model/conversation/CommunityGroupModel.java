/*
 * Extends BaseModel with data as a list of GroupListModel rather than a single object; the list is
 * stored and returned by reference, null until set.
 */
package com.miredex.lee.fudao.model.conversation;

import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.bbs.GroupListModel;

import java.util.List;

public class CommunityGroupModel extends BaseModel {

    private List<GroupListModel> data;

    public List<GroupListModel> getData() {
        return data;
    }

    public void setData(List<GroupListModel> data) {
        this.data = data;
    }
}
