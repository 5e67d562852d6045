// Stand-in for Umeng share (a share and sign-in service; not served): the platforms' app keys, which no service here
// uses.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
