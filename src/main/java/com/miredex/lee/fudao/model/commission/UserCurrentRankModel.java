package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.Model;

public class UserCurrentRankModel extends Model {
    private int ranking;
    private String name;
    private String wechatImg;
    private String capitalTol;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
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

    public String getCapitalTol() {
        return capitalTol;
    }

    public void setCapitalTol(String capitalTol) {
        this.capitalTol = capitalTol;
    }
}
