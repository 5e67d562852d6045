// Replacement of CheckVersionLib v2 (not served), written for this app: the version to download. Its title and text
// would show in the library's dialog, which this replacement has not.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        return this;
    }

    public UIData setContent(String content) {
        return this;
    }

    public UIData setDownloadUrl(String url) {
        this.downloadUrl = url;
        return this;
    }
}
