// Stand-in for JCameraView (a camera device; not served): hears the button left of the capture button.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
