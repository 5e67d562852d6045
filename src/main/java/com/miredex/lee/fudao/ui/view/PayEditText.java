package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miredex.lee.fudao.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Six password boxes showing one dot per digit typed. Digits come from Keyboard through setPass,
 * never from the soft keyboard.
 */
public class PayEditText extends LinearLayout {

    private static final int LENGTH = 6;
    private final List<TextView> boxes = new ArrayList<>();

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = SizeUtils.dp2px(context, 45);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.parseColor("#999999"));
            box.setBackground(border);
            addView(box, new LayoutParams(0, size, 1));
            boxes.add(box);
        }
    }

    /**
     * Shows a dot for each of the first six entries of pass.
     */
    public void setPass(List<String> pass) {
        for (int i = 0; i < LENGTH; i++) {
            boxes.get(i).setText(i < pass.size() ? "●" : "");
        }
    }

    public void clearPass() {
        setPass(new ArrayList<String>());
    }
}
