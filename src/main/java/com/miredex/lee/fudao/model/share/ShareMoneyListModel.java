/*
 * Wraps one ShareMoneyListDataModel as the data payload on top of BaseModel. The getter and setter
 * only hold the reference.
 */
package com.miredex.lee.fudao.model.share;

import com.miredex.lee.fudao.model.BaseModel;

/**
 * 获取一级下分享用户列表
 */
public class ShareMoneyListModel extends BaseModel {
    private ShareMoneyListDataModel data;

    public ShareMoneyListDataModel getData() {
        return data;
    }

    public void setData(ShareMoneyListDataModel data) {
        this.data = data;
    }
}
