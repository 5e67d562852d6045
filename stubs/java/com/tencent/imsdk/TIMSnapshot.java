// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMSnapshot {
    String uuid;
    String src;

    public String getUuid() {
        return uuid;
    }

    public void getImage(String path, TIMCallBack cb) {
        ImServer.download(src, path, cb);
    }

    /** Type and size go with the upload in the real SDK; the receiver here copies the sender's file. */
    public void setType(String type) {
    }

    public void setWidth(long width) {
    }

    public void setHeight(long height) {
    }
}
