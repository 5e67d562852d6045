/*
 * Response wrapper adding a UserCenterDataModel payload, held in data, to BaseModel's fields. data
 * stays null until set.
 */
package com.miredex.lee.fudao.model.bbs;

import com.miredex.lee.fudao.model.BaseModel;

//个人中心 返回结果
public class UserCenterModel extends BaseModel{

    private UserCenterDataModel data;

    public UserCenterDataModel getData() {
        return data;
    }

    public void setData(UserCenterDataModel data) {
        this.data = data;
    }
}
