/*
 * Login response whose data carries the user's details as a UserDataModel, null until set.
 */
package com.miredex.lee.fudao.model.login;

import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.user.UserDataModel;

public class LoginModel extends BaseModel {
    private UserDataModel data;

    public UserDataModel getData() {
        return data;
    }

    public void setData(UserDataModel data) {
        this.data = data;
    }
}
