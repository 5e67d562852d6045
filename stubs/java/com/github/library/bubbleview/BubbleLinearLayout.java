// Replacement of bubbleview (not served), written for this app: a row of views in a chat bubble; the bubble's shape and colour
// come from the background the layout gives it.
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {

    public BubbleLinearLayout(Context context) {
        super(context);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
