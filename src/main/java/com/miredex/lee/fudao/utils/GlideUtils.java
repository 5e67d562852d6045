/*
 * Wraps Glide requests for ImageViews: each method starts from Glide.with(context), adds request
 * options, and loads into a view or a custom target. Plain and cropped loads share defaultOptions,
 * avatars use the head_img resource with a circle crop, and loadImageCropByViewWidth resizes the
 * view's height to the image's aspect ratio once the bitmap arrives.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miredex.lee.fudao.R;

/**
 * 图片加载。加载中和失败时显示浅灰底，头像用默认头像。
 */
public class GlideUtils {

    /**
     * Built fresh on each call, so every request gets its own options object and grey drawable.
     */
    private static RequestOptions defaultOptions() {
        Drawable placeholder = new ColorDrawable(Color.parseColor("#EEEEEE"));
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(defaultOptions()).into(imageView);
    }

    /**
     * 头像，圆形裁剪
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.mipmap.head_img)
                .error(R.mipmap.head_img).circleCrop()).into(imageView);
    }

    public static void loadImageCrop(Context context, String url, ImageView imageView) {
        // centerCrop is added on top of the default placeholder and error drawable.
        Glide.with(context).load(url).apply(defaultOptions().centerCrop()).into(imageView);
    }

    /**
     * 按控件宽度等比缩放，高度随图片
     */
    public static void loadImageCropByViewWidth(Context context, String url, final ImageView imageView) {
        Glide.with(context).asBitmap().load(url).apply(defaultOptions())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A view not yet laid out has width 0; its height is then left as it is
                        // and the bitmap is just set.
                        int width = imageView.getWidth();
                        if (width > 0 && resource.getWidth() > 0) {
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Integer math keeps the ratio: a 1080px wide view and a 600x400 image
                            // give 1080*400/600 = 720px.
                            params.height = width * resource.getHeight() / resource.getWidth();
                            imageView.setLayoutParams(params);
                        }
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // With a custom target Glide does not set the drawables itself, so these
                        // callbacks show the grey drawable from defaultOptions.
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
    }

    /**
     * 下载原图，结果交给 target
     */
    public static void downloadImage(Context context, String url, SimpleTarget<Bitmap> target) {
        // No options are applied, so no placeholder or error drawable reaches the target.
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void clearMemory(Context context) {
        // Drops Glide's in-memory cache; Glide requires this on the main thread.
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        // level is the value a component receives in its onTrimMemory callback.
        Glide.get(context).trimMemory(level);
    }
}
