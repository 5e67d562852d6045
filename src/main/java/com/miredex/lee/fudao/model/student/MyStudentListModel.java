/*
 * Extends BaseModel with data holding a MyStudentListDataModel page, the same type reached through
 * HadInvoteCodeDataModel.getShareList.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.BaseModel;

public class MyStudentListModel extends BaseModel {
    private MyStudentListDataModel data;

    public MyStudentListDataModel getData() {
        return data;
    }

    public void setData(MyStudentListDataModel data) {
        this.data = data;
    }
}
