/*
 * One comment entry with its id, state, praise flag and counts, author id and author object,
 * timestamp, text and nested replies. It extends Model, so it is Serializable. SendCommentModel
 * carries a single instance of it as its data.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class CommentListModel extends Model {
    /**
     * isPraised is stored as an int flag, and the boolean isPraised() reads it. No field has a
     * default, so each count reads 0 until set.
     */
    private int commentId,state,isPraised,praiseCount,replyCount,fromUserId;
    /**
     * The time is kept as a long. This class does no conversion, so its unit is whatever the
     * setter is given.
     */
    private long commentTime;
    private String msg;
    private PostAuthorModel fromUser;
    /**
     * Has no default, so it is null until setReplyList runs and callers must check before
     * iterating. The setter keeps the caller's list itself, so later changes to that list show
     * through.
     */
    private List<CommentReplyModel> replyList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public PostAuthorModel getFromUser() {
        return fromUser;
    }

    public void setFromUser(PostAuthorModel fromUser) {
        this.fromUser = fromUser;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsPraised() {
        return isPraised;
    }

    /**
     * Maps the int flag to a boolean: only 1 gives true. 0 gives false, and so does any other
     * value such as 2 or -1.
     */
    public boolean isPraised(){
        return isPraised==1;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public List<CommentReplyModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentReplyModel> replyList) {
        this.replyList = replyList;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }
}
