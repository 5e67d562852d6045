/*
 * Wraps one CourseIntroDataModel in data on top of BaseModel; data stays null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

public class CourseIntroModel extends BaseModel {
    private CourseIntroDataModel data;

    public CourseIntroDataModel getData() {
        return data;
    }

    public void setData(CourseIntroDataModel data) {
        this.data = data;
    }
}
