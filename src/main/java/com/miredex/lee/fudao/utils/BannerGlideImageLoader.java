/*
 * Banner image loader that loads each uri with GlideApp into the given ImageView, using the
 * application context.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object uri, ImageView imageView) {
        GlideApp.with(context.getApplicationContext())
                .load(uri)
                .into(imageView);
    }
}
