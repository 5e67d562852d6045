/*
 * Wraps one LearnTimeDataModel in data on top of BaseModel; data is null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

public class LearnTimeModel extends BaseModel {
    private LearnTimeDataModel data;

    public LearnTimeDataModel getData() {
        return data;
    }

    public void setData(LearnTimeDataModel data) {
        this.data = data;
    }
}
