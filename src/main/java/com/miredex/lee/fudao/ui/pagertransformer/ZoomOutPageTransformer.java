package com.miredex.lee.fudao.ui.pagertransformer;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {


    private static final float MIN_SCALE = 0.85f;

    public ZoomOutPageTransformer() {

    }

    /**
     * NewApi is suppressed for setScaleX and setScaleY, which need API 11.
     */
    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        // position is the page's offset in page widths: 0 is centred, and -1 or 1 is one full page
        // off to either side.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(MIN_SCALE);

        } else if(position <= 1){ // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            // Example: position 0.1 gives 0.9. Beyond 0.15 the factor stays at MIN_SCALE.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);

        }
    }
}
