/*
 * Extends BaseModel with one StudentDetailDataModel under data, kept and returned as the same
 * instance.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.BaseModel;

public class StudentDetailModel extends BaseModel {
    private StudentDetailDataModel data;

    public StudentDetailDataModel getData() {
        return data;
    }

    public void setData(StudentDetailDataModel data) {
        this.data = data;
    }
}
