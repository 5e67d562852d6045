/*
 * Builds and posts notifications through the system NotificationManager. The channel id comes from
 * the ChannelBuilder at construction and is replaced by the id passed to init. On Android 8.0 and
 * later, init creates the group and channel with the builder's importance, sound, vibration,
 * badge, DND and lock-screen settings, and notifyHeadUp needs that channel to exist for the
 * notification to show. Below 8.0, init only records the id, and NotificationCompat ignores it.
 */
package com.miredex.lee.fudao.utils;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏消息。8.0 起先用 init 建好通知渠道和渠道组，notifyHeadUp 发出悬浮通知。
 */
public class NotificationUtils extends ContextWrapper {
    private final NotificationManager manager;
    private final ChannelBuilder channelBuilder;
    /**
     * Read by notifyHeadUp; init overwrites the value taken from the builder.
     */
    private String channelId;

    public NotificationUtils(Context base, ChannelBuilder channelBuilder) {
        super(base);
        this.channelBuilder = channelBuilder;
        this.channelId = channelBuilder.channelId;
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 创建通知渠道和所属的渠道组，开关取自 ChannelBuilder
     */
    public void init(String channelId, String channelName, String groupId, String groupName) {
        // Stored before the version check so notifyHeadUp uses the same id on every version.
        this.channelId = channelId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        manager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
        // Importance comes from the builder; once a channel exists, later calls with the same id
        // keep its original importance, sound and vibration, since the system lets apps change
        // only its name and description.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, channelBuilder.importance);
        channel.setGroup(groupId);
        channel.setBypassDnd(channelBuilder.byPassDnd);
        if (!channelBuilder.enableSound) {
            // Clearing the sound makes the channel silent; otherwise it keeps the default
            // notification sound.
            channel.setSound(null, null);
        }
        channel.enableVibration(channelBuilder.enableVibrate);
        channel.setShowBadge(channelBuilder.showBadge);
        channel.setLockscreenVisibility(channelBuilder.visibility);
        manager.createNotificationChannel(channel);
    }

    /**
     * 发出一条悬浮通知，同一 id 的通知会被替换
     */
    public void notifyHeadUp(int notifyId, PendingIntent intent, int smallIcon, int largeIcon, String ticker,
                             String subText, String title, String content,
                             boolean sound, boolean vibrate, boolean lights) {
        // defaults is a bitmask, so sound plus lights give DEFAULT_SOUND | DEFAULT_LIGHTS; from
        // 8.0 the channel's settings decide sound, vibration and priority instead.
        int defaults = 0;
        if (sound) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= NotificationCompat.DEFAULT_LIGHTS;
        }
        // largeIcon is a resource id decoded into a bitmap on every call; PRIORITY_HIGH is what
        // lets versions before 8.0 show the notification as heads-up.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon))
                .setTicker(ticker)
                .setSubText(subText)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // Posting again with the same notifyId updates the shown notification.
        manager.notify(notifyId, builder.build());
    }

    /**
     * 通知渠道的设置
     */
    public static class ChannelBuilder {
        private final String groupId;
        private final String channelId;
        private final int importance;
        /**
         * Optional settings stay null, false or 0 until their setters are called; a visibility of
         * 0 is Notification.VISIBILITY_PRIVATE.
         */
        private String channelName;
        private boolean byPassDnd;
        private boolean enableSound;
        private boolean enableVibrate;
        private boolean showBadge;
        private int visibility;

        /**
         * The three required values are fixed here; each setter returns this, so calls can be
         * chained.
         */
        public ChannelBuilder(String groupId, String channelId, int importance) {
            this.groupId = groupId;
            this.channelId = channelId;
            this.importance = importance;
        }

        public ChannelBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public ChannelBuilder setByPassDnd(boolean byPassDnd) {
            this.byPassDnd = byPassDnd;
            return this;
        }

        public ChannelBuilder setEnableSound(boolean enableSound) {
            this.enableSound = enableSound;
            return this;
        }

        public ChannelBuilder setEnableVibrate(boolean enableVibrate) {
            this.enableVibrate = enableVibrate;
            return this;
        }

        public ChannelBuilder setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
            return this;
        }

        public ChannelBuilder setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }
    }
}
