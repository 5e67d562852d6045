/*
 * Response envelope whose data payload is a single string, beside the inherited code and msg.
 */
package com.miredex.lee.fudao.model;

public class CodeModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
