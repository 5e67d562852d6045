/*
 * Plain holder of invite-code counters plus one amount, with one getter and setter per field.
 * Nothing is computed or checked, so each value stays exactly as set. Unset int fields read as 0
 * and the String field as null.
 */
package com.miredex.lee.fudao.model.invitecode;

import com.miredex.lee.fudao.model.Model;

public class InviteCodeNumDataModel extends Model {

    /**
     * total : 7
     * totalAmout : 0
     * noUse : 1
     * failInv : 2
     * used : 2
     * successInv : 3
     */

    private int total;
    /**
     * A double, so unlike the int counters it can hold fractional amounts.
     */
    private double totalAmout;
    private int noUse;
    /**
     * Kept as a String, not an int, so code that adds it to the other counters must parse it first
     * and handle null.
     */
    private String failInv;
    private int used;
    private int successInv;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getTotalAmout() {
        return totalAmout;
    }

    public void setTotalAmout(double totalAmout) {
        this.totalAmout = totalAmout;
    }

    public int getNoUse() {
        return noUse;
    }

    public void setNoUse(int noUse) {
        this.noUse = noUse;
    }

    public String getFailInv() {
        return failInv;
    }

    public void setFailInv(String failInv) {
        this.failInv = failInv;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getSuccessInv() {
        return successInv;
    }

    public void setSuccessInv(int successInv) {
        this.successInv = successInv;
    }
}
