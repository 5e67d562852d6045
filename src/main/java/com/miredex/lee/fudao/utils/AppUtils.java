/*
 * Static helpers for the app. They check for an installed package, validate and format phone
 * numbers, gate screens on login, open the market page, and read version info. The screen
 * adaptation methods rewrite the density fields of the application's and the top activity's
 * DisplayMetrics so that the screen width equals 360 dp. Static fields keep the first-seen density
 * values between calls, and a registered callback keeps them current.
 */
package com.miredex.lee.fudao.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.application.MyApplication;

import java.util.regex.Pattern;

public class AppUtils {
    public static final String TAG="AppUtils";
    /**
     * Baseline density and scaled density, captured on the first setDensity call. Zero means not
     * yet captured. Their ratio carries the user's font scale into each new target.
     */
    private static float appDesity, appScaleDesity;
    /**
     * First-seen density values, unless set earlier through the setters below.
     */
    private static float oldDesity;
    private static float oldDesityDpi;
    /**
     * Returns false for an empty name or when PackageManager does not know the package.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True means invalid. Pattern.matches must match the whole string, so only exactly 11
     * characters pass: "1", one class character, a digit, and 8 digits. For example, "13812345678"
     * gives false, while "138123456789" or "1381234" gives true.
     */
    public static boolean notPhone(String phone) {
        if (TextUtils.isEmpty(phone)||phone.length() < 11)
            return true;
        return !Pattern.matches("1[3|4|5|6|7|8|9][0-9]\\d{8}$", phone);
    }


    public static void setOldDesity(float oldDesity) {
        AppUtils.oldDesity = oldDesity;
    }

    public static void setOldDesityDpi(float oldDesityDpi) {
        AppUtils.oldDesityDpi = oldDesityDpi;
    }

    /**
     * 屏幕适配，按宽度 360dp 计算目标密度
     *
     * @param application
     * @param activity
     */
    public static void setDensity(@NonNull final Application application, Activity activity) {
        // This is the application's live metrics object. Writing to it changes how later layouts
        // in this process convert dp.
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        LogUtils.e("AppUtils",appDisplayMetrics.widthPixels+"\t"+appDisplayMetrics.density+"\t"+appDisplayMetrics.densityDpi+"\t"+appDisplayMetrics.scaledDensity);
        // Filled only while still zero, so values set earlier through the setters are kept.
        if (oldDesity == 0) {
            oldDesity = appDisplayMetrics.density;
        }
        if (oldDesityDpi == 0) {
            oldDesityDpi = appDisplayMetrics.densityDpi;
        }


        // The guard keeps the baseline and the callback to one registration, however often
        // setDensity runs.
        if (appDesity == 0) {
            //基准值只设置一次
            appDesity = appDisplayMetrics.density;
            appScaleDesity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // On a font-scale change, refreshes the scaled baseline from the current
                    // metrics, so text follows the user's new setting.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaleDesity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });

        }
        float targetDensity = 0f;
        /**
         * Andrid 不同尺寸手机目标密度设定
         */
        targetDensity=appDisplayMetrics.widthPixels *1f/ 360;

        float targetScaleDesity = targetDensity * (appScaleDesity / appDesity);
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);


        // Both the application and the activity metrics are written, so views inflated from either
        // context use the same target.
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaleDesity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDesity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;

        LogUtils.e("AppUtils","==\t"+appDisplayMetrics.density+"\t"+appDisplayMetrics.densityDpi+"\t"+appDisplayMetrics.scaledDensity);

    }

    /**
     * 关乎是否登陆，如果没有登陆跳转到登陆界面
     *
     * @param mContext
     * @return false：说明已经登陆
     * true:没有登陆。
     */
    public static boolean isGotoLogin(Context mContext) {
        if (!UserInfoManager.getInstance().islogin()) {
            mContext.startActivity(new Intent(mContext, WxLoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 恢复到未适配
     */
    public static void restoreAdaptScreen() {
        // Reapplies the 360-dp width density. The font ratio comes from the system metrics rather
        // than the captured baseline. The width comes from the top activity when there is one, and
        // from the application otherwise.
        final DisplayMetrics systemDm = Resources.getSystem().getDisplayMetrics();
        final DisplayMetrics applicationDm = MyApplication.getInstance().getResources().getDisplayMetrics();
        final Activity activity = MyActivityManager.getInstance().getTopActivity();
        if (activity != null) {
            final DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();
            activityDm.density = activityDm.widthPixels / 360f;
            activityDm.scaledDensity = activityDm.density * (systemDm.scaledDensity / systemDm.density);
            activityDm.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * activityDm.density);
            // Copies the activity's new values into the application metrics, so the two stay in
            // step.
            applicationDm.density = activityDm.density;
            applicationDm.scaledDensity = activityDm.scaledDensity;
            applicationDm.densityDpi = activityDm.densityDpi;
        } else {
            applicationDm.density = applicationDm.widthPixels / 360f;
            applicationDm.scaledDensity = applicationDm.density * (systemDm.scaledDensity / systemDm.density);
            applicationDm.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * applicationDm.density);
        }
    }
    /**
     * 取消适配
     */
    public static void cancelAdaptScreen() {
        // Copies the system's unadapted density values back into the top activity, if any, and
        // into the application.
        final DisplayMetrics systemDm = Resources.getSystem().getDisplayMetrics();
        final DisplayMetrics applicationDm = MyApplication.getInstance().getResources().getDisplayMetrics();
        final Activity activity = MyActivityManager.getInstance().getTopActivity();
        if (activity != null) {
            final DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();
            activityDm.density = systemDm.density;
            activityDm.scaledDensity = systemDm.scaledDensity;
            activityDm.densityDpi = systemDm.densityDpi;
        }
        applicationDm.density = systemDm.density;
        applicationDm.scaledDensity = systemDm.scaledDensity;
        applicationDm.densityDpi = systemDm.densityDpi;
    }
    /**
     * 跳转到应用市场的应用详情页
     *
     * @param mContext
     * @param appPkg
     */
    public static void goToMarket(Context mContext, String appPkg) {
        // If no app can handle the market URI, the exception is printed and nothing opens.
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent market = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(market);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * 将字符串转换成手机号码
     */
    public static String translatePhone(String phone) {
        // Groups digits 3-4-4 with spaces. For "13812345678", the insert at 3 gives "138
        // 12345678", and the insert at 8 (after the shift) gives "138 1234 5678". Lengths 3 to 7
        // get one space, for example "13812" becomes "138 12". Shorter input is unchanged, and
        // null throws.
        StringBuilder mPhone = new StringBuilder(phone);
        if(phone.length()>=8){
            mPhone.insert(3, " ");
            mPhone.insert(8, " ");
        }else if(phone.length()>=3) {
            mPhone.insert(3, " ");
        }
        return mPhone.toString();
    }
    /**
     * @param context
     * @return 当前应用的版本号
     */
    public static int getAppVersion(Context context) {
            // Returns 0 when the package lookup fails.
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return 0;
    }

    /**
     * @param context
     * @return	当前应用的版本名称
     */
    public static String getAppVersionStr(Context context) {
        // Returns an empty string when the package lookup fails.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
