/*
 * Wraps one GoodsModel in data on top of BaseModel, the same shape as CanStudyModel.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

public class CourseDetailModel extends BaseModel {
    private GoodsModel data;

    public GoodsModel getData() {
        return data;
    }

    public void setData(GoodsModel data) {
        this.data = data;
    }
}
