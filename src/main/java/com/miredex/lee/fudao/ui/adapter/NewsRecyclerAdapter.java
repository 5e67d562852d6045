/*
 * Binds a news row by writing the CMS title into its text view and loading the CMS image URL into
 * its image view through GlideUtils.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.other.NewsDataModel;
import com.miredex.lee.fudao.utils.GlideUtils;

/**
 * news recyclerView adapter
 */

public class NewsRecyclerAdapter extends BaseQuickAdapter<NewsDataModel, BaseViewHolder> {
    public NewsRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder holder, NewsDataModel item) {
        holder.setText(R.id.news_title, item.getCmsTitle());
        ImageView newsImg = holder.getView(R.id.news_img);
        // The context comes from the image view itself, not from the adapter's stored context.
        GlideUtils.loadImage(newsImg.getContext(), item.getCmsImg(), newsImg);
    }
}
