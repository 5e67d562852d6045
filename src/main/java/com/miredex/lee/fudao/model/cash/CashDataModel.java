/*
 * Holds a string parAmount, a CashParListBean parList and an int parTol behind plain accessors
 * with no checks; parList stays null and parTol reads 0 until set.
 */
package com.miredex.lee.fudao.model.cash;

public class CashDataModel {

    private String parAmount;
    private CashParListBean parList;
    private int parTol;

    public String getParAmount() {
        return parAmount;
    }

    public void setParAmount(String parAmount) {
        this.parAmount = parAmount;
    }

    public CashParListBean getParList() {
        return parList;
    }

    public void setParList(CashParListBean parList) {
        this.parList = parList;
    }

    public int getParTol() {
        return parTol;
    }

    public void setParTol(int parTol) {
        this.parTol = parTol;
    }
}
