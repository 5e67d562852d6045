/*
 * Profile data for one user, holding follow, post and unread counts, the user id, name and image
 * URLs. It also holds a follow flag, an untyped message object, a page of posts and a flag for
 * more posts. UserCenterModel wraps it as data. It extends nothing, so it is not Serializable
 * through Model.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class UserCenterDataModel{

    /**
     * isFollow is an int flag with no boolean helper, unlike CommentListModel.isPraised(), so
     * callers compare the number themselves. Every count defaults to 0.
     */
    private int followCount,postCount,unReadCount,userId,isFollow;
    private String name,headurl,backPicUrl;
    /**
     * Paging flag for postObjList: it tells whether more posts exist beyond the ones held. It
     * defaults to false.
     */
    private boolean hasPostListNext;
    /**
     * Declared as Object, so callers must check its runtime type before use. This differs from the
     * typed msgObj in PostListDataModel.
     */
    private Object msgObj;
    /**
     * Null until setPostObjList runs. The setter stores the given list reference itself, not a
     * copy.
     */
    private List<PostModel> postObjList;

    public Object getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(Object msgObj) {
        this.msgObj = msgObj;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }

    public void setBackPicUrl(String backPicUrl) {
        this.backPicUrl = backPicUrl;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public boolean isHasPostListNext() {
        return hasPostListNext;
    }

    public void setHasPostListNext(boolean hasPostListNext) {
        this.hasPostListNext = hasPostListNext;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<PostModel> getPostObjList() {
        return postObjList;
    }


    public void setPostObjList(List<PostModel> postObjList) {
        this.postObjList = postObjList;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
