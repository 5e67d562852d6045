// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.ImServer;

import java.util.List;

public class TIMGroupAssistant {
    private static final TIMGroupAssistant instance = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return instance;
    }

    /** The joined groups with the given ids, or all joined groups when ids is null. */
    public List<TIMGroupCacheInfo> getGroups(List<String> ids) {
        return ImServer.groups(ids);
    }
}
