package com.miredex.lee.fudao.model.other;

import com.miredex.lee.fudao.model.BaseModel;

/**
 * Wraps one AppUpdateDataModel as the data payload on top of BaseModel, with a plain getter and
 * setter.
 */
public class AppUpdateModel extends BaseModel {
    private AppUpdateDataModel data;

    public AppUpdateDataModel getData() {
        return data;
    }

    public void setData(AppUpdateDataModel data) {
        this.data = data;
    }
}
