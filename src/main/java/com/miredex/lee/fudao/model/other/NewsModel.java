/*
 * Adds to BaseModel a data list of NewsDataModel items; the list is kept by reference and is null
 * until setData runs.
 */
package com.miredex.lee.fudao.model.other;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

/**
 * 资讯列表的返回。
 */
public class NewsModel extends BaseModel {
    private List<NewsDataModel> data;

    public List<NewsDataModel> getData() {
        return data;
    }

    public void setData(List<NewsDataModel> data) {
        this.data = data;
    }
}
