/*
 * Bean for one community post: author, text, picture urls or a single picture, video url, and
 * counts for comments, praise and views. It also holds the post time, ratio and state strings, and
 * a praised flag. It implements the adapter library's multi-item interface by returning type as
 * the item type, so a multi-type list can choose each row's layout from the post kind.
 */
package com.miredex.lee.fudao.model.bbs;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class PostModel extends Model implements MultiItemEntity {
    private PostAuthorModel author;
    private int commentCount;
    private String msg;
    /**
     * pictureurl holds a list of image urls, while postPic is a single url string; both are
     * returned as stored.
     */
    private List<String> pictureurl;
    private int postId;
    private String postPic;
    /**
     * postTime is a long, kept as received with no unit conversion.
     */
    private long postTime;
    private int praiseCount;
    private String ratio;
    private String stateStr;
    private int type;
    private String videourl;
    private int viewCount;
    /**
     * The getter isPraised and the setter setPraised expose this flag under the bean property name
     * praised. PostDetailDataModel adds isIsPraised and setIsPraised for the name isPraised.
     */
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

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    /**
     * 0 文字 1 图片 2 视频
     */
    @Override
    public int getItemType() {
        // type doubles as the view type, so the multi-item adapter looks up the layout registered
        // for this same value.
        return type;
    }
}
