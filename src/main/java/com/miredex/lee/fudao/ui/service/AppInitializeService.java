/*
 * Runs third-party SDK setup on an IntentService worker thread instead of the caller's thread.
 * start() sends an intent tagged with ACTION_WHEN_APP_INIT. onHandleIntent checks that action
 * before calling preformInit. preformInit configures Bugly's upgrade dialog and initializes Bugly,
 * starts X5 core initialization with a callback that only logs, and initializes Umeng with its
 * logging turned off.
 */
package com.miredex.lee.fudao.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.LogUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

public class AppInitializeService extends IntentService {
    public static final String ACTION_WHEN_APP_INIT = "fudao.server.action.INIT";

    public AppInitializeService() {
        super("AppInitializeService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppInitializeService.class);
        intent.setAction(ACTION_WHEN_APP_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents that are null or carry any other action are ignored, so initialization runs only
        // for intents with this action.
        if (intent != null && TextUtils.equals(intent.getAction(), ACTION_WHEN_APP_INIT)) {
            LogUtils.e(Thread.currentThread().toString() + "\nonHandleIntent");
            preformInit();
        }
    }

    /**
     * 初始化第三方SDK（Bugly、X5内核、友盟）
     */
    private void preformInit() {
        LogUtils.e(System.currentTimeMillis() + "");
        // Upgrade prompts use the app's own dialog layout, and MainActivity is added to the
        // activities allowed to show them.
        Beta.upgradeDialogLayoutId = R.layout.dialog_app_update_layout;
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Bugly.init(MyApplication.getInstance(), "YOUR_BUGLY_APP_ID", true);
        // Nothing waits on this callback. It only logs when X5 core and view initialization
        // finish, including whether view init succeeded.
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.e("PreInitCallback", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.e("PreInitCallback", " onCoreInitFinished");
            }
        };
        QbSdk.initX5Environment(MyApplication.getInstance(), preInitCallback);
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(MyApplication.getInstance(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
    }


}
