/*
 * Plain bean of two strings, a date and an info text, set and read back unchanged with no
 * formatting or checks.
 */
package com.miredex.lee.fudao.fakemodel;

/**
 * 物流记录的演示数据：时间和描述
 */
public class FakeLogisticsModel {
    private String date;
    private String info;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
