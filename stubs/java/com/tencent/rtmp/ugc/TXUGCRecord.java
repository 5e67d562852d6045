// Stand-in for the Tencent UGC recording SDK (a camera device; not served): there is no camera recorder here, so the
// preview and the recording fail with an error code and nothing is ever reported as recorded.
package com.tencent.rtmp.ugc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {

    /** The code returned when the camera or the recorder is not available. */
    private static final int ERR_NO_RECORDER = -1;
    private static TXUGCRecord sInstance;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TXUGCRecord();
        }
        return sInstance;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView videoView) {
        return ERR_NO_RECORDER;
    }

    /** No recording ever completes, so the listener is never called. */
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
    }

    public void setBeautyDepth(int beautyDepth, int whiteningDepth) {
    }

    public int startRecord() {
        return ERR_NO_RECORDER;
    }

    public int stopRecord() {
        return ERR_NO_RECORDER;
    }

    public void stopCameraPreview() {
    }

    public boolean switchCamera(boolean isFront) {
        return false;
    }

    public boolean toggleTorch(boolean enable) {
        return false;
    }
}
