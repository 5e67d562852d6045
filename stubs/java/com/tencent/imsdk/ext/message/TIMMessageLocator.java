// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.message;

/** Points at one sent message. */
public class TIMMessageLocator {
    final long seq;

    TIMMessageLocator(long seq) {
        this.seq = seq;
    }
}
