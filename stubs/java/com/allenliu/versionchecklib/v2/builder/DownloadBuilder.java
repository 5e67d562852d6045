// Replacement of CheckVersionLib v2 (not served), written for this app: downloads the APK with OkHttp to
// <download path><apk name>.apk, shows the progress in a notification and then opens the package installer.
// This replacement has no dialogs: the dialog switches are taken as the app sets them (off). The one caller sets
// the notification, its look, the APK's name and folder.
package com.allenliu.versionchecklib.v2.builder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {

    private static final String CHANNEL_ID = "version_update";
    private static final int NOTIFICATION_ID = 0x2a1;

    private final UIData versionBundle;
    private boolean showNotification;
    private NotificationBuilder notificationBuilder;
    private String apkName;
    private String downloadAPKPath;

    public DownloadBuilder(UIData versionBundle) {
        this.versionBundle = versionBundle;
    }

    /**
     * The argument is ignored here; in CheckVersionLib it decides whether a dialog appears when
     * the download fails.
     */
    public DownloadBuilder setShowDownloadFailDialog(boolean b) {
        return this;
    }

    /**
     * The argument is ignored here; CheckVersionLib shows a progress dialog during the download
     * unless this is turned off.
     */
    public DownloadBuilder setShowDownloadingDialog(boolean b) {
        return this;
    }

    /** The download always starts at once here, there being no dialog to confirm it. */
    public DownloadBuilder setDirectDownload(boolean b) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean b) {
        showNotification = b;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder b) {
        notificationBuilder = b;
        return this;
    }

    public DownloadBuilder setApkName(String name) {
        apkName = name;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        downloadAPKPath = path;
        return this;
    }

    public void executeMission(Context context) {
        final Context app = context.getApplicationContext();
        final File apk = new File(downloadAPKPath + apkName + ".apk");
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(notificationBuilder.icon)
                .setTicker(notificationBuilder.ticker)
                .setContentTitle(notificationBuilder.contentTitle)
                .setContentText(notificationBuilder.contentText)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        if (notificationBuilder.ringtone) {
            notification.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        notify(manager, notification);
        new OkHttpClient().newCall(new Request.Builder().url(versionBundle.downloadUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(manager, notification, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response, apk, manager, notification);
                } catch (IOException e) {
                    apk.delete();
                    finish(manager, notification, "下载失败");
                    return;
                } finally {
                    response.close();
                }
                finish(manager, notification, "下载完成");
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                app.startActivity(install);
            }
        });
    }

    private void save(Response response, File apk, NotificationManager manager, NotificationCompat.Builder notification) throws IOException {
        File parent = apk.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0 && done * 100 / total > percent) {
                    percent = (int) (done * 100 / total);
                    notification.setProgress(100, percent, false);
                    notify(manager, notification);
                }
            }
        } finally {
            out.close();
        }
    }

    private void finish(NotificationManager manager, NotificationCompat.Builder notification, String text) {
        notification.setProgress(0, 0, false).setContentText(text);
        notify(manager, notification);
    }

    private void notify(NotificationManager manager, NotificationCompat.Builder notification) {
        if (showNotification) {
            manager.notify(NOTIFICATION_ID, notification.build());
        }
    }
}
