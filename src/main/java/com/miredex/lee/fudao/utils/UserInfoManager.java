/*
 * Holds the logged-in user's token and profile model in one process-wide instance. Both are
 * persisted through SharedPreferencesUtils, the token as a string and the model as JSON. init must
 * run to load the stored values; until then the token is null and the model is empty. Login state
 * depends only on the token.
 */
package com.miredex.lee.fudao.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.ui.application.MyApplication;

public class UserInfoManager {
    private String identify;
    private String token;
    private UserDataModel userDataModel = new UserDataModel();
    public static volatile UserInfoManager userInfoManager;

    /**
     * Double-checked lazy creation: the volatile field makes an instance built inside the lock
     * visible to threads that skip the lock.
     */
    public static UserInfoManager getInstance() {
        if (userInfoManager == null) {
            synchronized (UserInfoManager.class) {
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoManager();
                }
            }
        }
        return userInfoManager;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Replaces a null model, such as one set through setUserDataModel(null), with an empty one, so
     * this never returns null.
     */
    public UserDataModel getUserDataModel() {
        if (userDataModel == null) {
            userDataModel = new UserDataModel();
        }
        return userDataModel;
    }

    public void setUserDataModel(UserDataModel userDataModel) {
        this.userDataModel = userDataModel;
    }

    public String getIdentify() {
        if (userDataModel == null) {
            userDataModel = new UserDataModel();
        }
        return userDataModel.getIdentifier();
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void init() {
        token = SharedPreferencesUtils.getToken(MyApplication.getInstance());
        // A parse failure is swallowed, keeping the model held before; the token has already been
        // loaded by then.
        try {
            userDataModel = JSON.parseObject(SharedPreferencesUtils.getUSERDATA(
                    MyApplication.getInstance(), ""), UserDataModel.class);
        } catch (Exception e) {

        }
    }

    public void save() {
        // Both values are written only when a model exists, so a null model also skips saving the
        // token.
        if (userDataModel != null) {
            SharedPreferencesUtils.setUSERDATA(MyApplication.getInstance(), JSON.toJSONString(userDataModel));
            SharedPreferencesUtils.setToken(MyApplication.getInstance(), token);
        }
    }

    public boolean islogin() {
        return !TextUtils.isEmpty(token);
    }

    public void logout() {
        // An empty token makes islogin false. The empty model and token are then persisted over
        // the stored session.
        token = "";
        userDataModel = new UserDataModel();
        save();
    }
}
