// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;

public class TIMUserConfig {
    TIMGroupSettings groupSettings;
    TIMFriendshipSettings friendshipSettings;
    TIMUserStatusListener userStatusListener;
    TIMConnListener connListener;
    TIMRefreshListener refreshListener;
    protected TIMGroupAssistantListener groupAssistantListener;

    public TIMUserConfig() {
    }

    /** Used by the ext configs, which wrap a config and add their own listener. */
    protected TIMUserConfig(TIMUserConfig config) {
        groupSettings = config.groupSettings;
        friendshipSettings = config.friendshipSettings;
        userStatusListener = config.userStatusListener;
        connListener = config.connListener;
        refreshListener = config.refreshListener;
        groupAssistantListener = config.groupAssistantListener;
    }

    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
        return this;
    }

    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        friendshipSettings = settings;
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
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
