/*
 * Fills one detail row of a monthly management award, the row type nested inside
 * ManagerAwardAdapter. The creation time, real name, short goods name, amount paid and award
 * amount each go straight into their own text view with no formatting.
 */
package com.miredex.lee.fudao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.commission.ManagerAwardListDetailModel;

public class ManagerAwardDetailAdapter extends BaseQuickAdapter<ManagerAwardListDetailModel, BaseViewHolder> {

    public ManagerAwardDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerAwardListDetailModel item) {
        helper.setText(R.id.create_time, item.getCreateTimeStr());
        helper.setText(R.id.user_name, item.getRealName());
        helper.setText(R.id.goods_name, item.getShortName());
        helper.setText(R.id.goods_price, item.getNeedPay());
        helper.setText(R.id.award_fee, item.getAmout());
    }
}
