/*
 * Binds cash records to list rows, filling five chained text views with the level text, the record
 * number after a label, the state text, the amount as a negative figure with a currency suffix,
 * and the creation time.
 */
package com.miredex.lee.fudao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.cash.CashListBean;

public class CashRecyclerAdapter extends BaseQuickAdapter<CashListBean, BaseViewHolder> {


    public CashRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashListBean item) {
        helper.setText(R.id.cash_type, item.getCapitalLevelStr())
                .setText(R.id.cash_no, "编号:" + item.getCapitalNo())
                .setText(R.id.cash_status, item.getCapitalStateStr())
                .setText(R.id.cash_money, "-" + item.getAmout() + "元")
                .setText(R.id.cash_date, item.getCreateTime());

    }
}
