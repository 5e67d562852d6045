/*
 * Post detail payload: every PostModel field plus the list of comments on the post.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class PostDetailDataModel extends PostModel {
    private List<CommentListModel> commentList;

    public List<CommentListModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListModel> commentList) {
        this.commentList = commentList;
    }

    /**
     * Bean accessors for the property isPraised, backed by the same flag that PostModel's
     * isPraised and setPraised use.
     */
    public boolean isIsPraised() {
        return isPraised();
    }

    public void setIsPraised(boolean isPraised) {
        setPraised(isPraised);
    }
}
