/*
 * Payload wrapping one list of comments. The list is stored and returned as given, so it is null
 * when never set.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class PostCommentDataModel {
    private List<CommentListModel> commentList;

    public List<CommentListModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListModel> commentList) {
        this.commentList = commentList;
    }
}
