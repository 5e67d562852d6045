/*
 * Holds a list of ShareMoneyListItemDataModel entries together with a parAmount string. The amount
 * is text, so any arithmetic on it needs parsing by the caller.
 */
package com.miredex.lee.fudao.model.share;

import java.util.List;

public class ShareMoneyListDataModel {
    private List<ShareMoneyListItemDataModel> list;
    private String parAmount;

    public List<ShareMoneyListItemDataModel> getList() {
        return list;
    }

    public void setList(List<ShareMoneyListItemDataModel> list) {
        this.list = list;
    }

    public String getParAmount() {
        return parAmount;
    }

    public void setParAmount(String parAmount) {
        this.parAmount = parAmount;
    }
}
