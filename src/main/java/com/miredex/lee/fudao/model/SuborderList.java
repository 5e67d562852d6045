/*
 * Bean for one sub-order: goods id, num, and the two amounts needPay and orderPay. All are held as
 * strings, so any numeric parsing or formatting falls to the code that reads them.
 */
package com.miredex.lee.fudao.model;

public class SuborderList {
    private String goodsId;
    private String num;
    private String needPay;
    private String orderPay;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getOrderPay() {
        return orderPay;
    }

    public void setOrderPay(String orderPay) {
        this.orderPay = orderPay;
    }
}
