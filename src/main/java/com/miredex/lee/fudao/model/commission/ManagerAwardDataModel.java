/*
 * Holds two amounts as strings, monthManageFee and totalManageFee, plus a list of
 * ManagerAwardListModel entries in sumResultObjs, all behind plain accessors.
 */
package com.miredex.lee.fudao.model.commission;

import java.util.List;

public class ManagerAwardDataModel {

    /**
     * The amounts are strings, so nothing here parses or sums them, and neither total is derived
     * from the list.
     */
    private String monthManageFee;
    private String totalManageFee;
    private List<ManagerAwardListModel> sumResultObjs;

    public String getMonthManageFee() {
        return monthManageFee;
    }

    public void setMonthManageFee(String monthManageFee) {
        this.monthManageFee = monthManageFee;
    }

    public String getTotalManageFee() {
        return totalManageFee;
    }

    public void setTotalManageFee(String totalManageFee) {
        this.totalManageFee = totalManageFee;
    }

    public List<ManagerAwardListModel> getSumResultObjs() {
        return sumResultObjs;
    }

    public void setSumResultObjs(List<ManagerAwardListModel> sumResultObjs) {
        this.sumResultObjs = sumResultObjs;
    }
}
