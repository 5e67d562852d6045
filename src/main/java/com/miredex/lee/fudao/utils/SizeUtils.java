/*
 * Converts dp and sp values to whole pixels and reads the screen's width, height and status bar
 * height, each call going through the given context's resources.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;

/**
 * 尺寸换算。屏幕适配会改写 density，所以每次调用时才读取当前的 DisplayMetrics。
 */
public class SizeUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度，取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, and the check turns that
        // into a height of 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
