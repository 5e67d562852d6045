/*
 * Wraps one InviteCodeDataModel as the data payload on top of BaseModel, held by a plain getter
 * and setter.
 */
package com.miredex.lee.fudao.model.invitecode;

import com.miredex.lee.fudao.model.BaseModel;

public class InviteCodeModel extends BaseModel {
    private InviteCodeDataModel data;

    public InviteCodeDataModel getData() {
        return data;
    }

    public void setData(InviteCodeDataModel data) {
        this.data = data;
    }
}
