/*
 * Goods item with an extra comment string and a score held as a double.
 */
package com.miredex.lee.fudao.model.goods;

public class HealthCareDataModel extends GoodsModel {
    private String comment;
    private double score;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
