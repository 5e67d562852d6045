/*
 * Extends BaseModel with a data list of HadBuyStudentDataModel entries; getData returns the same
 * list instance that was set.
 */
package com.miredex.lee.fudao.model.student;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class HadBuyStudentListModel extends BaseModel {
    private List<HadBuyStudentDataModel> data;

    public List<HadBuyStudentDataModel> getData() {
        return data;
    }

    public void setData(List<HadBuyStudentDataModel> data) {
        this.data = data;
    }
}
