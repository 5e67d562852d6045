/*
 * Splash screen contract: report the login state and navigate to the home, login or tourist login
 * screen.
 */
package com.miredex.lee.fudao.viewfeatures;

public interface SplashView extends MvpView{

    boolean isUserLogin();
    /**
     * 跳转应用主页
     */
    void navToHome();

    /**
     * 跳转应用登录页
     */
    void navToLogin();

    /**
     * 游客创建登录
     */
    void navTouristLogin();

}
