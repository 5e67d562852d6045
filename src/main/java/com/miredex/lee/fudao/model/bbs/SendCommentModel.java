/*
 * Wraps one CommentListModel, the single-comment type in this package, as data on top of
 * BaseModel's fields.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class SendCommentModel extends BaseModel {
    private CommentListModel data;

    public CommentListModel getData() {
        return data;
    }

    public void setData(CommentListModel data) {
        this.data = data;
    }
}
