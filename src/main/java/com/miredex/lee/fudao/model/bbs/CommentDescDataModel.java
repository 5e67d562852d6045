package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class CommentDescDataModel {
    private long commentTime;
    private PostAuthorModel fromUser;
    private List<CommentReplyModel> replyList;

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public PostAuthorModel getFromUser() {
        return fromUser;
    }

    public void setFromUser(PostAuthorModel fromUser) {
        this.fromUser = fromUser;
    }

    public List<CommentReplyModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentReplyModel> replyList) {
        this.replyList = replyList;
    }
}
