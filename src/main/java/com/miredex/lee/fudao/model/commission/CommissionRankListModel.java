/*
 * Pairs one UserCurrentRankModel in currRankingObj with a list of CommissionRankingListItemBean
 * entries in rankingList, extending Model.
 */
package com.miredex.lee.fudao.model.commission;

import com.miredex.lee.fudao.model.Model;

import java.util.List;

public class CommissionRankListModel extends Model {

    private UserCurrentRankModel currRankingObj;
    /**
     * The list is kept by reference: the getter returns the very object passed to the setter, so
     * changes through either are shared.
     */
    private List<CommissionRankingListItemBean> rankingList;

    public UserCurrentRankModel getCurrRankingObj() {
        return currRankingObj;
    }

    public void setCurrRankingObj(UserCurrentRankModel currRankingObj) {
        this.currRankingObj = currRankingObj;
    }

    public List<CommissionRankingListItemBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<CommissionRankingListItemBean> rankingList) {
        this.rankingList = rankingList;
    }


}
