// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    String videoPath;
    String snapshotPath;
    TIMVideo video = new TIMVideo();
    TIMSnapshot snapshot = new TIMSnapshot();

    public TIMVideoElem() {
        super(TIMElemType.Video);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String path) {
        snapshotPath = path;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }
}
