/*
 * Wraps a DotView and a small image from an inflated layout, and scales both while the dot is
 * held. setListener wraps the caller's OnDotListener: each event is passed on first. On a press,
 * the dot grows to 1.3 and the image shrinks to 0.7 over 200 ms; on a release or finished
 * progress, both scale back to 1. The progress setters forward to the DotView.
 */
package com.miredex.lee.fudao.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miredex.lee.fudao.R;

public class DotFrameLayout extends FrameLayout {
    private DotView dotView;
    private ImageView smallImg;
    private View root;
    private long timestamp;

    /**
     * Only the two-argument constructor inflates the children; after this one, dotView and
     * smallImg are null.
     */
    public DotFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DotFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        root = LayoutInflater.from(context).inflate(R.layout.dot_frame_layout, null);
        dotView = root.findViewById(R.id.start);
        smallImg = root.findViewById(R.id.small_img);
        addView(root);
    }

    public void setCurrentProgress(int currentProgress) {
        dotView.setCurrentProgress(currentProgress);
    }

    public void setMaxProgress(int max) {
        dotView.setMaxProgress(max);
    }

    /**
     * Resets the dot to 0 and also runs the scale-back animation.
     */
    public void resetProgress() {
        dotView.setCurrentProgress(0);
        stopAnim();
    }

    /**
     * The passed listener must be non-null, because every wrapped callback calls it without a
     * check. Clicks pass through without any animation.
     */
    public void setListener(DotView.OnDotListener listener) {
        dotView.setListener(new DotView.OnDotListener() {
            @Override
            public void onFingerPress() {
                listener.onFingerPress();
                startAnim();
            }

            @Override
            public void onFingerLose() {
                listener.onFingerLose();
                stopAnim();
            }

            @Override
            public void onClick() {
                listener.onClick();
            }

            @Override
            public void onProgressFinish() {
                listener.onProgressFinish();
                stopAnim();
            }
        });
    }

    /**
     * Each call creates four new animators that each target one absolute value, so from any
     * current scale the dot ends at 1.3 and the image at 0.7. stopAnim does the same with 1 for
     * both.
     */
    private void startAnim() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(dotView, "scaleX", 1.3f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(dotView, "scaleY", 1.3f);

        animator1.setDuration(200);
        animator2.setDuration(200);


        ObjectAnimator animator3 = ObjectAnimator.ofFloat(smallImg, "scaleX", 0.7f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(smallImg, "scaleY", 0.7f);

        animator3.setDuration(200);
        animator4.setDuration(200);

        animator1.start();
        animator2.start();
        animator3.start();
        animator4.start();
    }

    private void stopAnim() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(dotView, "scaleX", 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(dotView, "scaleY", 1f);

        animator1.setDuration(200);
        animator2.setDuration(200);


        ObjectAnimator animator3 = ObjectAnimator.ofFloat(smallImg, "scaleX", 1f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(smallImg, "scaleY", 1f);

        animator3.setDuration(200);
        animator4.setDuration(200);

        animator1.start();
        animator2.start();
        animator3.start();
        animator4.start();
    }
}
