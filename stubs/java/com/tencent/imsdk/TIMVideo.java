// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMVideo {
    String uuid;
    String src;

    /** Type and length go with the upload in the real SDK; the receiver here copies the sender's file. */
    public void setType(String type) {
    }

    public void setDuaration(long duration) {
    }

    public String getUuid() {
        return uuid;
    }

    public void getVideo(String path, TIMCallBack cb) {
        ImServer.download(src, path, cb);
    }
}
