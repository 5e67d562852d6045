/*
 * Bean for one reply to a comment: the comment id, a long creation time, the reply text, and the
 * sender and recipient as author models. Because fromUser and toUser share PostAuthorModel, each
 * carries a head url, follow flag, name and user id.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.Model;

public class CommentReplyModel extends Model {
    private int commentId;
    private long createTime;
    private PostAuthorModel fromUser;
    private String msg;
    private PostAuthorModel toUser;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public PostAuthorModel getFromUser() {
        return fromUser;
    }

    public void setFromUser(PostAuthorModel fromUser) {
        this.fromUser = fromUser;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PostAuthorModel getToUser() {
        return toUser;
    }

    public void setToUser(PostAuthorModel toUser) {
        this.toUser = toUser;
    }
}
