/*
 * Extends BaseModel with one MyStudentDataModel under data, which carries the allPromoters count.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.BaseModel;

public class MyStudentModel extends BaseModel {
    private MyStudentDataModel data;

    public MyStudentDataModel getData() {
        return data;
    }

    public void setData(MyStudentDataModel data) {
        this.data = data;
    }
}
