/*
 * Bean for one commission order row: order number, goods name, needPay, amout, creation time and
 * realName, all strings. Amounts and time stay unparsed text, so sorting or summing them needs
 * conversion first. Any field never set stays null.
 */
package com.miredex.lee.fudao.model.commission;

public class CommissionOrderDataModel {
    private String orderNo;
    private String goodsName;
    private String needPay;
    private String amout;
    private String createTime;
    private String realName;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
