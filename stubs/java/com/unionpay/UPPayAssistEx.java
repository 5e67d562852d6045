// Stand-in for the UnionPay payment control (billing; not served): the control is not installed here and cannot be,
// so no payment starts and nothing is ever paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** What startPay answers when the payment control is missing. */
    private static final int PLUGIN_NOT_FOUND = -1;

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
