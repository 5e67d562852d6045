/*
 * Sets up the process-wide state the app relies on. Social-platform keys are registered in an
 * instance initializer, attachBaseContext installs MultiDex and records the external storage root,
 * and onCreate stores the singleton, records the startup display density, starts helper services
 * and configures and starts the Tencent IM SDK. The memory callbacks forward to GlideUtils. The
 * static getters return null until the lifecycle callback that fills them has run.
 */
package com.miredex.lee.fudao.ui.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.Foreground;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {

    /* 腾讯云SDKAPPID 需要改成自己的。*/
    private static final int TENCENT_TIM_SDKAPPID = 0;
    /**
     * Both values go into the TIMSdkConfig built at the end of onCreate.
     */
    private static final String TENCENT_TIM_ACCOUNT_TYPE = "YOUR_TIM_ACCOUNT_TYPE";

    /**
     * 初始化微信和QQ
     */
    {
        // Runs as part of construction, so these keys are registered before attachBaseContext and
        // onCreate are called.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_ID");
    }

    /**
     * Assigned in onCreate and null before that, so anything that calls getInstance earlier, for
     * example from attachBaseContext, gets null.
     */
    public static MyApplication instance;
    /**
     * Filled in attachBaseContext, which the framework calls before onCreate.
     */
    public static String cachePath;

    public MyApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed at this point, before code from secondary dex files is
        // loaded.
        MultiDex.install(this);
        cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before Foreground.init below, because that call receives getInstance().
        instance = this;
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Stores the density and densityDpi exactly as they are read at startup.
        AppUtils.setOldDesity(displayMetrics.density);
        AppUtils.setOldDesityDpi(displayMetrics.densityDpi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        Foreground.init(getInstance());
        // 注册用户信息初始化服务
        UserInfoManager.getInstance().init();
        /**
         * 注册腾讯im
         */
        // 离线推送
        if (MsfSdkUtils.isMainProcess(this)) {
            // The push listener is only registered in the main process. The SDK init below runs in
            // every process that creates this Application.
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // A notification with the app logo is posted only for the ReceiveAndNotify
                    // option. Any other receive option produces nothing here.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        notification.doNotify(getApplicationContext(), R.drawable.logo);
                    }
                }
            });
        }
        TIMSdkConfig timSdkConfig = new TIMSdkConfig(TENCENT_TIM_SDKAPPID);
        // Log printing is on at ERROR level and crash reporting is off. The account type is added
        // to the SDK app ID that was passed to the constructor.
        timSdkConfig.enableLogPrint(true)
                .enableCrashReport(false)
                .setLogLevel(TIMLogLevel.ERROR)
                .setAccoutType(TENCENT_TIM_ACCOUNT_TYPE);
//          初始化SDK基本配置
        TIMManager.getInstance().init(this, timSdkConfig);

    }

    public static String getCachePath() {
        return cachePath;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under low memory the image memory held by GlideUtils is released.
        GlideUtils.clearMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the framework's trim level straight to GlideUtils.
        GlideUtils.trimMemory(this, level);
    }

}
