/*
 * Groups one HealthCareDataModel with its score info and a list of comment entries; each stays
 * null until set.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

/**
 * Unlike CourseIntroDataModel and HomeBannerDataModel, which extend Model, this extends BaseModel,
 * so it also carries what BaseModel declares.
 */
public class HealthCareDetailDataModel extends BaseModel {
    private HealthCareDataModel goods;
    private HealthCareScoreInfoModel scoreInfo;
    private List<HealthCareCommentListModel> commentList;

    public HealthCareDataModel getGoods() {
        return goods;
    }

    public void setGoods(HealthCareDataModel goods) {
        this.goods = goods;
    }

    public HealthCareScoreInfoModel getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(HealthCareScoreInfoModel scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public List<HealthCareCommentListModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<HealthCareCommentListModel> commentList) {
        this.commentList = commentList;
    }
}
