/*
 * Result of creating an order: the order number and the amount to pay, both kept as strings.
 */
package com.miredex.lee.fudao.model.order;

import com.miredex.lee.fudao.model.Model;

public class CreateOrderDataModel extends Model {
    private String needPay;
    private String orderNo;

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
