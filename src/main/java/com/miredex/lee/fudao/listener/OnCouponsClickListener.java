/*
 * Callbacks from a coupon row: receive a coupon through its view holder, or go use it.
 */
package com.miredex.lee.fudao.listener;

import com.miredex.lee.fudao.model.goods.CouponDataModel;
import com.miredex.lee.fudao.ui.viewholder.CouponsViewHolder;

public interface OnCouponsClickListener {
    void onReceiveCoupon(CouponsViewHolder couponsViewHolder, CouponDataModel model);

    void onToUseCoupon(CouponDataModel model);
}
