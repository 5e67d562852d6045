/*
 * Extends BaseModel with a single AliPayHuaBeiRateDataModel in data, stored and returned as given.
 */
package com.miredex.lee.fudao.model.pay;

import com.miredex.lee.fudao.model.BaseModel;

public class AliPayHuaBeiRateModel extends BaseModel {
    private AliPayHuaBeiRateDataModel data;

    public AliPayHuaBeiRateDataModel getData() {
        return data;
    }

    public void setData(AliPayHuaBeiRateDataModel data) {
        this.data = data;
    }
}
