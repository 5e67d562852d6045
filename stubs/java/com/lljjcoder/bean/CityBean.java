// Replacement of lljjcoder CityPicker (not served), written for this app: a city of a province, with its districts.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean extends DistrictBean {

    private final List<DistrictBean> cityList;

    public CityBean(String name, List<DistrictBean> cityList) {
        super(name);
        this.cityList = cityList;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
