/*
 * Extends BaseModel with a single CommissionOrderDataModel in data, stored and returned as given
 * and null until setData runs.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.BaseModel;

public class CommissionOrderModel extends BaseModel {

    private CommissionOrderDataModel data;

    public CommissionOrderDataModel getData() {
        return data;
    }

    public void setData(CommissionOrderDataModel data) {
        this.data = data;
    }
}
