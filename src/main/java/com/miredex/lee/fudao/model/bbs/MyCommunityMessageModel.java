/*
 * Bean pairing an int count with a head url string; both are plain fields, set and read without
 * checks.
 */
package com.miredex.lee.fudao.model.bbs;

public class MyCommunityMessageModel {
    private int count;
    private String headurl;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }
}
