/*
 * One page of cash records: the items, plus a hasNextPage flag that callers can check before
 * asking for the next page.
 */
package com.miredex.lee.fudao.model.cash;

import java.util.List;

public class CashParListBean {
    private List<CashListBean> list;
    private boolean hasNextPage;

    public List<CashListBean> getList() {
        return list;
    }

    public void setList(List<CashListBean> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
