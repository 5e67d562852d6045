// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMImage {
    final String uuid;
    final String src;

    TIMImage(String uuid, String src) {
        this.uuid = uuid;
        this.src = src;
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(String path, TIMCallBack cb) {
        ImServer.download(src, path, cb);
    }
}
