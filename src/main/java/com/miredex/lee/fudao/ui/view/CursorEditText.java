/*
 * Extends EditText with three optional callbacks. Selection changes go to a cursor listener; copy,
 * cut and paste menu actions go to a PublishEditText.onTextContextMenuItemListener; the back key
 * goes to an OnBackClickListener before the input method handles it. With no listeners set, the
 * widget behaves like a plain EditText.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CursorEditText extends EditText {

    private onCursorChangedListener listener;

    private OnBackClickListener onBackClickListener;

    public PublishEditText.onTextContextMenuItemListener textContextMenuItemListener;

    public onCursorChangedListener getListener() {
        return listener;
    }

    public void setTextContextMenuItemListener(PublishEditText.onTextContextMenuItemListener textContextMenuItemListener) {
        this.textContextMenuItemListener = textContextMenuItemListener;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setListener(onCursorChangedListener listener) {
        this.listener = listener;
    }

    public CursorEditText(Context context) {
        super(context);
    }

    public CursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The null check matters because the framework can report selection changes before any
        // listener has been set.
        super.onSelectionChanged(selStart, selEnd);
        if (listener != null) {
            listener.onCursorChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.copy:
                if (textContextMenuItemListener != null)
                    textContextMenuItemListener.onCopy();
                break;
            case android.R.id.cut:
                if (textContextMenuItemListener != null)
                    textContextMenuItemListener.onCut();
                break;
            case android.R.id.paste:
                if (textContextMenuItemListener != null) {
                    textContextMenuItemListener.onPaste();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackClickListener != null) {
                onBackClickListener.onBack();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnBackClickListener {
        void onBack();
    }

    public interface onCursorChangedListener {
        void onCursorChanged(int start, int end);
    }
}
