/*
 * Response wrapper adding a PostListDataModel page, held in data, to BaseModel's fields. data
 * stays null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class PostListModel extends BaseModel {
    private PostListDataModel data;

    public PostListDataModel getData() {
        return data;
    }

    public void setData(PostListDataModel data) {
        this.data = data;
    }
}
