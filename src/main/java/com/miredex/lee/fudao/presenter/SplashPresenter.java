/*
 * One second after start, checks the view's login state and navigates either to home or to tourist
 * login.
 */
package com.miredex.lee.fudao.presenter;

import android.os.Handler;

import com.miredex.lee.fudao.viewfeatures.SplashView;

public class SplashPresenter {
    private static final String TAG = "SplashPresenter";
    SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    public void start() {
        // A no-argument Handler binds to the calling thread's looper, so start must run on a
        // looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.isUserLogin()) {
                    view.navToHome();
                } else {
                    view.navTouristLogin();
                }
            }
        }, 1000);
    }
}
