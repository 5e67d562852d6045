/*
 * One page of manager award detail rows plus a hasNextPage flag: the same list and flag as
 * ManagerAwardListModel, without its amout and date.
 */
package com.miredex.lee.fudao.model.commission;

import java.util.List;

public class ManagerAwardPageDataListModel {
    private List<ManagerAwardListDetailModel> list;
    private boolean hasNextPage;

    public List<ManagerAwardListDetailModel> getList() {
        return list;
    }

    public void setList(List<ManagerAwardListDetailModel> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
