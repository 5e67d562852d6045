/*
 * Holds a string parAmount and a ManagerAwardPageDataListModel parList with plain accessors; both
 * stay null until their setters run.
 */
package com.miredex.lee.fudao.model.commission;

public class ManagerAwardPageDataModel {

    private String parAmount;
    private ManagerAwardPageDataListModel parList;

    public ManagerAwardPageDataListModel getParList() {
        return parList;
    }

    public void setParList(ManagerAwardPageDataListModel parList) {
        this.parList = parList;
    }

    public String getParAmount() {
        return parAmount;
    }

    public void setParAmount(String parAmount) {
        this.parAmount = parAmount;
    }
}
