// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import android.content.Context;

/** Offline pushes come from the vendor push service; the in-process IM is always online, so none is ever made. */
public class TIMOfflinePushNotification {
    private TIMOfflinePushNotification() {
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public void doNotify(Context context, int iconId) {
    }
}
