/*
 * Logs at error level, under the tag "fudao" unless another tag is given.
 */
package com.miredex.lee.fudao.utils;

import android.util.Log;

/**
 * 日志工具，统一输出到 error 级别
 */
public class LogUtils {
    private static final String TAG = "fudao";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e(tag, String.valueOf(msg));
    }
}
