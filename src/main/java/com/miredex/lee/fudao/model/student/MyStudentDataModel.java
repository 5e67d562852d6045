/*
 * Holds a single int count, allPromoters, which reads 0 until setAllPromoters is called.
 */
package com.miredex.lee.fudao.model.student;

public class MyStudentDataModel {
    private int allPromoters;

    public int getAllPromoters() {
        return allPromoters;
    }

    public void setAllPromoters(int allPromoters) {
        this.allPromoters = allPromoters;
    }
}
