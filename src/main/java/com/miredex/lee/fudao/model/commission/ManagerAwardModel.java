/*
 * Extends BaseModel with one ManagerAwardDataModel payload in data, stored and returned unchanged
 * and null until set.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.BaseModel;

public class ManagerAwardModel extends BaseModel {

    private ManagerAwardDataModel data;

    public ManagerAwardDataModel getData() {
        return data;
    }

    public void setData(ManagerAwardDataModel data) {
        this.data = data;
    }
}
