/*
 * Holds one record of a share money list through plain getters and setters, with no other logic.
 */
package com.miredex.lee.fudao.model.share;

public class ShareMoneyListItemDataModel {
    /**
     * amout is kept as a String, not a number, so sorting or summing entries on it as text
     * compares characters rather than values.
     */
    private String amout;
    private int capitalLevel;
    /**
     * capitalStateStr is a text value held alongside capitalLevel; nothing here keeps the two
     * consistent.
     */
    private String capitalStateStr;
    private String createTime;
    private int id;
    private String orderNo;

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public int getCapitalLevel() {
        return capitalLevel;
    }

    public void setCapitalLevel(int capitalLevel) {
        this.capitalLevel = capitalLevel;
    }

    public String getCapitalStateStr() {
        return capitalStateStr;
    }

    public void setCapitalStateStr(String capitalStateStr) {
        this.capitalStateStr = capitalStateStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
