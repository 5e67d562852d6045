package com.miredex.lee.fudao.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.fakemodel.FakeLogisticsModel;

/**
 * Logistics timeline: one row per step with its info and date. The newest step, the first item,
 * is highlighted.
 */
public class LogisticsRecyclerAdapter extends BaseQuickAdapter<FakeLogisticsModel, BaseViewHolder> {

    public LogisticsRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FakeLogisticsModel item) {
        int color = getData().indexOf(item) == 0 ? Color.parseColor("#FA4242") : Color.parseColor("#999999");
        helper.setText(R.id.logistics_info, item.getInfo());
        helper.setText(R.id.logistics_date, item.getDate());
        helper.setTextColor(R.id.logistics_info, color);
        helper.getView(R.id.logistics_dot).setBackgroundColor(color);
    }
}
