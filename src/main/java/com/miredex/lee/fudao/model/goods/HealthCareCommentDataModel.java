/*
 * Holds one list of health-care comment entries, null until set.
 */
package com.miredex.lee.fudao.model.goods;

import java.util.List;

public class HealthCareCommentDataModel {
    private List<HealthCareCommentListModel> list;

    public List<HealthCareCommentListModel> getList() {
        return list;
    }

    public void setList(List<HealthCareCommentListModel> list) {
        this.list = list;
    }
}
