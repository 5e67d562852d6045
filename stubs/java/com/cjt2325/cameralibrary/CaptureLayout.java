// Stand-in for JCameraView (a camera device; not served): the capture controls. A tap on the capture button takes a
// photo, holding it records until release or the maximum duration; a back button and a tip line. The cancel and
// confirm pair would follow a photo or video taken, which no camera here ever makes.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.CaptureListener;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.TypeListener;

public class CaptureLayout extends FrameLayout {

    private static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    private static final int BUTTON_STATE_ONLY_RECORDER = 258;
    /** Recordings shorter than this are reported as too short. */
    private static final long MIN_RECORD_TIME = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tipView;
    private CaptureListener captureListener;
    private ClickListener leftClickListener;
    private int features;
    private int duration = 10000;
    private long recordStart;
    private boolean recording;

    private final Runnable endRecord = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            recording = false;
            long time = SystemClock.uptimeMillis() - recordStart;
            if (captureListener == null) {
                return;
            }
            if (time < MIN_RECORD_TIME) {
                captureListener.recordShort(time);
            } else {
                captureListener.recordEnd(time);
            }
        }
    };

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = label(context, "", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        TextView back = label(context, "返回", Gravity.START | Gravity.CENTER_VERTICAL);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        // The capture control here is a plain text label, not the round button with a progress
        // ring that JCameraView draws.
        TextView capture = label(context, "拍摄", Gravity.CENTER);
        capture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (features != BUTTON_STATE_ONLY_RECORDER && captureListener != null) {
                    captureListener.takePictures();
                }
            }
        });
        capture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (features == BUTTON_STATE_ONLY_CAPTURE) {
                    return false;
                }
                recording = true;
                recordStart = SystemClock.uptimeMillis();
                if (captureListener != null) {
                    captureListener.recordStart();
                }
                handler.postDelayed(endRecord, duration);
                return true;
            }
        });
        // Only release and cancel are watched here, so recordZoom is never called; JCameraView's
        // button reports finger movement during a recording through it.
        capture.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(endRecord);
                    endRecord.run();
                }
                return false;
            }
        });
    }

    private TextView label(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** 257: photos only, 258: videos only, anything else: both. */
    public void setButtonFeatures(int state) {
        features = state;
    }

    public void setCaptureLisenter(CaptureListener listener) {
        captureListener = listener;
    }

    /** Never called back: see the class comment. */
    public void setTypeLisenter(TypeListener listener) {
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    /** The longest recording, in milliseconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void showTip() {
        tipView.setAlpha(1f);
        tipView.setVisibility(VISIBLE);
    }

    /** Shows the text for a moment, then fades it out. */
    public void setTextWithAnimation(String tip) {
        tipView.setText(tip);
        showTip();
        tipView.animate().alpha(0f).setStartDelay(2000).setDuration(500).start();
    }
}
