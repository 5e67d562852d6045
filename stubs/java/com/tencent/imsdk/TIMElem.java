// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMElem {
    final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
