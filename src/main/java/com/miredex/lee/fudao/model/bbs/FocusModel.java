/*
 * Response wrapper adding a FocusDataModel payload, held in data, to BaseModel's fields.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class FocusModel extends BaseModel {
    private FocusDataModel data;

    public FocusDataModel getData() {
        return data;
    }

    public void setData(FocusDataModel data) {
        this.data = data;
    }
}
