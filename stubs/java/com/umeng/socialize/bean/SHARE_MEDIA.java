// Stand-in for Umeng share (a share and sign-in service; not served): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
