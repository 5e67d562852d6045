// Stand-in for JCameraView (a camera device; not served): hears that the camera or the microphone cannot be used.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
