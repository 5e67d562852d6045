/*
 * Wraps a list of order list items; the getter returns the same list instance that was set, with
 * no copy.
 */
package com.miredex.lee.fudao.model.order;

import java.util.List;

public class UserOrderDataModel {
    private List<UserOrderListItemModel> list;

    public List<UserOrderListItemModel> getList() {
        return list;
    }

    public void setList(List<UserOrderListItemModel> list) {
        this.list = list;
    }
}
