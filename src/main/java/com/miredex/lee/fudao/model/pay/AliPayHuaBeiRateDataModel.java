/*
 * Holds three string values named one, two and three, each with a plain getter and setter; they
 * are kept as text and never parsed here.
 */
package com.miredex.lee.fudao.model.pay;

public class AliPayHuaBeiRateDataModel {
    private String one;
    private String two;
    private String three;

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }
}
