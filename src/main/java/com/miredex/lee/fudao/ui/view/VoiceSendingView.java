/*
 * Centred rounded box with a white round dot over a hint line. The constructor builds it and calls
 * showRecording, so it starts in the recording state. showCancel and showRecording switch between
 * a dark translucent and a red translucent box by recolouring one shared drawable, and release
 * stops the dot's pulse.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miredex.lee.fudao.utils.SizeUtils;

/**
 * Box shown while a voice message is recorded: a pulsing dot and a hint, which turns red when
 * releasing the finger would cancel the recording.
 */
public class VoiceSendingView extends RelativeLayout {

    /**
     * Held as a field so the state methods can recolour the box without rebuilding it.
     */
    private final GradientDrawable background = new GradientDrawable();
    private final TextView dot;
    private final TextView tips;

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = SizeUtils.dp2px(context, 15);
        box.setPadding(padding, padding, padding, padding);
        background.setCornerRadius(SizeUtils.dp2px(context, 8));
        box.setBackground(background);

        dot = new TextView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        dot.setBackground(circle);
        int size = SizeUtils.dp2px(context, 40);
        box.addView(dot, new LinearLayout.LayoutParams(size, size));

        tips = new TextView(context);
        tips.setTextColor(Color.WHITE);
        tips.setPadding(0, padding, 0, 0);
        box.addView(tips);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(box, params);
        showRecording();
    }

    public void showRecording() {
        background.setColor(Color.parseColor("#99000000"));
        tips.setText("手指上滑，取消发送");
        // Fades from full to 20% alpha over 500ms, then back, forever. That makes one full pulse
        // per second.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.2f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        dot.startAnimation(pulse);
    }

    /**
     * Leaves the dot's animation alone, so it keeps pulsing. Switching back through showRecording
     * starts a fresh pulse animation.
     */
    public void showCancel() {
        background.setColor(Color.parseColor("#CCD0021B"));
        tips.setText("松开手指，取消发送");
    }

    /**
     * Only the pulse stops. The colour and hint text keep their last state.
     */
    public void release() {
        dot.clearAnimation();
    }
}
