/*
 * Extends BaseModel with one WithDrawalDataModel payload in data; the accessors store and return
 * it unchanged, null until set.
 */
package com.miredex.lee.fudao.model.cash;

import com.miredex.lee.fudao.model.BaseModel;

public class WithDrawalModel extends BaseModel {

    private WithDrawalDataModel data;

    public WithDrawalDataModel getData() {
        return data;
    }

    public void setData(WithDrawalDataModel data) {
        this.data = data;
    }


}
