/*
 * Holds one order's header values together with its list of line entries. Every member is a plain
 * field with a getter and setter, and no method checks or converts the value it is given.
 */
package com.miredex.lee.fudao.model.order;

import java.util.List;

public class OrderDetailDataModel {
    private String createTime;
    /**
     * Line entries of the order; the list stays null until setList is called, so readers should
     * check for null before iterating.
     */
    private List<OrderDetailDataListModel> list;
    private String orderNo;
    private int orderState;
    private int payType;
    /**
     * The total is kept as a double; this field and the two ints above read 0 until their setters
     * run.
     */
    private double totalPay;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<OrderDetailDataListModel> getList() {
        return list;
    }

    public void setList(List<OrderDetailDataListModel> list) {
        this.list = list;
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

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(double totalPay) {
        this.totalPay = totalPay;
    }
}
