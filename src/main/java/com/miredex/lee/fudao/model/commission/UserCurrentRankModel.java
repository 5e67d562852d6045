/*
 * Adds the user's own ranking number to the fields of a commission ranking list entry.
 */
package com.miredex.lee.fudao.model.commission;

public class UserCurrentRankModel extends CommissionRankingListItemBean {
    private int ranking;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
