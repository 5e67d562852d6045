/*
 * Response with two payloads: a list of goods items in data and a learn-time object in data1.
 * Either stays null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class CourseModel extends BaseModel {
    private List<GoodsModel> data;
    private LearnTimeDataModel data1;

    public List<GoodsModel> getData() {
        return data;
    }

    public void setData(List<GoodsModel> data) {
        this.data = data;
    }

    public LearnTimeDataModel getData1() {
        return data1;
    }

    public void setData1(LearnTimeDataModel data1) {
        this.data1 = data1;
    }
}
