/*
 * Shows a total count and receives student list items either as a refresh or as a further page.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.miredex.lee.fudao.model.student.MyStudentListItemDataModel;

import java.util.List;

public interface UserShareInfoView {
    void showTotal(int total);

    void refresh(List<MyStudentListItemDataModel> data);

    void loadmore(List<MyStudentListItemDataModel> data);
}
