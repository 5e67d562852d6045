// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;

public class TIMUserConfig {
    TIMConnListener connListener;
    TIMRefreshListener refreshListener;
    protected TIMGroupAssistantListener groupAssistantListener;

    public TIMUserConfig() {
    }

    /** Used by the ext configs, which wrap a config and add their own listener. */
    protected TIMUserConfig(TIMUserConfig config) {
        connListener = config.connListener;
        refreshListener = config.refreshListener;
        groupAssistantListener = config.groupAssistantListener;
    }

    /** ImServer hands out every field it holds, whatever the settings ask for. */
    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        return this;
    }

    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        return this;
    }

    /** No other device logs in as this user and signatures never expire here, so it is never called. */
    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }
}
