/*
 * Singleton Observable registered as the IM refresh listener. Each onRefresh raises one
 * notification with a null argument.
 */
package com.miredex.lee.fudao.event;

import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * 登录后 IM 数据就绪时通知观察者重新加载（无参数）。
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    /**
     * 直接在传入的配置上设置监听，调用方不用返回值
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // setChanged must come first, or Observable skips the notification.
        setChanged();
        notifyObservers();
    }
}
