/*
 * Binds one commission record per row: an order number prefixed by its level, the creation time,
 * the amount with a plus sign and a state text. Tapping the row opens
 * CommissionOrderDetailActivity for that record.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.share.ShareMoneyListItemDataModel;
import com.miredex.lee.fudao.ui.activity.CommissionOrderDetailActivity;

public class CommissionDetailRecyclerAdapter extends BaseQuickAdapter<ShareMoneyListItemDataModel, BaseViewHolder> {
    public CommissionDetailRecyclerAdapter(int layoutId){
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShareMoneyListItemDataModel item) {

        // Levels 1 to 4 get a labeled order number. Any other level shows the bare order number.
        switch (item.getCapitalLevel()){

            case 1:
                helper.setText(R.id.order_id, "一级订单: " + item.getOrderNo());
                break;
            case 2:
                helper.setText(R.id.order_id, "二级订单: " + item.getOrderNo());
                break;
            case 3:
                helper.setText(R.id.order_id, "三级订单: " + item.getOrderNo());
                break;
            case 4:
                helper.setText(R.id.order_id, "四级订单: " + item.getOrderNo());
                break;
            default:
                helper.setText(R.id.order_id, String.valueOf(item.getOrderNo()));
                break;
        }

        // The creation time is shown as supplied by the model, with no formatting.
        helper.setText(R.id.date, item.getCreateTime());

        // The plus sign marks the amount as income.
        helper.setText(R.id.order_money, "+" + item.getAmout());
        helper.setText(R.id.isexcute, item.getCapitalStateStr());

        // The record's id is passed under "capitalId", and the detail screen is started from the
        // tapped view's own context.
        helper.setOnClickListener(R.id.order_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CommissionOrderDetailActivity.class);
                intent.putExtra("capitalId", item.getId());
                v.getContext().startActivity(intent);
            }
        });

    }
}
