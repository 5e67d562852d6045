/*
 * Eagerly created singleton that holds the user model handed to the customer-service module;
 * setUserDataModel overwrites the stored reference on every call.
 */
package com.m7.imkfsdk.utils;

import com.miredex.lee.fudao.model.user.UserDataModel;

/**
 * 交给客服模块的当前用户
 */
public class MoorUserInfoManager {
    private static final MoorUserInfoManager instance = new MoorUserInfoManager();
    private UserDataModel userDataModel;

    private MoorUserInfoManager() {
    }

    public static MoorUserInfoManager getInstance() {
        return instance;
    }

    public void setUserDataModel(UserDataModel userDataModel) {
        this.userDataModel = userDataModel;
    }
}
