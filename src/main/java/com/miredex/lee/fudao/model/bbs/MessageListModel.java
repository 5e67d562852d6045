/*
 * Bean for one community message: text content, the sender as an author model, a long message
 * time, and a post id and picture. postId is an int, and postPic is a single string, unlike the
 * picture list kept on a full post.
 */
package com.miredex.lee.fudao.model.bbs;

public class MessageListModel {
    private String content;
    private PostAuthorModel fromUserObj;
    private long msgTime;
    private int postId;
    private String postPic;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PostAuthorModel getFromUserObj() {
        return fromUserObj;
    }

    public void setFromUserObj(PostAuthorModel fromUserObj) {
        this.fromUserObj = fromUserObj;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getPostPic() {
        return postPic;
    }

    public void setPostPic(String postPic) {
        this.postPic = postPic;
    }
}
