package com.miredex.lee.fudao.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays frame drawables as the view's background, one every duration ms, starting at once. The
 * start callback comes with the first frame, so a listener set right after construction gets it.
 * A repeating animation reports each loop; otherwise the end follows the last frame.
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean isRepeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;
    private int index;
    private boolean released;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (index == 0 && animationListener != null) {
                animationListener.onAnimationStart();
            }
            if (index == frameRes.length) {
                if (!isRepeat) {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                    return;
                }
                index = 1;
                if (animationListener != null) {
                    animationListener.onAnimationRepeat();
                }
            } else {
                index++;
            }
            if (released) {
                return;
            }
            imageView.setBackgroundResource(frameRes[index - 1]);
            handler.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView iv, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = iv;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        handler.post(nextFrame);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Stops at the current frame; the caller resets the background.
     */
    public void release() {
        released = true;
        handler.removeCallbacks(nextFrame);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}
