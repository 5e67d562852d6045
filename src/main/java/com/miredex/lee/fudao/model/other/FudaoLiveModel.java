/*
 * Extends BaseModel with a data field holding a list of GoodsModel entries; the list is stored and
 * returned as given, without copying.
 */
package com.miredex.lee.fudao.model.other;

import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;

import java.util.List;

public class FudaoLiveModel extends BaseModel {
    private List<GoodsModel> data;

    public List<GoodsModel> getData() {
        return data;
    }

    public void setData(List<GoodsModel> data) {
        this.data = data;
    }
}
