/*
 * Fills each row's question_tv text view with the goods name of a GoodsModel item; rows get no
 * other binding or listeners.
 */
package com.miredex.lee.fudao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;

public class AuthorityAnswerRecyclerAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {


    public AuthorityAnswerRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsModel item) {
            helper.setText(R.id.question_tv, item.getGoodsName());
    }
}
