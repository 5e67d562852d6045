/*
 * Carries a list of CouponDataModel in data on top of BaseModel; data is null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class CouponsModel extends BaseModel {
    private List<CouponDataModel> data;

    public List<CouponDataModel> getData() {
        return data;
    }

    public void setData(List<CouponDataModel> data) {
        this.data = data;
    }
}
