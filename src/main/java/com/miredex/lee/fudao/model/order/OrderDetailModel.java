package com.miredex.lee.fudao.model.order;

import com.miredex.lee.fudao.model.BaseModel;

/**
 * Wraps one OrderDetailDataModel as the data payload on top of BaseModel, with a plain getter and
 * setter.
 */
public class OrderDetailModel extends BaseModel {
    private OrderDetailDataModel data;

    public OrderDetailDataModel getData() {
        return data;
    }

    public void setData(OrderDetailDataModel data) {
        this.data = data;
    }
}
