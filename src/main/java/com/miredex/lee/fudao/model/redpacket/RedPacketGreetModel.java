/*
 * Holds a single blessing text. The getter returns exactly what was set, or null if nothing was
 * set.
 */
package com.miredex.lee.fudao.model.redpacket;

import com.miredex.lee.fudao.model.Model;

public class RedPacketGreetModel extends Model {

    /**
     * blessings : 早茶香暖心，你的福分永远。 恭喜发财，欢乐宝宝正能量
     */

    private String blessings;

    public String getBlessings() {
        return blessings;
    }

    public void setBlessings(String blessings) {
        this.blessings = blessings;
    }
}
