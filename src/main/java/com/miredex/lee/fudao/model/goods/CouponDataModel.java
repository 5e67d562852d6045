/*
 * Holds one coupon's values in private fields with a plain getter and setter each; no validation,
 * formatting or date handling happens here.
 */
package com.miredex.lee.fudao.model.goods;

import com.miredex.lee.fudao.model.Model;

public class CouponDataModel extends Model {
    private String comment;
    /**
     * Field names mix snake_case and camelCase, and each getter and setter repeats its field's
     * spelling, so renaming a field changes its accessor names too.
     */
    private String coupon_code;
    /**
     * coupon_state, expired and haveLimit are bare ints with no checked range; each reads 0 until
     * set.
     */
    private int coupon_state;
    /**
     * denomination is a double, so decimal amounts such as 0.1 are not stored exactly, and sums
     * and comparisons of amounts carry rounding error.
     */
    private double denomination;
    private int expired;
    private String giftPic;
    private String gift_code;
    private int haveLimit;
    private int id;
    private String name;
    /**
     * useEndDate and use_time are Strings with no parsing, so any date comparison must be done by
     * the caller.
     */
    private String useEndDate;
    /**
     * useLimit is a double like denomination, with the same rounding behaviour.
     */
    private double useLimit;
    private String use_time;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public int getCoupon_state() {
        return coupon_state;
    }

    public void setCoupon_state(int coupon_state) {
        this.coupon_state = coupon_state;
    }

    public double getDenomination() {
        return denomination;
    }

    public void setDenomination(double denomination) {
        this.denomination = denomination;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public String getGift_code() {
        return gift_code;
    }

    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }

    public int getHaveLimit() {
        return haveLimit;
    }

    public void setHaveLimit(int haveLimit) {
        this.haveLimit = haveLimit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public void setUseEndDate(String useEndDate) {
        this.useEndDate = useEndDate;
    }

    public double getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(double useLimit) {
        this.useLimit = useLimit;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }
}
