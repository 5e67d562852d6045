/*
 * Extends BaseModel with data holding a HadInvoteCodeDataModel, which in turn carries a
 * MyStudentListDataModel.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.BaseModel;

public class HadInvoteCodeModel extends BaseModel {
    private HadInvoteCodeDataModel data;

    public HadInvoteCodeDataModel getData() {
        return data;
    }

    public void setData(HadInvoteCodeDataModel data) {
        this.data = data;
    }
}
