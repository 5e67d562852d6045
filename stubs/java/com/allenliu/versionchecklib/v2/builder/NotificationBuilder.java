// Replacement of CheckVersionLib v2 (not served), written for this app: how the download's notification looks.
package com.allenliu.versionchecklib.v2.builder;

/**
 * Chained setters store a notification's ringtone flag, icon, ticker, title and text; the icon
 * starts as the system download icon.
 */
public class NotificationBuilder {

    boolean ringtone;
    int icon = android.R.drawable.stat_sys_download;
    String ticker;
    String contentTitle;
    String contentText;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String title) {
        this.contentTitle = title;
        return this;
    }

    public NotificationBuilder setContentText(String text) {
        this.contentText = text;
        return this;
    }
}
