/*
 * Extends BaseModel with data holding a StudentShareVideoDataModel, which gives it the same shape
 * as StudShareModel.
 */
package com.miredex.lee.fudao.model.tinyvideo;

import com.miredex.lee.fudao.model.BaseModel;

public class StudentShareVideoModel extends BaseModel {
    private StudentShareVideoDataModel data;

    public StudentShareVideoDataModel getData() {
        return data;
    }

    public void setData(StudentShareVideoDataModel data) {
        this.data = data;
    }
}
