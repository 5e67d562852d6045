/*
 * Extends BaseModel with a CommissionRankListModel payload in data, null until setData is called;
 * no checks are applied.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.BaseModel;

public class CommissionRankModel extends BaseModel {

    private CommissionRankListModel data;

    public CommissionRankListModel getData() {
        return data;
    }

    public void setData(CommissionRankListModel data) {
        this.data = data;
    }
}
