/*
 * Carries a list of SharePoolListItemModel entries as its data payload. The getter returns the
 * same list reference that was set, or null.
 */
package com.miredex.lee.fudao.model.share;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

/**
 * 分享池的数据
 */
public class SharePoolModel extends BaseModel {
    private List<SharePoolListItemModel> data;

    public List<SharePoolListItemModel> getData() {
        return data;
    }

    public void setData(List<SharePoolListItemModel> data) {
        this.data = data;
    }
}
