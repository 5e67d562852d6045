/*
 * Wraps one ShareHomeDataModel as the data payload on top of BaseModel, with a plain getter and
 * setter.
 */
package com.miredex.lee.fudao.model.share;

import com.miredex.lee.fudao.model.BaseModel;

public class ShareHomeModel extends BaseModel {
    private ShareHomeDataModel data;

    public ShareHomeDataModel getData() {
        return data;
    }

    public void setData(ShareHomeDataModel data) {
        this.data = data;
    }
}
