// Replacement of bubbleview (not served), written for this app: a row of views in a chat bubble (see BubbleDrawable).
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        BubbleDrawable.applyTo(this);
    }
}
