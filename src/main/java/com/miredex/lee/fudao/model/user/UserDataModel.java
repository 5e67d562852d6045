/*
 * Holds a user's record as plain fields: identity values such as id, identifier and unionid,
 * profile and contact strings, three balance strings, flags, a level, a referrer id and several
 * wechat-prefixed strings. Every member is a private field with a getter and setter that store and
 * return the value unchanged, with no validation, conversion or derived values. Reference fields
 * read null and int fields read 0 until their setter runs.
 */
package com.miredex.lee.fudao.model.user;

public class UserDataModel {
    private String alipay;
    private String authorization;
    /**
     * The three balances are kept as separate strings; nothing here adds them up or parses them,
     * so any numeric work needs parsing by the caller.
     */
    private String balance1;
    private String balance2;
    private String balance3;
    private String city;
    private String createTime;
    /**
     * id is a primitive int, so an unset id reads 0 and cannot be told apart from a real 0.
     */
    private int id;
    private String identifier;
    /**
     * The field name keeps its underscore, so its accessors are getIm_sig and setIm_sig rather
     * than camel case.
     */
    private String im_sig;
    /**
     * isBonus is a String while isPayment below is an int, so callers compare the two flags in
     * different ways.
     */
    private String isBonus;
    private int isPayment;
    private String name;
    private String realName;
    private int recommendUserid;
    /**
     * sex, userLevel and recommendUserid are bare ints with no range check here; each reads 0 when
     * never set.
     */
    private int sex;
    private String unionid;
    private int userLevel;
    private String userMobile;
    private String userPassword;
    private String wechatId;
    /**
     * wechatId and wechatIdUrl are stored independently; nothing here derives one from the other.
     */
    private String wechatIdUrl;
    private String wechatImg;
    private String wechatName;

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getBalance1() {
        return balance1;
    }

    public void setBalance1(String balance1) {
        this.balance1 = balance1;
    }

    public String getBalance2() {
        return balance2;
    }

    public void setBalance2(String balance2) {
        this.balance2 = balance2;
    }

    public String getBalance3() {
        return balance3;
    }

    public void setBalance3(String balance3) {
        this.balance3 = balance3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIm_sig() {
        return im_sig;
    }

    public void setIm_sig(String im_sig) {
        this.im_sig = im_sig;
    }

    public String getIsBonus() {
        return isBonus;
    }

    public void setIsBonus(String isBonus) {
        this.isBonus = isBonus;
    }

    public int getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(int isPayment) {
        this.isPayment = isPayment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getRecommendUserid() {
        return recommendUserid;
    }

    public void setRecommendUserid(int recommendUserid) {
        this.recommendUserid = recommendUserid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getWechatIdUrl() {
        return wechatIdUrl;
    }

    public void setWechatIdUrl(String wechatIdUrl) {
        this.wechatIdUrl = wechatIdUrl;
    }

    public String getWechatImg() {
        return wechatImg;
    }

    public void setWechatImg(String wechatImg) {
        this.wechatImg = wechatImg;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }
}
