/*
 * Extends BaseModel with one string field, data, which is set and read without any processing.
 */
package com.miredex.lee.fudao.model.pay;

import com.miredex.lee.fudao.model.BaseModel;

public class AliPayModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
