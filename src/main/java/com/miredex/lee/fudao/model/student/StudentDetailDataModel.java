/*
 * Holds three amounts as strings and two promoter counts as ints, with plain accessors.
 */
package com.miredex.lee.fudao.model.student;

public class StudentDetailDataModel {
    /**
     * The amounts are text, so summing amount, cashAmount and couponAmount requires parsing;
     * nothing here relates them to one another.
     */
    private String amount;
    private String cashAmount;
    private String couponAmount;
    /**
     * Both promoter counts are separate ints that read 0 until set, and no total is derived from
     * them.
     */
    private int firstLevelPromoters;
    private int twoLevelPromoters;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getFirstLevelPromoters() {
        return firstLevelPromoters;
    }

    public void setFirstLevelPromoters(int firstLevelPromoters) {
        this.firstLevelPromoters = firstLevelPromoters;
    }

    public int getTwoLevelPromoters() {
        return twoLevelPromoters;
    }

    public void setTwoLevelPromoters(int twoLevelPromoters) {
        this.twoLevelPromoters = twoLevelPromoters;
    }
}
