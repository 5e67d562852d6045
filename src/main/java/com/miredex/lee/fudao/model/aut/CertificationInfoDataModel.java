/*
 * Bean for certification details: account number, bindBankCard, ID card number, mobile and name.
 * All are strings with plain getters and setters and no validation, so empty or malformed values
 * pass through as set. bindBankCard is a string too, so how its content is read is left to its
 * users.
 */
package com.miredex.lee.fudao.model.aut;

public class CertificationInfoDataModel {
    private String accountNo;
    private String bindBankCard;
    private String idcardNo;
    private String mobile;
    private String name;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBindBankCard() {
        return bindBankCard;
    }

    public void setBindBankCard(String bindBankCard) {
        this.bindBankCard = bindBankCard;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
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
