/*
 * Pairs an int flag with a long time value; neither is interpreted here, and both read 0 until
 * set.
 */
package com.miredex.lee.fudao.model.redpacket;

public class RedPacketTimeModel {
    private int flag;
    private long time;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
