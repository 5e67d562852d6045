/*
 * Binds each invite code row to its code, a used, expired or unused label, and either the use time
 * or the end date.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.CouponDataModel;

/**
 * Invite code rows: the code, its state and a time. coupon_state 2 is used; expired 1 is expired.
 */
public class InviteCodeAdapter extends BaseQuickAdapter<CouponDataModel, BaseViewHolder> {

    public InviteCodeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponDataModel item) {
        helper.setText(R.id.invite_code_tv, item.getCoupon_code());
        // Used is checked before expired, so a used code shows its use time even if it has
        // expired.
        if (item.getCoupon_state() == 2) {
            helper.setText(R.id.invite_code_state, "已使用");
            // A null or empty time leaves the line blank.
            helper.setText(R.id.invite_code_time, TextUtils.isEmpty(item.getUse_time()) ? "" : "使用时间 " + item.getUse_time());
        } else {
            helper.setText(R.id.invite_code_state, item.getExpired() == 1 ? "已过期" : "未使用");
            helper.setText(R.id.invite_code_time, TextUtils.isEmpty(item.getUseEndDate()) ? "" : "有效期至" + item.getUseEndDate());
        }
    }
}
