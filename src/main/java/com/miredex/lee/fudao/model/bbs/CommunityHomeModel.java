/*
 * Response wrapper for the community home call. It adds a CommunityHomeDataModel payload, held in
 * data, to BaseModel's fields.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class CommunityHomeModel extends BaseModel {
    private CommunityHomeDataModel data;

    public CommunityHomeDataModel getData() {
        return data;
    }

    public void setData(CommunityHomeDataModel data) {
        this.data = data;
    }
}
