/*
 * Plain bean for one goods item, with getters and setters and no logic. Prices, percent, type and
 * time are all strings, so any arithmetic or formatting is left to the caller. id and viewNum are
 * the only numeric fields, and both default to 0.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.Model;

public class GoodsModel extends Model {
    private String goodsImg;
    /**
     * A second image string next to goodsImg. Nothing in this class chooses which one is shown.
     */
    private String goodsImg2;
    private String goodsLink;
    private String goodsName;
    private String goodsNo;
    private String goodsRemark;
    private String goodsType;
    private int id;
    /**
     * Market and unit prices are strings rather than numbers, so they must be parsed before any
     * comparison or sum.
     */
    private String marketPrice;
    /**
     * Percent is kept exactly as received, and no format is checked here.
     */
    private String percent;
    private String shortIntroduce;
    private String shortName;
    /**
     * Time is a plain string. No parsing or time zone handling happens in this class.
     */
    private String time;
    private String unitPrice;
    /**
     * View count, which stays 0 when never set.
     */
    private int viewNum;

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsImg2() {
        return goodsImg2;
    }

    public void setGoodsImg2(String goodsImg2) {
        this.goodsImg2 = goodsImg2;
    }

    public String getGoodsLink() {
        return goodsLink;
    }

    public void setGoodsLink(String goodsLink) {
        this.goodsLink = goodsLink;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsRemark() {
        return goodsRemark;
    }

    public void setGoodsRemark(String goodsRemark) {
        this.goodsRemark = goodsRemark;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getShortIntroduce() {
        return shortIntroduce;
    }

    public void setShortIntroduce(String shortIntroduce) {
        this.shortIntroduce = shortIntroduce;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
