/*
 * Plain holder for one entry of a news list. Each field has a getter and setter that store or
 * return it unchanged, with no validation or conversion. The int fields read as 0 and the String
 * fields as null until set.
 */
package com.miredex.lee.fudao.model.other;

import com.miredex.lee.fudao.model.Model;

/**
 * 新闻的列表
 */
public class NewsDataModel extends Model {

    /**
     * cmsChoice : 1
     * cmsLink : http://www.baidu.com
     * cmsSort : 1
     * cmsState : 0
     * cmsTitle : 这里是一个优惠券
     * cmsType : 1
     * comment : 描述
     * createTime : 2018-10-14T15:19:37.000+0000
     * id : 9
     * modifyTime : 2018-10-14T15:19:37.000+0000
     */

    private int cmsChoice;
    /**
     * The only field missing from the sample listing above. It stays null for any entry where it
     * is never set.
     */
    private String cmsImg;
    private String cmsLink;
    /**
     * Only stored here; this class never sorts entries by it.
     */
    private int cmsSort;
    private int cmsState;
    private String cmsTitle;
    private int cmsType;
    private String comment;
    /**
     * Both timestamps are kept as raw strings such as the sample's offset form. Any comparison or
     * display formatting must parse them first.
     */
    private String createTime;
    /**
     * An int, so an entry whose id was never set reads as 0 rather than as missing.
     */
    private int id;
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
