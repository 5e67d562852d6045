/*
 * Watches an activity's content root on every global layout pass, compares the full root view
 * height with the visible window frame, and reports keyboard shown or hidden to one listener. The
 * constructor's context is used only to convert the threshold to pixels.
 */
package com.miredex.lee.fudao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示和隐藏：内容根布局可见高度比根布局高度少 100dp 以上视为键盘打开，只在状态变化时回调
 */
public class KeyBoardShowListener {
    private final Context context;

    public KeyBoardShowListener(Context context) {
        this.context = context;
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setKeyboardListener(final OnKeyboardVisibilityListener listener, Activity activity) {
        // The first child of android.R.id.content is the activity's own layout; with no layout set
        // there is nothing to watch, so the call returns.
        final View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (root == null) {
            return;
        }
        final int threshold = SizeUtils.dp2px(context, 100);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass; wasOpened starts false, so a first pass with the
            // keyboard closed reports nothing.
            private final Rect rect = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(rect);
                // Example: a 1920px root with a visible frame 1100px tall gives 820, above a 300px
                // threshold at 3x density, so the keyboard counts as open.
                int heightDiff = root.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isOpen = heightDiff > threshold;
                if (isOpen == wasOpened) {
                    return;
                }
                wasOpened = isOpen;
                listener.onVisibilityChanged(isOpen);
            }
        });
    }
}
