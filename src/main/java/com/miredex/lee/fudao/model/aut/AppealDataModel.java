/*
 * Bean with an appeal id, nickname and mobile number as strings. The accessors for appeal_id keep
 * the underscore of the field name, unlike the camel-case others.
 */
package com.miredex.lee.fudao.model.aut;

public class AppealDataModel {
    private String appeal_id;
    private String nickName;
    private String userMobile;

    public String getAppeal_id() {
        return appeal_id;
    }

    public void setAppeal_id(String appeal_id) {
        this.appeal_id = appeal_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
