/*
 * Singleton Observable fed by the IM SDK's message listener. init registers it with the manager,
 * and each message in a received batch is forwarded as its own notification, in list order.
 */
package com.miredex.lee.fudao.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知：IM 收到的新消息逐条转给观察者，参数是 TIMMessage。
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        TIMManager.getInstance().addMessageListener(this);
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            onNewMessage(message);
        }
        return false;
    }

    /**
     * 本地发出的消息也从这里通知，会话列表据此刷新
     */
    public void onNewMessage(TIMMessage message) {
        // Without setChanged, Observable would skip the following notifyObservers call.
        setChanged();
        notifyObservers(message);
    }
}
