/*
 * White title bar built in code. A left "返回" text finishes the hosting activity, and a right "发送"
 * text does nothing until setMoreTextAction gives it a click listener. Both texts span the full
 * bar height with 15dp side padding.
 */
package com.miredex.lee.fudao.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miredex.lee.fudao.utils.SizeUtils;

/**
 * Title bar with a back text on the left, which closes the hosting activity, and a "发送" text on
 * the right whose action the screen sets.
 */
public class TemplateTitle extends RelativeLayout {

    private TextView moreText;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    public TemplateTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int padding = SizeUtils.dp2px(context, 15);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view was built with a context that is not an Activity, tapping back
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // MATCH_PARENT height makes the whole bar height tappable and, with the vertical gravity,
        // centres the text.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);

        moreText = new TextView(context);
        moreText.setText("发送");
        moreText.setTextColor(Color.parseColor("#094CF8"));
        moreText.setGravity(Gravity.CENTER_VERTICAL);
        moreText.setPadding(padding, 0, padding, 0);
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreParams.addRule(ALIGN_PARENT_RIGHT);
        addView(moreText, moreParams);
    }

    /**
     * Replaces any earlier listener, and null removes the action.
     */
    public void setMoreTextAction(OnClickListener listener) {
        moreText.setOnClickListener(listener);
    }
}
