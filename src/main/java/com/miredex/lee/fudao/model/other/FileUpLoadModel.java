/*
 * Extends BaseModel with a single string payload in data, read and written through plain
 * accessors.
 */
package com.miredex.lee.fudao.model.other;

import com.miredex.lee.fudao.model.BaseModel;

public class FileUpLoadModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
