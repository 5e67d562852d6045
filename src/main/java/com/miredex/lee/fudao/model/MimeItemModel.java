/*
 * List entry with an int image id, a title and an optional subtitle, fixed at construction since
 * there are no setters. The two-argument constructor leaves subTitle null.
 */
package com.miredex.lee.fudao.model;

public class MimeItemModel {
    private int imgId;
    private String title;
    private String subTitle;

    public MimeItemModel(int imgId, String title) {
        this.imgId = imgId;
        this.title = title;
    }

    public MimeItemModel(int imgId, String title, String subTitle) {
        this(imgId, title);
        this.subTitle = subTitle;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
