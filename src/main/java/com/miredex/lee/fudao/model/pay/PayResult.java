/*
 * Reads the resultStatus entry of a raw result map and ignores every other key.
 */
package com.miredex.lee.fudao.model.pay;

import java.util.Map;

public class PayResult {
    private String resultStatus;

    /**
     * 支付宝 PayTask.payV2 返回的结果
     */
    public PayResult(Map<String, String> rawResult) {
        // Map.get yields null if the key is absent, so getResultStatus can then return null.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
