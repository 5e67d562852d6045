package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CursorEditText whose context-menu copy, cut and paste go to one listener. With a listener set,
 * paste is left to the listener.
 */
public class PublishEditText extends CursorEditText {

    public PublishEditText(Context context) {
        super(context);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(onTextContextMenuItemListener listener) {
        setTextContextMenuItemListener(listener);
    }

    public interface onTextContextMenuItemListener {
        void onCut();

        void onCopy();

        void onPaste();
    }
}
