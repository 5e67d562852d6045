/*
 * Holds one banner entry's values in private fields, each with a plain getter and setter and no
 * checks or conversion, on top of Model.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.Model;

public class BannerModel extends Model {
    /**
     * cmsChoice, cmsState and cmsType are bare ints; no range or meaning is enforced here, and
     * each reads 0 until set.
     */
    private int cmsChoice;
    private String cmsImg;
    private String cmsLink;
    /**
     * cmsSort is only stored; nothing in this class orders banners by it.
     */
    private int cmsSort;
    private int cmsState;
    private String cmsTitle;
    private int cmsType;
    private String comment;
    /**
     * createTime is kept as a String and not parsed into a date, so callers must parse it
     * themselves.
     */
    private String createTime;
    /**
     * id is an int, so a missing value reads as 0 rather than null.
     */
    private int id;
    /**
     * modifyTime is an unparsed String, like createTime.
     */
    private String modifyTime;

    public int getCmsChoice() {
        return cmsChoice;
    }

    public void setCmsChoice(int cmsChoice) {
        this.cmsChoice = cmsChoice;
    }

    public String getCmsImg() {
        return cmsImg;
    }

    public void setCmsImg(String cmsImg) {
        this.cmsImg = cmsImg;
    }

    public String getCmsLink() {
        return cmsLink;
    }

    public void setCmsLink(String cmsLink) {
        this.cmsLink = cmsLink;
    }

    public int getCmsSort() {
        return cmsSort;
    }

    public void setCmsSort(int cmsSort) {
        this.cmsSort = cmsSort;
    }

    public int getCmsState() {
        return cmsState;
    }

    public void setCmsState(int cmsState) {
        this.cmsState = cmsState;
    }

    public String getCmsTitle() {
        return cmsTitle;
    }

    public void setCmsTitle(String cmsTitle) {
        this.cmsTitle = cmsTitle;
    }

    public int getCmsType() {
        return cmsType;
    }

    public void setCmsType(int cmsType) {
        this.cmsType = cmsType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
