/*
 * Wraps one InviteCodeNumDataModel as the data payload on top of BaseModel, with a plain getter
 * and setter.
 */
package com.miredex.lee.fudao.model.invitecode;

import com.miredex.lee.fudao.model.BaseModel;

public class InviteCodeNumModel extends BaseModel {
    private InviteCodeNumDataModel data;

    public InviteCodeNumDataModel getData() {
        return data;
    }

    public void setData(InviteCodeNumDataModel data) {
        this.data = data;
    }
}
