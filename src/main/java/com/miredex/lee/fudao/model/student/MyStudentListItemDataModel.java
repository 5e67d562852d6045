/*
 * Holds one student list row on top of Model: creation time, id, name, level, mobile number and
 * two wechat-prefixed strings. All values go through plain accessors.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.Model;

public class MyStudentListItemDataModel extends Model {
    private String createTime;
    /**
     * id is a primitive int, so an unset id reads 0 and cannot be told apart from a real 0.
     */
    private int id;
    private String name;
    /**
     * userLevel is stored as given, with no range check, and reads 0 when never set.
     */
    private int userLevel;
    private String userMobile;
    private String wechatImg;
    private String wechatName;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
