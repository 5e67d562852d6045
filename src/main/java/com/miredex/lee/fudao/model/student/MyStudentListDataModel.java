/*
 * Holds one page of MyStudentListItemDataModel entries together with a total and a hasNextPage
 * flag, all through plain accessors.
 */
package com.miredex.lee.fudao.model.student;

import java.util.List;

public class MyStudentListDataModel {
    private List<MyStudentListItemDataModel> list;
    private int total;
    /**
     * Defaults to false when never set, so a missing value reads as no further page.
     */
    private boolean hasNextPage;

    public List<MyStudentListItemDataModel> getList() {
        return list;
    }

    public void setList(List<MyStudentListItemDataModel> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
