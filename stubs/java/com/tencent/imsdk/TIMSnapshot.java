// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMSnapshot {
    String uuid;
    String src;
    String type;
    long width;
    long height;

    public String getUuid() {
        return uuid;
    }

    public void getImage(String path, TIMCallBack cb) {
        ImServer.download(src, path, cb);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }
}
