/*
 * Payload for a user's posts: a post count and the list of posts. The count is a separate field,
 * not derived from the list size.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class UserCenterPostDataModel {
    private int postCount;
    private List<PostModel> postList;

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public List<PostModel> getPostList() {
        return postList;
    }

    public void setPostList(List<PostModel> postList) {
        this.postList = postList;
    }
}
