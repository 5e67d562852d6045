// Replacement of bubbleview (not served), written for this app: the bubble drawn behind a bubble view, a light rounded
// box with room around the content, used when the layout gives the view no background of its own.
package com.github.library.bubbleview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

class BubbleDrawable extends GradientDrawable {

    private static final int COLOR = 0xffededed;

    private BubbleDrawable(float radius) {
        setColor(COLOR);
        setCornerRadius(radius);
    }

    static void applyTo(View view) {
        if (view.getBackground() != null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        view.setBackground(new BubbleDrawable(8 * density));
        int padding = (int) (10 * density);
        view.setPadding(padding, padding, padding, padding);
    }
}
