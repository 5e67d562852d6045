/*
 * Wraps one ShareMoneyDetailDataModel as the data payload on top of BaseModel, with a plain getter
 * and setter.
 */
package com.miredex.lee.fudao.model.share;

import com.miredex.lee.fudao.model.BaseModel;

public class ShareMoneyDetailModel extends BaseModel {
    private ShareMoneyDetailDataModel data;

    public ShareMoneyDetailDataModel getData() {
        return data;
    }

    public void setData(ShareMoneyDetailDataModel data) {
        this.data = data;
    }
}
