/*
 * Cancels all notifications posted by this app when the service is started, and again when its
 * task is removed from recent apps. onCreate fetches the NotificationManager that onStartCommand
 * and onTaskRemoved then use. START_STICKY asks the system to recreate the service after it is
 * killed. Binding returns a KillBinder holding this service.
 */
package com.miredex.lee.fudao.ui.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.miredex.lee.fudao.utils.LogUtils;

/**
 * 当App被关闭的时候，跟此App相关的消息通知被一起清除
 */
public class CancelNotificationService extends Service {

    public static final String TAG = "CancelNotificationService";
    private final IBinder mBinder = new KillBinder(this);
    private NotificationManager mNM;//消息通知

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtils.e("CancelNotificationService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mNM.cancelAll();
        LogUtils.e(TAG, "onStartCommand");
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        mNM.cancelAll();
        LogUtils.e(TAG, "onTaskRemoved");
    }

    /**
     * Gives a bound client direct access to the service instance.
     */
    public class KillBinder extends Binder {
        public final Service service;

        public KillBinder(Service service) {
            this.service = service;
        }
    }
}
