/*
 * One page of coupon entries plus a hasNextPage flag.
 */
package com.miredex.lee.fudao.model.invitecode;

import com.miredex.lee.fudao.model.goods.CouponDataModel;

import java.util.List;

public class InviteCodeDataModel {
    private List<CouponDataModel> list;
    /**
     * Defaults to false, so a page whose flag was never set reads as the last one.
     */
    private boolean hasNextPage;

    public List<CouponDataModel> getList() {
        return list;
    }

    public void setList(List<CouponDataModel> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
