// Replacement of lljjcoder CityPicker (not served), written for this app: which wheels the picker shows and where
// they start.
package com.lljjcoder.citywheel;

/**
 * Holds the picker's starting province and city, whether the district wheel loops, and which
 * wheels show. This stub's WheelType lacks the library's province-only PRO value.
 */
public class CityConfig {

    public enum WheelType {
        PRO_CITY, PRO_CITY_DIS
    }

    private String defaultProvinceName;
    private String defaultCityName;
    private boolean districtCyclic = true;
    private WheelType wheelType = WheelType.PRO_CITY_DIS;

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder province(String defaultProvinceName) {
            config.defaultProvinceName = defaultProvinceName;
            return this;
        }

        public Builder city(String defaultCityName) {
            config.defaultCityName = defaultCityName;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            config.districtCyclic = cyclic;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
