// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMGroupTipsElemMemberInfo {
    private final String identifier;
    private final long shutupTime;

    TIMGroupTipsElemMemberInfo(String identifier, long shutupTime) {
        this.identifier = identifier;
        this.shutupTime = shutupTime;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** Length of the mute in seconds; 0 lifts it. */
    public long getShutupTime() {
        return shutupTime;
    }
}
