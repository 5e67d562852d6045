/*
 * Groups five lists, banners plus two GoodsModel lists and two HealthCareDataModel lists, into one
 * object, each null until its setter runs.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class HomeBannerDataModel extends Model {
    private List<BannerModel> banner;
    /**
     * hotRecommendeds and recommendeds share the GoodsModel type, so only the field chosen tells
     * them apart, and reading the wrong one still compiles.
     */
    private List<GoodsModel> hotRecommendeds;
    private List<GoodsModel> recommendeds;
    /**
     * studentGoodsObjList and goodsObjList likewise share HealthCareDataModel, and setters keep
     * the passed list reference rather than a copy.
     */
    private List<HealthCareDataModel> studentGoodsObjList;
    private List<HealthCareDataModel> goodsObjList;

    public List<HealthCareDataModel> getGoodsObjList() {
        return goodsObjList;
    }

    public void setGoodsObjList(List<HealthCareDataModel> goodsObjList) {
        this.goodsObjList = goodsObjList;
    }

    public List<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    public List<GoodsModel> getHotRecommendeds() {
        return hotRecommendeds;
    }

    public void setHotRecommendeds(List<GoodsModel> hotRecommendeds) {
        this.hotRecommendeds = hotRecommendeds;
    }

    public List<GoodsModel> getRecommendeds() {
        return recommendeds;
    }

    public void setRecommendeds(List<GoodsModel> recommendeds) {
        this.recommendeds = recommendeds;
    }

    public List<HealthCareDataModel> getStudentGoodsObjList() {
        return studentGoodsObjList;
    }

    public void setStudentGoodsObjList(List<HealthCareDataModel> studentGoodsObjList) {
        this.studentGoodsObjList = studentGoodsObjList;
    }
}
