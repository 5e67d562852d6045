/*
 * Groups one GoodsModel with lists of banners, comments and description items; each field is null
 * until its setter runs.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class CourseIntroDataModel extends Model {
    private GoodsModel goods;
    /**
     * Setters store the given list reference itself, so later changes to that list show through
     * the getters.
     */
    private List<GoodsBannerModel> banner;
    /**
     * comment holds GoodsCommentModel entries, not text.
     */
    private List<GoodsCommentModel> comment;
    private List<GoodDescModel> goodsDesc;

    public GoodsModel getGoods() {
        return goods;
    }

    public void setGoods(GoodsModel goods) {
        this.goods = goods;
    }

    public List<GoodsBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<GoodsBannerModel> banner) {
        this.banner = banner;
    }

    public List<GoodsCommentModel> getComment() {
        return comment;
    }

    public void setComment(List<GoodsCommentModel> comment) {
        this.comment = comment;
    }

    public List<GoodDescModel> getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(List<GoodDescModel> goodsDesc) {
        this.goodsDesc = goodsDesc;
    }
}
