/*
 * Carries the values of an update check: a message text, an integer style, a download location and
 * a version string, each stored and read through plain accessors.
 */
package com.miredex.lee.fudao.model.other;

public class AppUpdateDataModel {
    private String updateInfo;
    /**
     * updateStyle is a bare int with no constants here; an unset value reads 0.
     */
    private int updateStyle;
    private String updateUrl;
    private String version;

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public int getUpdateStyle() {
        return updateStyle;
    }

    public void setUpdateStyle(int updateStyle) {
        this.updateStyle = updateStyle;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
