/*
 * Extends BaseModel with one MyStudentHomeDataModel under data, stored and returned without
 * copying.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.BaseModel;

public class MyStudentHomeModel extends BaseModel {
    private MyStudentHomeDataModel data;

    public MyStudentHomeDataModel getData() {
        return data;
    }

    public void setData(MyStudentHomeDataModel data) {
        this.data = data;
    }
}
