// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    /** A number kept with the message on this device only; 0 until set. */
    public int getCustomInt() {
        return ImServer.customInt(msg);
    }

    public void setCustomInt(int value) {
        ImServer.setCustomInt(msg, value);
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(ImServer.seq(msg));
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.seq == ImServer.seq(msg);
    }
}
