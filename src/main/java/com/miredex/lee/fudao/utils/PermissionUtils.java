/*
 * Checks and requests runtime permissions through the support library. request collects only the
 * permissions not yet granted and asks for them in one dialog under REQUEST_CODE_ASK_PERMISSIONS,
 * so the answer arrives in the activity's onRequestPermissionsResult with that code.
 */
package com.miredex.lee.fudao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限。requestStorage / requestVideo 已有权限时返回 true，否则发起申请并返回 false。
 */
public class PermissionUtils {
    /**
     * Shared by the storage and video requests, so a result handler has to look at the returned
     * permissions to tell them apart.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    public static boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean requestStorage(Activity activity) {
        return request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 相机和录音权限在同一个对话框里申请
     */
    public static boolean requestVideo(Activity activity) {
        return request(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean request(Activity activity, String... permissions) {
        if (!afterM()) {
            // Before 6.0 permissions are granted at install time, so nothing is asked.
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // If the camera is already granted, requestVideo asks only for RECORD_AUDIO.
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        requestPermission(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE_ASK_PERMISSIONS);
        // false means a request is now in progress, not that it was refused.
        return false;
    }
}
