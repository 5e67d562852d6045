// Stand-in for Umeng share (a share and sign-in service; not served): no platform app is installed here, so isInstall
// answers false and a sign-in ends in the listener's onError saying so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final int ACTION_AUTH = 0;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_AUTH, notInstalled(platform));
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException(platform.getName() + " is not installed");
    }

    /** No platform screen is ever opened, so no result comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
