/*
 * Two callbacks deliver lists of coupon data, one for loading more and one for a refresh.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.miredex.lee.fudao.model.goods.CouponDataModel;

import java.util.List;

public interface CouponsView {

    void loadMoreCoupons(List<CouponDataModel> data);

    void refreshCoupons(List<CouponDataModel> data);
}
