/*
 * Singleton that turns the IM SDK's group assistant callbacks into Observable notifications. init
 * registers it as the group listener on a config. Each callback then wraps its argument in a
 * NotifyCmd tagged with the matching type and pushes it to the registered observers, so observers
 * check type before casting data.
 */
package com.miredex.lee.fudao.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;

import java.util.Observable;

/**
 * 群变化通知：加入、退出（被移出）和资料变更，参数是 NotifyCmd。
 */
public class GroupEvent extends Observable implements TIMGroupAssistantListener {

    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        // The listener is set on a group extension built around the given config, and init returns
        // that extension.
        return new TIMUserConfigGroupExt(config).setGroupAssistantListener(this);
    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo groupCacheInfo) {
        notify(NotifyType.ADD, groupCacheInfo);
    }

    /**
     * data 是群 id
     */
    @Override
    public void onGroupDelete(String groupId) {
        notify(NotifyType.DEL, groupId);
    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo) {
        notify(NotifyType.UPDATE, groupCacheInfo);
    }

    private void notify(NotifyType type, Object data) {
        // Observable ignores notifyObservers unless setChanged ran first, so this pair must stay
        // together.
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    public enum NotifyType {
        ADD, DEL, UPDATE
    }

    /**
     * ADD、UPDATE 带 TIMGroupCacheInfo，DEL 带群 id
     */
    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
