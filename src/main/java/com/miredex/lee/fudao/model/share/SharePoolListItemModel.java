/*
 * Holds three strings, amout, date and userAmout, for one pool list row. All three are text, so
 * numeric use requires parsing, and an unset field reads null.
 */
package com.miredex.lee.fudao.model.share;

public class SharePoolListItemModel {
    private String amout;
    private String date;
    private String userAmout;

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserAmout() {
        return userAmout;
    }

    public void setUserAmout(String userAmout) {
        this.userAmout = userAmout;
    }
}
