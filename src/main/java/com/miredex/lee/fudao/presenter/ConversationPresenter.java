/*
 * Feeds a conversation list view. getConversation pulls the SDK's whole conversation list into the
 * view, and, as an Observer of three singleton event sources, update routes new messages, refresh
 * signals and group changes to the matching view call. The constructor registers with all three
 * sources and stop removes it from the same three, so the singletons hold this presenter and its
 * view until stop is called.
 */
package com.miredex.lee.fudao.presenter;

import com.miredex.lee.fudao.event.GroupEvent;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.event.RefreshEvent;
import com.miredex.lee.fudao.viewfeatures.ConversationView;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表：加载会话，并把新消息、登录刷新和群变化转给界面。
 */
public class ConversationPresenter implements Observer {

    private ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        // Registration happens in the constructor, before any load; a refresh event just reloads
        // the whole list through getConversation.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
    }

    public void getConversation() {
        view.initView(TIMManagerExt.getInstance().getConversationList());
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // A message event whose data is not a TIMMessage falls through every branch and is
        // ignored.
        if (observable instanceof MessageEvent && data instanceof TIMMessage) {
            view.updateMessage((TIMMessage) data);
        } else if (observable instanceof RefreshEvent) {
            getConversation();
        } else if (observable instanceof GroupEvent) {
            // A DEL command carries the removed group id as a String, and any other type carries a
            // TIMGroupCacheInfo, so each cast depends on the type check.
            GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
            if (cmd.type == GroupEvent.NotifyType.DEL) {
                view.removeConversation((String) cmd.data);
            } else {
                view.updateGroupInfo((TIMGroupCacheInfo) cmd.data);
            }
        }
    }
}
