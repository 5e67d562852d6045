/*
 * One banner entry holding a numeric id, a numeric banner type and a URL string.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.Model;

public class GoodsBannerModel extends Model {
    private int id;
    /**
     * The type is kept as a raw int, and its values are not interpreted in this class.
     */
    private int bannerType;
    private String bannerUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
