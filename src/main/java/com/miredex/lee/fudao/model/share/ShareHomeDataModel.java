/*
 * Holds five summary figures, each stored as a String. Values such as 2.9 or 0.00 therefore keep
 * their exact text, and any arithmetic on them must parse them first.
 */
package com.miredex.lee.fudao.model.share;

import com.miredex.lee.fudao.model.Model;

public class ShareHomeDataModel extends Model {

    /**
     * total : 2.9
     * capitalCounts : 1
     * ineffectiveCommission : 0.00
     * cashCounts : 2
     * subordinate : 10
     */

    private String total;
    /**
     * The counts are text as well, so a null or empty value is possible and must be handled before
     * converting it to a number.
     */
    private String capitalCounts;
    private String ineffectiveCommission;
    private String cashCounts;
    private String subordinate;

    /**
     * The total field is read and written only through getTotel and setTotel. This class has no
     * accessor named getTotal.
     */
    public String getTotel() {
        return total;
    }

    public void setTotel(String total) {
        this.total = total;
    }

    public String getCapitalCounts() {
        return capitalCounts;
    }

    public void setCapitalCounts(String capitalCounts) {
        this.capitalCounts = capitalCounts;
    }

    public String getIneffectiveCommission() {
        return ineffectiveCommission;
    }

    public void setIneffectiveCommission(String ineffectiveCommission) {
        this.ineffectiveCommission = ineffectiveCommission;
    }

    public String getCashCounts() {
        return cashCounts;
    }

    public void setCashCounts(String cashCounts) {
        this.cashCounts = cashCounts;
    }

    public String getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(String subordinate) {
        this.subordinate = subordinate;
    }
}
