/*
 * Bean of two strings, money and time, so any formatting or parsing falls to the code that shows
 * them.
 */
package com.miredex.lee.fudao.model.cash;

import com.miredex.lee.fudao.model.Model;

public class WithDrawalDataModel extends Model {
    private String money;
    private String time;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
