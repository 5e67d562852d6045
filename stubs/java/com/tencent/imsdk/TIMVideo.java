// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMVideo {
    String uuid;
    String src;
    String type;
    long duration;

    public void setType(String type) {
        this.type = type;
    }

    public void setDuaration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getVideo(String path, TIMCallBack cb) {
        ImServer.download(src, path, cb);
    }
}
