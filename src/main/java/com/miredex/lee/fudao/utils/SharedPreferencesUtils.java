/*
 * Reads and writes one private preferences file, choosing the typed getter or setter from the
 * runtime type of the value or default. Named wrappers fix the key and type for the token, user
 * data and group-nickname flag, and all of them go through setParam and getParam.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，所有键都在同一个文件里
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "fudao_share_data";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_SHOW_NICKNAME_IN_GROUP = "show_nickname_in_group";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按 object 的类型保存，支持 String、Integer、Boolean、Float、Long
     */
    public static void setParam(Context context, String key, Object object) {
        // Each call opens its own editor and applies one key.
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Strings, null and every other type land here: a Double is stored as text, e.g. 1.5
            // as "1.5", and null removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a later getParam
        // sees the value right away.
        editor.apply();
    }

    /**
     * 按 defaultObject 的类型读取，取不到时返回 defaultObject
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The default decides the getter, so it must match the stored type; reading a key saved as
        // Long with an Integer default throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reads the key as a string and returns null when it is missing.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static String getToken(Context context) {
        // Returns "" when no token has been saved.
        return (String) getParam(context, KEY_TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        setParam(context, KEY_TOKEN, token);
    }

    public static String getUSERDATA(Context context, String defaultData) {
        return (String) getParam(context, KEY_USER_DATA, defaultData);
    }

    public static void setUSERDATA(Context context, String userData) {
        setParam(context, KEY_USER_DATA, userData);
    }

    public static boolean getIsShowNicknameInGroup(Context context, boolean defaultValue) {
        // Unboxing works because the Boolean default always selects getBoolean.
        return (Boolean) getParam(context, KEY_SHOW_NICKNAME_IN_GROUP, defaultValue);
    }

    public static void setIsShowNicknameInGroup(Context context, boolean isShow) {
        setParam(context, KEY_SHOW_NICKNAME_IN_GROUP, isShow);
    }
}
