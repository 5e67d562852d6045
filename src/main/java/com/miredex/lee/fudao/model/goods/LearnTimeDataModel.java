/*
 * Holds three int learning counts with getters and setters, and extends no base class.
 */
package com.miredex.lee.fudao.model.goods;

public class LearnTimeDataModel {
    /**
     * Unset ints read 0, so an absent value looks the same as a real zero.
     */
    private int todayLearn;
    private int ranking;
    private int totalLearn;

    public int getTodayLearn() {
        return todayLearn;
    }

    public void setTodayLearn(int todayLearn) {
        this.todayLearn = todayLearn;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTotalLearn() {
        return totalLearn;
    }

    public void setTotalLearn(int totalLearn) {
        this.totalLearn = totalLearn;
    }
}
