/*
 * Combines a list of RedPacketRankDataModel rows in data with one RedPacketTimeModel in data1. The
 * two fields are independent, so either may be null while the other is set.
 */
package com.miredex.lee.fudao.model.redpacket;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class RedPacketNewModel extends BaseModel {
    private List<RedPacketRankDataModel> data;
    private RedPacketTimeModel data1;

    public List<RedPacketRankDataModel> getData() {
        return data;
    }

    public void setData(List<RedPacketRankDataModel> data) {
        this.data = data;
    }

    public RedPacketTimeModel getData1() {
        return data1;
    }

    public void setData1(RedPacketTimeModel data1) {
        this.data1 = data1;
    }
}
