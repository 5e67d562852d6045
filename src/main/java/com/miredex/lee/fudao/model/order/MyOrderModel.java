package com.miredex.lee.fudao.model.order;

import com.miredex.lee.fudao.model.BaseModel;

/**
 * Wraps one UserOrderDataModel as the data payload on top of BaseModel, with a plain getter and
 * setter.
 */
public class MyOrderModel extends BaseModel {
    private UserOrderDataModel data;

    public UserOrderDataModel getData() {
        return data;
    }

    public void setData(UserOrderDataModel data) {
        this.data = data;
    }
}
