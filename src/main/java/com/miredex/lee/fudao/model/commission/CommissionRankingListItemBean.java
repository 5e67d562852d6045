/*
 * One ranking entry: capitalTol, name and wechatImg, all strings set and read unchanged.
 * capitalTol stays text, so ordering or summing by it needs parsing first.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.Model;

public class CommissionRankingListItemBean extends Model {
    private String capitalTol;
    private String name;
    private String wechatImg;

    public String getCapitalTol() {
        return capitalTol;
    }

    public void setCapitalTol(String capitalTol) {
        this.capitalTol = capitalTol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWechatImg() {
        return wechatImg;
    }

    public void setWechatImg(String wechatImg) {
        this.wechatImg = wechatImg;
    }
}
