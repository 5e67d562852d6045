/*
 * Builds a pad of key views from a string array, three per row, with rows 52dp high and keys
 * sharing each row's width equally. setKeyboardKeys removes all old views first, so each call
 * fully replaces the keys. Taps go to whichever listener is set at the moment of the tap.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miredex.lee.fudao.utils.SizeUtils;

/**
 * Number pad of the given keys, three to a row. "-1" is the delete key and "" an empty one; a tap
 * reports the key's position and value.
 */
public class Keyboard extends LinearLayout {

    private OnClickKeyboardListener onClickKeyboardListener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D5D8DE"));
    }

    public void setKeyboardKeys(final String[] keys) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indices 0, 3, 6 and so on. Ten keys give rows of 3, 3, 3 and 1,
            // and the lone last key, as that row's only weighted child, fills the row.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(getContext(), 52)));
            }
            // Copied into a final local so each click listener reports its own index rather than
            // the loop's last value.
            final int position = i;
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.BLACK);
            key.setTextSize("-1".equals(keys[i]) ? 16 : 22);
            key.setText("-1".equals(keys[i]) ? "删除" : keys[i]);
            // Empty keys get no background, so the grey pad shows through and they look blank.
            if (keys[i].length() > 0) {
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#BBBFC7")));
                background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
                key.setBackground(background);
            }
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, keys[position]);
                    }
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The 1px margins let the grey pad background show between keys as divider lines.
            params.setMargins(1, 1, 1, 1);
            row.addView(key, params);
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
