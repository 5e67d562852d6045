/*
 * Response wrapper adding a UserCenterPostDataModel payload, held in data, to BaseModel's fields.
 * data stays null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

public class UserCenterPostModel extends BaseModel {
    private UserCenterPostDataModel data;

    public UserCenterPostDataModel getData() {
        return data;
    }

    public void setData(UserCenterPostDataModel data) {
        this.data = data;
    }

}
