// Stand-in for JCameraView (a camera device; not served): its error log.
package com.cjt2325.cameralibrary.util;

import android.util.Log;

public class LogUtil {

    public static void e(String s) {
        Log.e("CJT", s);
    }
}
