/*
 * Response envelope whose data is one comment-detail object, beside the inherited code and msg.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class CommentDescModel extends BaseModel {
    private CommentDescDataModel data;

    public CommentDescDataModel getData() {
        return data;
    }

    public void setData(CommentDescDataModel data) {
        this.data = data;
    }
}
