/*
 * Bean for one group entry: string id, name and image, plus an int member count. Values are set
 * and returned as given without checks, so nulls or a zero count pass through unchanged.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.Model;

public class GroupListModel extends Model {
    private String groupId;
    private String groupName;
    private String groupImg;
    private int memberNum;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }
}
