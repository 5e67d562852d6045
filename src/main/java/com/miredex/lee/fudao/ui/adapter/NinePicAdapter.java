/*
 * Shows a list of picture URLs in which any entry equal to ADD_PIC_TAG is drawn as the add-image
 * button instead of a loaded picture.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.GlideUtils;

/**
 * 图片 recyclerView adapter，ADD_PIC_TAG 项显示添加图片按钮
 */

public class NinePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public static final String ADD_PIC_TAG = "NinePicAdapter";

    public NinePicAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView picture = holder.getView(R.id.picture_iv);
        // The check compares by value, so any string equal to the tag shows the button; every
        // other entry is loaded through Glide.
        if(item.equals(ADD_PIC_TAG)) {
            picture.setImageResource(R.drawable.add_image);
        } else {
            GlideUtils.loadImage(picture.getContext(), item, picture);
        }
    }


}
