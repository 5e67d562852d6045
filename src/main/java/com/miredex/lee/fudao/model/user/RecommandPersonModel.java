/*
 * Extends BaseModel with data holding a UserDataModel, the same payload type as UserModel.
 */
package com.miredex.lee.fudao.model.user;

import com.miredex.lee.fudao.model.BaseModel;

public class RecommandPersonModel extends BaseModel {
    private UserDataModel data;

    public UserDataModel getData() {
        return data;
    }

    public void setData(UserDataModel data) {
        this.data = data;
    }
}
