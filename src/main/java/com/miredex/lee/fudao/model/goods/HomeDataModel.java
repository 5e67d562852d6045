/*
 * Response whose data is a list of goods items, null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class HomeDataModel extends BaseModel {
    private List<GoodsModel> data;

    public List<GoodsModel> getData() {
        return data;
    }

    public void setData(List<GoodsModel> data) {
        this.data = data;
    }
}
