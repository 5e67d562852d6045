/*
 * Binds a course card in "my courses": the name, a cover image, a circular progress ring, and
 * study labels derived from the item's percent and last-study time strings.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.view.CircleProgressBar;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 我的课程 recyclerView adapter
 */

public class MyCourseRecyclerAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {

    public MyCourseRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsModel item) {
        holder.setText(R.id.course_name, item.getGoodsName());
        RoundedImageView courseImg = holder.getView(R.id.course_img);
        // The second image field is preferred; the first is used only when the second is null or
        // empty.
        GlideUtils.loadImage(courseImg.getContext(), TextUtils.isEmpty(item.getGoodsImg2()) ?
                item.getGoodsImg() : item.getGoodsImg2(), courseImg);
        CircleProgressBar progressBar = holder.getView(R.id.progress);
        progressBar.setMaxProgress(100f);
        if (TextUtils.isEmpty(item.getPercent())) {
            progressBar.setTitle("0%");
            progressBar.setProgress(0f);
            holder.setText(R.id.study_state_tv, "未学习");
        } else {
            // The percent arrives as a fraction string: "0.5" parses to 0.5 and becomes 50.0,
            // shown as "50.0%" on a ring whose maximum is 100. A string that is not a number makes
            // Float.valueOf throw NumberFormatException.
            float percent = Float.valueOf(item.getPercent());
            percent *= 100f;
            progressBar.setTitle(percent + "%");
            progressBar.setProgress(percent);
            // Zero or a negative value counts as not yet studied, giving the same label as a
            // missing percent.
            if (percent <= 0) {
                holder.setText(R.id.study_state_tv, "未学习");
            } else {
                holder.setText(R.id.study_state_tv, "已学习");
            }
        }
        if (TextUtils.isEmpty(item.getTime())) {
            holder.setText(R.id.course_duration, String.format("最近学习：%s", "未学习"));
        } else {
            holder.setText(R.id.course_duration, String.format("最近学习：%s", item.getTime()));
        }
    }
}
