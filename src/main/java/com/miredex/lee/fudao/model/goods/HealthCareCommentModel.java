/*
 * Wraps one HealthCareCommentDataModel in data on top of BaseModel; data is null until setData
 * runs.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

public class HealthCareCommentModel extends BaseModel {
    private HealthCareCommentDataModel data;

    public HealthCareCommentDataModel getData() {
        return data;
    }

    public void setData(HealthCareCommentDataModel data) {
        this.data = data;
    }
}
