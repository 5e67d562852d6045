/*
 * Display details of a commenting user: a real name and WeChat image and name strings, each null
 * until set.
 */
package com.miredex.lee.fudao.model.goods;

public class HealthCareUserModel {
    private String realName;
    private String wechatImg;
    private String wechatName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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
