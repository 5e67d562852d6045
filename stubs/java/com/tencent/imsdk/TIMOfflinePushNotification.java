// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Offline pushes come from the vendor push service; the in-process IM is always online and makes none. */
public class TIMOfflinePushNotification {
    String title = "";
    String content = "";
    TIMGroupReceiveMessageOpt groupReceiveMsgOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }

    public void doNotify(Context context, int iconId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(title.hashCode(), new Notification.Builder(context).setSmallIcon(iconId)
                .setContentTitle(title).setContentText(content).build());
    }
}
