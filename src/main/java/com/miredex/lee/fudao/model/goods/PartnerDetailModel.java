/*
 * Wraps one PartnerDataModel in data on top of BaseModel; data is null until setData runs.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

public class PartnerDetailModel extends BaseModel {
    private PartnerDataModel data;

    public PartnerDataModel getData() {
        return data;
    }

    public void setData(PartnerDataModel data) {
        this.data = data;
    }
}
