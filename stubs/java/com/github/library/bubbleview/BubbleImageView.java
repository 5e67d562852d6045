// Replacement of bubbleview (not served), written for this app: an image in a chat bubble (see BubbleDrawable).
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BubbleImageView extends ImageView {

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BubbleDrawable.applyTo(this);
    }
}
