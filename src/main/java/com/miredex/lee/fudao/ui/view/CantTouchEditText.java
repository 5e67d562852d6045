/*
 * An EditText that returns false from onTouchEvent, so every touch is reported as unhandled and
 * never reaches EditText's own touch handling. The constructors only pass through to EditText.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CantTouchEditText extends EditText {
    public CantTouchEditText(Context context) {
        super(context);
    }

    public CantTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CantTouchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//禁止输入框响应外部操作
        return false;
    }
}
