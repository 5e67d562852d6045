// Replacement of lljjcoder CityPicker (not served), written for this app: a province, with its cities.
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean extends DistrictBean {

    private final List<CityBean> cityList;

    public ProvinceBean(String name, List<CityBean> cityList) {
        super(name);
        this.cityList = cityList;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
