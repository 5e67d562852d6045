/*
 * Pairs an installment count with its fee rate in a plain mutable holder. Unlike the other models
 * here it extends no base class.
 */
package com.miredex.lee.fudao.model.pay;

public class HuaBeiModel {
    //期数
    private int stageNum;
    //手续费
    private double poundageRate;

    public double getPoundageRate() {
        return poundageRate;
    }

    public void setPoundageRate(double poundageRate) {
        this.poundageRate = poundageRate;
    }

    public int getStageNum() {
        return stageNum;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }
}
