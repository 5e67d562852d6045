/*
 * Draws a bitmap scaled to the view width with a circular progress arc over it, and turns touches
 * into press, release and click events. A touch-down posts a message 300 ms ahead; when it runs, a
 * release within 300 ms of the down counts as onClick, otherwise onFingerPress is reported. Every
 * up or cancel reports onFingerLose immediately, so on a quick tap it arrives before onClick. Each
 * redraw at or past maxProgress reports onProgressFinish instead of drawing the arc.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miredex.lee.fudao.R;

public class DotView extends View {

    /**
     * The arc sweep is currentProgress divided by this value, times 360 degrees.
     */
    private int maxProgress;

    private float currentProgress;

    private float progressWidth;

    private int progressColor;

    private Paint paint;

    private int width;

    private int height;

    private RectF rectF = new RectF();

    private RectF progressRect = new RectF();

    private Drawable drawable;

    private Bitmap bitmap;

    private Bitmap scaleBitmap;

    private long downTimeStamp;

    /**
     * -1 means there has been no release since the last down; the handler checks for a positive
     * value.
     */
    private long upTimeStamp = -1;

    private OnDotListener listener;

    /**
     * Handles only what 0, the delayed message posted on touch-down. For a release 120 ms after
     * the down, 120 < 300 gives onClick. If the finger is still down at 300 ms, upTimeStamp is -1,
     * which gives onFingerPress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (upTimeStamp > 0 && upTimeStamp - downTimeStamp < 300) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFingerPress();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public DotView(Context context) {
        this(context, null);
    }


    public DotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DotView);
        // Attributes are read by index within the DotView styleable: 0 is the color (default
        // black), 1 the maximum (default 100), 2 the stroke width (default 10) and 3 the drawable.
        maxProgress = attributes.getInteger(1, 100);
        progressWidth = attributes.getDimension(2, 10);
        progressColor = attributes.getColor(0, Color.BLACK);
        drawable = attributes.getDrawable(3);
        // The drawable must be a BitmapDrawable for this cast. onDraw scales bitmap, so the
        // drawable attribute has to be set.
        if (drawable != null)
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        attributes.recycle();
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Stroke style makes drawArc paint only an outline, a ring progressWidth thick.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setListener(OnDotListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every path returns true, so this view keeps the whole gesture after the down event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                upTimeStamp = -1;
                downTimeStamp = System.currentTimeMillis();
                // The press is reported 300 ms later through the handler, not directly.
                handler.sendEmptyMessageDelayed(0, 300);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upTimeStamp = System.currentTimeMillis();
                if (listener != null) {
                    listener.onFingerLose();
                }
                return true;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc bounds are inset by half the stroke so the ring stays inside the view; for
        // example, width 200 with stroke 10 gives a square from 5 to 195.
        progressRect = new RectF(progressWidth / 2, progressWidth / 2, width - progressWidth / 2, width - progressWidth / 2);

        rectF.set(0, 0, width, height);
        Matrix matrix = new Matrix();
        // Scales uniformly to the view width; for example, a 100-pixel-wide bitmap in a 200-pixel
        // view gets a scale of 2 on both axes.
        float scale = rectF.width() / bitmap.getWidth();
        matrix.postScale(scale, scale);
        scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        canvas.drawBitmap(scaleBitmap, 0, 0, paint);
        if (currentProgress < maxProgress) {
            // The sweep starts at -90 degrees, the top, and runs clockwise; progress 25 of 100
            // gives 90 degrees.
            canvas.drawArc(progressRect, -90, (float) (currentProgress * 1.0d / maxProgress) * 360, false, paint);
        } else {
            // Because this runs on every draw, onProgressFinish fires again on each redraw while
            // progress stays at or past the maximum.
            if (listener != null) {
                listener.onProgressFinish();
            }
        }
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        // invalidate schedules onDraw, which is where the arc is redrawn and completion is
        // detected.
        this.currentProgress = currentProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * There is no invalidate here, so the new maximum takes effect on the next redraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }


    public interface OnDotListener {
        //手指按下
        void onFingerPress();

        //手指松开
        void onFingerLose();

        //点击
        void onClick();

        //录制完成
        void onProgressFinish();
    }
}
