/*
 * Binds each coupon to a card that shows its amount, name, threshold, end date and a status
 * button, and passes button taps to an OnCouponsClickListener. The button's label and background
 * come from the expired flag and the coupon state. The click handler later reads that label back
 * to choose between using and receiving, so the labels set here and the checks in the handler must
 * stay in step.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.listener.OnCouponsClickListener;
import com.miredex.lee.fudao.model.goods.CouponDataModel;
import com.miredex.lee.fudao.ui.viewholder.CouponsViewHolder;

/**
 * 我的优惠券列表。coupon_state 0 未领取，1 可使用，2 已使用；expired 为 1 时已过期。
 */
public class CouponsAdapter extends BaseQuickAdapter<CouponDataModel, CouponsViewHolder> {

    /**
     * May be null; taps on the status button are then ignored.
     */
    private OnCouponsClickListener listener;

    public CouponsAdapter(int layoutResId, OnCouponsClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(final CouponsViewHolder helper, final CouponDataModel item) {
        // The denomination is appended as-is after the currency sign.
        helper.setText(R.id.coupon_money, "￥" + item.getDenomination());
        helper.setText(R.id.coupon_name, item.getName());
        // Only haveLimit 1 shows a threshold, e.g. useLimit 100 reads "满100元可用". Any other value
        // counts as no threshold.
        if (item.getHaveLimit() == 1) {
            helper.setText(R.id.coupon_limit, "满" + item.getUseLimit() + "元可用");
        } else {
            helper.setText(R.id.coupon_limit, "无门槛使用");
        }
        // A null or empty end date leaves the line blank instead of printing the prefix alone.
        helper.setText(R.id.coupon_date, TextUtils.isEmpty(item.getUseEndDate()) ? "" : "有效期至" + item.getUseEndDate());

        final TextView status = helper.getView(R.id.coupon_status);
        // Expired is tested first, so an expired coupon shows as expired whatever its state. Any
        // state other than 0 or 1 falls through to the used label.
        if (item.getExpired() == 1) {
            status.setText("已过期");
            status.setBackgroundColor(Color.parseColor("#BABCC3"));
        } else if (item.getCoupon_state() == 0) {
            status.setText("领取");
            status.setBackgroundColor(Color.parseColor("#FA4242"));
        } else if (item.getCoupon_state() == 1) {
            // This branch sets the string resource that the click handler compares against.
            helper.setText(R.id.coupon_status, R.string.coupon_quick_use);
            helper.setBackgroundRes(R.id.coupon_status, R.drawable.coupons_status_to_get);
        } else {
            status.setText("已使用");
            status.setBackgroundColor(Color.parseColor("#BABCC3"));
        }

        // Set on every bind, so a recycled holder's listener always refers to the item it
        // currently shows.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || item.getExpired() == 1) {
                    return;
                }
                // 领取成功后 CouponsViewHolder 只改了按钮文字，所以按按钮当前显示的状态决定操作
                if (mContext.getString(R.string.coupon_quick_use).contentEquals(status.getText())) {
                    listener.onToUseCoupon(item);
                } else if (item.getCoupon_state() == 0) {
                    listener.onReceiveCoupon(helper, item);
                }
            }
        });
    }
}
