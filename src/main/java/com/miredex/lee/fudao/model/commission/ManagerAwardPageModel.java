/*
 * Extends BaseModel with a ManagerAwardPageDataModel payload in data; the accessors apply no
 * checks and data is null until set.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.BaseModel;

public class ManagerAwardPageModel extends BaseModel {

    private ManagerAwardPageDataModel data;

    public ManagerAwardPageDataModel getData() {
        return data;
    }

    public void setData(ManagerAwardPageDataModel data) {
        this.data = data;
    }
}
