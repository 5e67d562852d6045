// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    String path;
    long duration;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void getSoundToFile(String path, TIMCallBack cb) {
        ImServer.download(this.path, path, cb);
    }
}
