/*
 * Response wrapper that adds a CommunityMessageDataModel payload, held in data, to BaseModel's
 * fields. data stays null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class CommunityMessageModel extends BaseModel {
    private CommunityMessageDataModel data;

    public CommunityMessageDataModel getData() {
        return data;
    }

    public void setData(CommunityMessageDataModel data) {
        this.data = data;
    }
}
