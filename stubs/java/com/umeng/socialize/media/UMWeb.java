// Stand-in for Umeng share (a share and sign-in service; not served): a web page to share; nothing is sent anywhere.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
