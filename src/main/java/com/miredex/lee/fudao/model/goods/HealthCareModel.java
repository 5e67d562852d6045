/*
 * Carries a list of HealthCareDataModel in data on top of BaseModel; data is null, not empty,
 * until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class HealthCareModel extends BaseModel {
    private List<HealthCareDataModel> data;

    public List<HealthCareDataModel> getData() {
        return data;
    }

    public void setData(List<HealthCareDataModel> data) {
        this.data = data;
    }
}
