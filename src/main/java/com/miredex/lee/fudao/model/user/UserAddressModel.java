/*
 * Holds one address entry on top of Model: an id, a default marker, and name, mobile, area and
 * address strings, all through plain accessors.
 */
package com.miredex.lee.fudao.model.user;

import com.miredex.lee.fudao.model.Model;

public class UserAddressModel extends Model {
    private String address;
    private String area;
    private int id;
    /**
     * isDefault is an int rather than a boolean, so callers compare it to a number. It reads 0
     * when unset, and nothing here stops two entries from both being marked.
     */
    private int isDefault;
    private String mobile;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
