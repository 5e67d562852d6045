// Stand-in for JCameraView (a camera device; not served): there is no camera here, so the view shows no picture, and
// opening it or pressing capture reports through the error listener that the camera cannot be opened.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.listener.CaptureListener;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.listener.TypeListener;

public class JCameraView extends FrameLayout implements CaptureListener {

    private final CaptureLayout captureLayout;
    private ErrorListener errorListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        captureLayout = new CaptureLayout(context);
        captureLayout.setCaptureLisenter(this);
        addView(captureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void reportNoCamera() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    public void onResume() {
        reportNoCamera();
    }

    public void onPause() {
    }

    /**
     * The path and the quality are ignored here; in JCameraView they set where videos are saved
     * and how they are encoded.
     */
    public void setSaveVideoPath(String path) {
    }

    public void setMediaQuality(int quality) {
    }

    public void setFeatures(int state) {
        captureLayout.setButtonFeatures(state);
    }

    public void setTip(String tip) {
        captureLayout.setTip(tip);
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    /** Never called back: nothing is ever captured. */
    public void setJCameraLisenter(JCameraListener listener) {
    }

    public void setLeftClickListener(ClickListener listener) {
        captureLayout.setLeftClickListener(listener);
    }

    public void setTypeListener(TypeListener listener) {
        captureLayout.setTypeLisenter(listener);
    }

    @Override
    public void takePictures() {
        reportNoCamera();
    }

    @Override
    public void recordStart() {
        reportNoCamera();
    }

    @Override
    public void recordShort(long time) {
    }

    @Override
    public void recordEnd(long time) {
    }

    @Override
    public void recordZoom(float zoom) {
    }

    @Override
    public void recordError() {
    }
}
