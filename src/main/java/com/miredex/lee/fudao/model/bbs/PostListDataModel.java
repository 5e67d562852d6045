/*
 * One page of posts with extra context. postList holds PostModel entries, hasNext says whether
 * more follow, msgObj carries a MyCommunityMessageModel and unReadCount holds a count.
 * PostListModel wraps it as data, and it extends nothing, so it is not Serializable.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class PostListDataModel {
    private boolean hasNext;
    private List<PostModel> postList;
    /**
     * Typed here as MyCommunityMessageModel, whereas UserCenterDataModel declares its msgObj as a
     * plain Object.
     */
    private MyCommunityMessageModel msgObj;
    /**
     * This is a plain int with default 0, so an absent value and a real zero read the same.
     */
    private int unReadCount;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<PostModel> getPostList() {
        return postList;
    }

    public void setPostList(List<PostModel> postList) {
        this.postList = postList;
    }

    public MyCommunityMessageModel getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(MyCommunityMessageModel msgObj) {
        this.msgObj = msgObj;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
