/*
 * Shows toasts, either plain text for a short or long time or a custom view at a chosen gravity.
 * All methods share one static Toast. The text methods always build a fresh one and store it. The
 * custom-view methods reuse whatever is stored and create one only when none exists yet. So a
 * custom toast shown after showLong keeps the long duration, and a gravity set earlier stays when
 * -1 is later passed.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miredex.lee.fudao.R;

public class ToastUtils {
    /**
     * The last toast built or reused; it is not cleared after being shown.
     */
    private static Toast toast;
    /**
     * 显示长时间Toast，默认放置在底部
     * @param message  message字符串类型
     */
    public static void showLong(Context context, String message) {
        toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(message);
        toast.show();
    }

    /**
     * 显示短时间Toast，默认放置在底部
     * @param message  message字符串类型
     */
    public static void showShort(Context context, String message) {
        toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }


    /**
     * 显示长时间Toast，默认放置在底部
     * @param res  字符串资源id
     */
    public static void showLong(Context context,@StringRes int res) {
        toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(res);
        toast.show();
    }

    /**
     * 显示短时间Toast，默认放置在底部
     * @param res  字符串资源id
     */
    public static void showShort(Context context, @StringRes int res) {
        toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(res);
        toast.show();
    }

    /**
     * 显示Toast，显示自定义view
     * @param tips tips文本的字符串
     * @param gravity toast显示位置，传入Gravity，-1表示不设置
     */
    public static void showCustomView(Context context, String tips, int gravity) {
        // The error-tips layout is inflated with no parent, and its tips TextView is filled before
        // the layout becomes the toast's view.
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast_error_tips, null);
        if (toast == null){
            toast = Toast.makeText(context,null,Toast.LENGTH_SHORT);
        }
        TextView tipsTextView = layout.findViewById(R.id.tips);
        tipsTextView.setText(tips);
        // -1 leaves the toast's current gravity as it is; any other value is applied with zero x
        // and y offsets.
        if (gravity!=-1) {
            toast.setGravity(gravity, 0,0);
        }
        toast.setView(layout);
        toast.show();
    }

    /**
     * 显示Toast，显示自定义view
     * @param view 需要显示的view
     * @param gravity toast显示位置，-1表示不设置
     */
    public static void showCustomView(Context context, View view, int gravity) {
        // The caller's view is used directly, so its content must be set up before this call.
        if (toast == null){
            toast = Toast.makeText(context,null,Toast.LENGTH_SHORT);
        }
        if (gravity!=-1) {
            toast.setGravity(gravity, 0,0);
        }
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示Toast，显示自定义view
     * @param resId tips文本的字符串的id
     * @param gravity toast显示位置，传入Gravity，-1表示不设置
     */
    public static void showCustomView(Context context, @StringRes int resId, int gravity) {
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast_error_tips, null);
        if (toast == null){
            toast = Toast.makeText(context,null,Toast.LENGTH_SHORT);
        }
        TextView tipsTextView = layout.findViewById(R.id.tips);
        tipsTextView.setText(resId);
        if (gravity!=-1) {
            toast.setGravity(gravity, 0,0);
        }
        toast.setView(layout);
        toast.show();
    }

}
