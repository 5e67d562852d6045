/*
 * Carries a list of PartnerDataModel in data, the list form of PartnerDetailModel's single entry;
 * data is null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class PartnerModel extends BaseModel {
    private List<PartnerDataModel> data;

    public List<PartnerDataModel> getData() {
        return data;
    }

    public void setData(List<PartnerDataModel> data) {
        this.data = data;
    }
}
