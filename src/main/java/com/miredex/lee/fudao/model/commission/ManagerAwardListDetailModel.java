/*
 * Row held in a manager award list: amout, createTimeStr, needPay, realName and shortName, all
 * strings. The time arrives already formatted in createTimeStr, and the amounts are unparsed text,
 * so arithmetic on them needs conversion first.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.Model;

public class ManagerAwardListDetailModel extends Model {
    private String amout;
    private String createTimeStr;
    private String needPay;
    private String realName;
    private String shortName;

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
