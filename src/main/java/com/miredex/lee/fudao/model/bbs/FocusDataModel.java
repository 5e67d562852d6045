/*
 * Follow-list payload: a follow count and the followed users as author models. The count is its
 * own field, not computed from the list size.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class FocusDataModel {
    private int followCount;
    private List<PostAuthorModel> followList;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public List<PostAuthorModel> getFollowList() {
        return followList;
    }

    public void setFollowList(List<PostAuthorModel> followList) {
        this.followList = followList;
    }
}
