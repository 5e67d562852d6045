/*
 * Forwards each onScrollChanged call, with the new and old offsets, to one optional listener after
 * the ScrollView has handled it.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its listener.
 */
public class MyScrollView extends ScrollView {

    private OnScrollChangeListener onScrollChangeListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are ignored. Setting a new one replaces the old.
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }
}
