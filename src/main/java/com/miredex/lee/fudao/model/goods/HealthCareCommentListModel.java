/*
 * One comment entry: the text, a creation time kept as a string, a star rating and the commenting
 * user's details.
 */
package com.miredex.lee.fudao.model.goods;

public class HealthCareCommentListModel {
    private String comment;
    private String createTime;
    /**
     * A double, so fractional ratings such as 4.5 fit.
     */
    private double stars;
    private HealthCareUserModel userobj;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getStars() {
        return stars;
    }

    public void setStars(double stars) {
        this.stars = stars;
    }

    public HealthCareUserModel getUserobj() {
        return userobj;
    }

    public void setUserobj(HealthCareUserModel userobj) {
        this.userobj = userobj;
    }
}
