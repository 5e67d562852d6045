/*
 * Holds five commission figures, all as Strings, with one getter and setter each. Nothing is
 * computed here, so the class neither relates the figures to one another nor checks that they are
 * numeric.
 */
package com.miredex.lee.fudao.model.share;

import com.miredex.lee.fudao.model.Model;

public class ShareMoneyDetailDataModel extends Model {

    /**
     * willCommissions : 0
     * tbCommissions : 0
     * successfulCommission : 0
     * commissions : 0
     * ineffectiveCommission : 0
     */

    private String willCommissions;
    /**
     * Keeping these as text preserves formatting such as trailing zeros. Any totaling must parse
     * each value and deal with null for fields never set.
     */
    private String tbCommissions;
    private String successfulCommission;
    private String commissions;
    /**
     * The same name appears in ShareHomeDataModel, where it is also a String. Both are separate
     * fields that are set independently.
     */
    private String ineffectiveCommission;

    public String getWillCommissions() {
        return willCommissions;
    }

    public void setWillCommissions(String willCommissions) {
        this.willCommissions = willCommissions;
    }

    public String getTbCommissions() {
        return tbCommissions;
    }

    public void setTbCommissions(String tbCommissions) {
        this.tbCommissions = tbCommissions;
    }

    public String getSuccessfulCommission() {
        return successfulCommission;
    }

    public void setSuccessfulCommission(String successfulCommission) {
        this.successfulCommission = successfulCommission;
    }

    public String getCommissions() {
        return commissions;
    }

    public void setCommissions(String commissions) {
        this.commissions = commissions;
    }

    public String getIneffectiveCommission() {
        return ineffectiveCommission;
    }

    public void setIneffectiveCommission(String ineffectiveCommission) {
        this.ineffectiveCommission = ineffectiveCommission;
    }
}
