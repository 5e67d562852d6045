/*
 * Extends BaseModel with a single CashDataModel in data, which stays null until setData is called.
 */
package com.miredex.lee.fudao.model.cash;

import com.miredex.lee.fudao.model.BaseModel;

public class CashModel extends BaseModel {


    private CashDataModel data;

    public CashDataModel getData() {
        return data;
    }

    public void setData(CashDataModel data) {
        this.data = data;
    }
}
