/*
 * Singleton step in the IM user-config setup chain, with the same init shape as the other event
 * classes but registering no listener.
 */
package com.miredex.lee.fudao.event;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 好友关系通知。应用只用群聊和单聊，不维护好友关系，没有要转发的事件，配置原样返回。
 */
public class FriendshipEvent {

    private static FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
