/*
 * Wraps a single PostModel, not a list, as data on top of BaseModel's fields. data stays null
 * until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class PublishReturnModel extends BaseModel {
    private PostModel data;

    public PostModel getData() {
        return data;
    }

    public void setData(PostModel data) {
        this.data = data;
    }
}
