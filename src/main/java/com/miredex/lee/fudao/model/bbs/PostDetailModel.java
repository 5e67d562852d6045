/*
 * Response wrapper adding a PostDetailDataModel payload, held in data, to BaseModel's fields. data
 * stays null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class PostDetailModel extends BaseModel{
    private PostDetailDataModel data;

    public PostDetailDataModel getData() {
        return data;
    }

    public void setData(PostDetailDataModel data) {
        this.data = data;
    }
}
