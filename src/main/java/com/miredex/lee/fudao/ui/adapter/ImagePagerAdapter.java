/*
 * Pages through a list of image paths. Each page is a full-size ImageView loaded with GlideUtils,
 * and the view is removed when the pager discards the page. A long press hands that page's path to
 * an optional listener.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miredex.lee.fudao.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per image path or url. A long press reports the page's path to the listener.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 until setImgPath is called.
     */
    private List<String> imgPath = new ArrayList<>();
    private onLongClickListener longClickListener;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list itself and does not notify the pager, so set it before setAdapter or call
     * notifyDataSetChanged afterwards.
     */
    public void setImgPath(List<String> imgPath) {
        this.imgPath = imgPath;
    }

    public void setLongClickListener(onLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return imgPath.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView as the page key, so comparing identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final String path = imgPath.get(position);
        ImageView imageView = new ImageView(context);
        GlideUtils.loadImage(context, path, imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(path);
                }
                // Returns true even with no listener, so the long press is always consumed.
                return true;
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }

    public interface onLongClickListener {
        void onLongClick(String path);
    }
}
