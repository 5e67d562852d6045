// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.List;

public class TIMGroupMemberSucc {
    private final List<TIMGroupMemberInfo> members;
    private final long nextSeq;

    public TIMGroupMemberSucc(List<TIMGroupMemberInfo> members, long nextSeq) {
        this.members = members;
        this.nextSeq = nextSeq;
    }

    public List<TIMGroupMemberInfo> getMemberInfoList() {
        return members;
    }

    /** Where the next page starts; 0 when this was the last. */
    public long getNextSeq() {
        return nextSeq;
    }
}
