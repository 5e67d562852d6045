/*
 * Response wrapper adding a PostCommentDataModel payload, held in data, to BaseModel's fields.
 * data stays null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class PostCommentModel extends BaseModel {
    private PostCommentDataModel data;

    public PostCommentDataModel getData() {
        return data;
    }

    public void setData(PostCommentDataModel data) {
        this.data = data;
    }
}
