/*
 * Wraps one HealthCareDetailDataModel in data on top of BaseModel; data is null until setData
 * runs.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

public class HealthCareDetailModel extends BaseModel {
    private HealthCareDetailDataModel data;

    public HealthCareDetailDataModel getData() {
        return data;
    }

    public void setData(HealthCareDetailDataModel data) {
        this.data = data;
    }
}
