/*
 * Binds each comment item to a quick-adapter row by loading the item's course link as an image
 * into the comment_img view; no other field of the row is set.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsCommentModel;
import com.miredex.lee.fudao.utils.GlideApp;

/**
 * 课程介绍讨论区适配器
 */
@Deprecated
public class CourseIntroAdapter extends BaseQuickAdapter<GoodsCommentModel, BaseViewHolder> {
    public CourseIntroAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsCommentModel courseComment) {
        ImageView imageView = baseViewHolder.getView(R.id.comment_img);
        // mContext is the context held by the base quick adapter.
        GlideApp.with(mContext).load(courseComment.getCourseLink()).into(imageView);
    }
}
