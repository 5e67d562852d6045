/*
 * Wraps one HomeBannerDataModel in data on top of BaseModel; data is null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

public class HomeBannerModel extends BaseModel {
    private HomeBannerDataModel data;

    public HomeBannerDataModel getData() {
        return data;
    }

    public void setData(HomeBannerDataModel data) {
        this.data = data;
    }
}
