/*
 * One line of an order detail: the goods image and name, a quantity and a unit price.
 */
package com.miredex.lee.fudao.model.order;

public class OrderDetailDataListModel {
    private String goodsImg;
    private String goodsName;
    private int num;
    /**
     * Price of a single item. No total is stored, so for example num 2 at 9.5 means a line total
     * of 19.0 has to be computed elsewhere.
     */
    private double unitPrice;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
