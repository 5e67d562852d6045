/*
 * Binds one row of the "mine" page menu: a title, an icon taken from a drawable resource id, and
 * an optional subtitle.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.MimeItemModel;

/**
 * 我的页面 recycler adapter
 */
public class MimeRecyclerAdapter extends BaseQuickAdapter<MimeItemModel, BaseViewHolder> {
    public MimeRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MimeItemModel item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setImageResource(R.id.img, item.getImgId());
        // A null or empty subtitle clears the subtitle view.
        if(!TextUtils.isEmpty(item.getSubTitle())) {
            helper.setText(R.id.subtitle, item.getSubTitle());
        } else {
            // Holders are reused, so the empty string is written rather than skipped; otherwise
            // the previous row's subtitle would stay visible.
            helper.setText(R.id.subtitle, "");
        }
    }
}
