/*
 * Registers one shared set of activity lifecycle callbacks with the Application through init;
 * later init calls return the same object without registering again.
 */
package com.miredex.lee.fudao.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 在 Application 上登记的界面生命周期回调，只登记一次
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by the first init call and null until then.
     */
    private static Foreground instance;

    public static Foreground init(Application application) {
        // The null check limits registration to one time even if init is called repeatedly.
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
