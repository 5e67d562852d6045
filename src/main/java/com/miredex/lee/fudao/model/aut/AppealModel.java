/*
 * Appeal response wrapper: adds one AppealDataModel payload, held in data, to whatever BaseModel
 * carries.
 */
package com.miredex.lee.fudao.model.aut;

import com.miredex.lee.fudao.model.BaseModel;

//申诉接口的返回
public class AppealModel extends BaseModel {

    private AppealDataModel data;

    public AppealDataModel getData() {
        return data;
    }

    public void setData(AppealDataModel data) {
        this.data = data;
    }
}
