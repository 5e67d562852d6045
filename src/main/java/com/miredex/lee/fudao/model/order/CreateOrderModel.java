/*
 * Carries a list of CreateOrderDataModel entries as its data payload. The getter returns the same
 * list reference that was set, or null if none was set.
 */
package com.miredex.lee.fudao.model.order;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

/**
 * 创建订单
 */

public class CreateOrderModel extends BaseModel {
    private List<CreateOrderDataModel> data;

    public List<CreateOrderDataModel> getData() {
        return data;
    }

    public void setData(List<CreateOrderDataModel> data) {
        this.data = data;
    }
}
