/*
 * Holds one entry of a list of students who have bought: two time strings, a goods image, a real
 * name, a level, a mobile number, and wechatImg and wechatName. Each value is a plain field with a
 * getter and setter.
 */
package com.miredex.lee.fudao.model.student;

public class HadBuyStudentDataModel {
    /**
     * buyTime and createTime are separate strings and neither is parsed here, so any ordering by
     * time is left to the caller.
     */
    private String buyTime;
    private String createTime;
    private String goodsImg;
    private String realName;
    /**
     * userLevel is a bare int with no range check; it reads 0 when never set.
     */
    private int userLevel;
    private String userMobile;
    private String wechatImg;
    private String wechatName;

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getWechatImg() {
        return wechatImg;
    }

    public void setWechatImg(String wechatImg) {
        this.wechatImg = wechatImg;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }
}
