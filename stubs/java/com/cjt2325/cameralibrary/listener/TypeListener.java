// Stand-in for JCameraView (a camera device; not served): hears cancel or confirm of a photo or video taken.
package com.cjt2325.cameralibrary.listener;

public interface TypeListener {
    void cancel();

    void confirm();
}
