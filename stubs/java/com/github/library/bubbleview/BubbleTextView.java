// Replacement of bubbleview (not served), written for this app: a text in a chat bubble (see BubbleDrawable).
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BubbleDrawable.applyTo(this);
    }
}
