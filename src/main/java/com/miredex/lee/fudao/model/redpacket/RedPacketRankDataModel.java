/*
 * Holds one ranking entry: a picture string, a name and a money amount as a double. Each has plain
 * accessors and no validation, and the amount reads 0.0 until set.
 */
package com.miredex.lee.fudao.model.redpacket;

public class RedPacketRankDataModel {
    private String headPic;
    private double money;
    private String name;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
