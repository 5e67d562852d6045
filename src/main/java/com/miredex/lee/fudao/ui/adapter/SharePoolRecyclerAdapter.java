/*
 * Binds one share-pool row by putting the item's date, with a leading space, and its pool amount
 * and user's share amount into three text views.
 */
package com.miredex.lee.fudao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.share.SharePoolListItemModel;

public class SharePoolRecyclerAdapter extends BaseQuickAdapter<SharePoolListItemModel,BaseViewHolder>{

    public SharePoolRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePoolListItemModel item) {
        helper.setText(R.id.date_time_tv," " +item.getDate());
        helper.setText(R.id.profits_pool_money,item.getAmout());
        helper.setText(R.id.divide_profits_money,item.getUserAmout());
    }
}
