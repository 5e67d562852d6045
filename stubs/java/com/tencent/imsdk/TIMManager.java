// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The device side: who is logged in, with which config and listeners. */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser = "";
    TIMUserConfig userConfig = new TIMUserConfig();
    final List<TIMMessageListener> messageListeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    /** The in-process IM is always online and makes no offline pushes. */
    public void setOfflinePushListener(TIMOfflinePushListener listener) {
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    /** "" while nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Any non-empty identifier and signature log in (there is no account server behind the IM). */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            ImServer.answer(ImServer.INVALID_LOGIN, cb);
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        final TIMUserConfig config = userConfig;
        ImServer.post(new Runnable() {
            @Override
            public void run() {
                if (config.connListener != null) config.connListener.onConnected();
                if (config.refreshListener != null) config.refreshListener.onRefresh();
            }
        });
        ImServer.succeed(cb);
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
        }
        ImServer.succeed(cb);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return ImServer.conversation(type, peer);
    }
}
