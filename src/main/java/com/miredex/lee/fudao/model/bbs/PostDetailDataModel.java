package com.miredex.lee.fudao.model.bbs;

import java.util.List;

public class PostDetailDataModel {
    private PostAuthorModel author;
    private int commentCount;
    private List<CommentListModel> commentList;
    private String msg;
    private List<String> pictureurl;
    private String postPic;
    private long postTime;
    private int praiseCount;
    private int type;
    private String videourl;
    private boolean isPraised;

    public PostAuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(PostAuthorModel author) {
        this.author = author;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentListModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListModel> commentList) {
        this.commentList = commentList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(List<String> pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getPostPic() {
        return postPic;
    }

    public void setPostPic(String postPic) {
        this.postPic = postPic;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public boolean isIsPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }
}
