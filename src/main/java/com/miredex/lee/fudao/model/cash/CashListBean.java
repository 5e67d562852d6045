/*
 * Plain mutable record extending Model: each setter stores its argument unchanged and each getter
 * returns it, with no validation, conversion or derived values.
 */
package com.miredex.lee.fudao.model.cash;

import com.miredex.lee.fudao.model.Model;

public class CashListBean extends Model {

    /**
     * amout and fee are kept as strings, so no arithmetic or rounding happens here; a caller that
     * needs numbers must parse them.
     */
    private String amout;
    /**
     * Each int code (capitalLevel, capitalState, capitalType, cashType) sits beside a matching Str
     * field, but the two are stored independently: setting one never updates the other. Unset int
     * fields read 0.
     */
    private int capitalLevel;
    private String capitalLevelStr;
    private String capitalNo;
    private int capitalState;
    private String capitalStateStr;
    private int capitalType;
    private String capitalTypeStr;
    private int cashType;
    /**
     * cashTypeStr, comment, modifyTime, orderNo and sourceUserId are typed Object, so they accept
     * any value including null and callers must cast what they get back.
     */
    private Object cashTypeStr;
    private Object comment;
    /**
     * createTime is a raw string with no parsing or format check.
     */
    private String createTime;
    private String fee;
    /**
     * id and userId are plain ints with no range check; both read 0 until set.
     */
    private int id;
    private Object modifyTime;
    private Object orderNo;
    private Object sourceUserId;
    private int userId;

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public int getCapitalLevel() {
        return capitalLevel;
    }

    public void setCapitalLevel(int capitalLevel) {
        this.capitalLevel = capitalLevel;
    }

    public String getCapitalLevelStr() {
        return capitalLevelStr;
    }

    public void setCapitalLevelStr(String capitalLevelStr) {
        this.capitalLevelStr = capitalLevelStr;
    }

    public String getCapitalNo() {
        return capitalNo;
    }

    public void setCapitalNo(String capitalNo) {
        this.capitalNo = capitalNo;
    }

    public int getCapitalState() {
        return capitalState;
    }

    public void setCapitalState(int capitalState) {
        this.capitalState = capitalState;
    }

    public String getCapitalStateStr() {
        return capitalStateStr;
    }

    public void setCapitalStateStr(String capitalStateStr) {
        this.capitalStateStr = capitalStateStr;
    }

    public int getCapitalType() {
        return capitalType;
    }

    public void setCapitalType(int capitalType) {
        this.capitalType = capitalType;
    }

    public String getCapitalTypeStr() {
        return capitalTypeStr;
    }

    public void setCapitalTypeStr(String capitalTypeStr) {
        this.capitalTypeStr = capitalTypeStr;
    }

    public int getCashType() {
        return cashType;
    }

    public void setCashType(int cashType) {
        this.cashType = cashType;
    }

    public Object getCashTypeStr() {
        return cashTypeStr;
    }

    public void setCashTypeStr(Object cashTypeStr) {
        this.cashTypeStr = cashTypeStr;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
        this.comment = comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Object modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Object getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Object orderNo) {
        this.orderNo = orderNo;
    }

    public Object getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(Object sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
