// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupMemberInfo {
    final String user;
    String nameCard = "";
    TIMGroupMemberRoleType role = TIMGroupMemberRoleType.Normal;
    long silenceSeconds;
    TIMGroupReceiveMessageOpt recvOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    final Map<String, byte[]> customInfo = new HashMap<>();

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    /** The time (seconds since the epoch) the member's mute ends; 0 when not muted. */
    public long getSilenceSeconds() {
        return silenceSeconds;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
