// Replacement of bubbleview (not served), written for this app: a text in a chat bubble; the bubble's shape and colour
// come from the background the layout gives it.
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
