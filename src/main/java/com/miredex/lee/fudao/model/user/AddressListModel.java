/*
 * Extends BaseModel with data holding a list of UserAddressModel entries, stored and returned
 * without copying.
 */
package com.miredex.lee.fudao.model.user;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class AddressListModel extends BaseModel {
    private List<UserAddressModel> data;

    public List<UserAddressModel> getData() {
        return data;
    }

    public void setData(List<UserAddressModel> data) {
        this.data = data;
    }
}
