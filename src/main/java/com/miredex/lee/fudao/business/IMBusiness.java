/*
 * Static pass-throughs to the IM SDK manager for login and logout. Both return nothing, so any
 * outcome arrives only through the given callback.
 */
package com.miredex.lee.fudao.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * IM 登录、登出。登录前调用方须已 setUserConfig。
 */
public class IMBusiness {

    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }

    /**
     * 调用方都传 null，不关心结果
     */
    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
