// Stand-in for the 7moor customer-service SDK's start helper: the service can't be reached here,
// so opening the chat only tells the user it is unavailable.
package com.m7.imkfsdk;

import android.app.Activity;
import android.widget.Toast;

public class KfStartHelper {
    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Toast.makeText(activity, "在线客服暂不可用，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
