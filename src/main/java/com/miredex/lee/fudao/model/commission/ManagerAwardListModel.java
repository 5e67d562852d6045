/*
 * One group of manager award rows: a total amout and a date as strings, the detail rows, and a
 * hasNextPage flag for paging. The total is its own field, not computed from the rows, and unset
 * fields stay null or false.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class ManagerAwardListModel extends Model {
    private String amout;
    private String date;
    private List<ManagerAwardListDetailModel> list;
    private boolean hasNextPage;

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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
