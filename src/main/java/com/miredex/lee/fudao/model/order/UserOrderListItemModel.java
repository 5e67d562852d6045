/*
 * Holds one row of an order list: goods id, image, name, quantity, order number, state, type and
 * two prices. Each value sits in a private field with a plain getter and setter, added on top of
 * Model.
 */
package com.miredex.lee.fudao.model.order;

import com.miredex.lee.fudao.model.Model;

public class UserOrderListItemModel extends Model {
    private int goodsId;
    private String goodsImg;
    private String goodsName;
    /**
     * needPay and unitPrice are stored independently; nothing here computes one from num and the
     * other, so callers must keep them consistent.
     */
    private double needPay;
    private int num;
    private String orderNo;
    /**
     * orderState and orderType are raw ints whose meanings are not defined in this class; both
     * read 0 until set.
     */
    private int orderState;
    private int orderType;
    private double unitPrice;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getNeedPay() {
        return needPay;
    }

    public void setNeedPay(double needPay) {
        this.needPay = needPay;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
