/*
 * Carries a list of RedPacketRankDataModel rows as its data payload. The getter returns the same
 * list reference that was set.
 */
package com.miredex.lee.fudao.model.redpacket;

import com.miredex.lee.fudao.model.BaseModel;

import java.util.List;

public class RedPacketRankModel extends BaseModel {
    private List<RedPacketRankDataModel> data;

    public List<RedPacketRankDataModel> getData() {
        return data;
    }

    public void setData(List<RedPacketRankDataModel> data) {
        this.data = data;
    }
}
