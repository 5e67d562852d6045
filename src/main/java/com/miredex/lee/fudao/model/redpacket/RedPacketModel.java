/*
 * Carries two payloads on top of BaseModel: a plain string in data and a RedPacketGreetModel in
 * data1. Each is set and read independently of the other.
 */
package com.miredex.lee.fudao.model.redpacket;

import com.miredex.lee.fudao.model.BaseModel;

public class RedPacketModel extends BaseModel {
    private String data;

    private RedPacketGreetModel data1;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public RedPacketGreetModel getData1() {
        return data1;
    }

    public void setData1(RedPacketGreetModel data1) {
        this.data1 = data1;
    }
}
