/*
 * Drives a ChatView for one conversation that TIMManager looks up by type and peer. start
 * subscribes to the MessageEvent, RefreshEvent and GroupEvent singletons, loads the newest page
 * and shows the stored draft, and stop unsubscribes from all three. SDK callbacks pass their
 * results straight to the view, and update routes event notifications to it.
 */
package com.miredex.lee.fudao.presenter;

import com.miredex.lee.fudao.event.GroupEvent;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.event.RefreshEvent;
import com.miredex.lee.fudao.viewfeatures.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面：历史消息分页、发送、已读、草稿、撤回，并转发本会话的新消息和群变化。
 */
public class ChatPresenter implements Observer {

    /**
     * 每页消息数
     */
    public static final int PAGE_SIZE = 20;
    private ChatView view;
    private TIMConversation conversation;
    /**
     * A wrapper over the same conversation, used for paging, drafts, read state, the unread count
     * and revoking; sending uses the plain conversation.
     */
    private TIMConversationExt conversationExt;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
        conversationExt = new TIMConversationExt(conversation);
    }

    public void start() {
        // Observers are added before the first load. stop must later be called on this same
        // presenter, or the three singletons keep referencing it and its view.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        getMessage(null);
        view.showDraft(conversationExt.getDraft());
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    public long getUnreadNum() {
        return conversationExt.getUnreadMessageNum();
    }

    /**
     * 取 lastMessage 之前的一页，lastMessage 为 null 取最新一页；新的在前
     */
    public void getMessage(TIMMessage lastMessage) {
        // The request is asynchronous, and onError is empty, so a failed load leaves the view
        // unchanged with no error shown.
        conversationExt.getMessage(PAGE_SIZE, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                view.showMessage(timMessages);
            }
        });
        // This runs right after the request is issued, not inside onSuccess, so read state is set
        // even when the load fails.
        readMessages();
    }

    public void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                view.onSendMessageSuccess(timMessage);
                // Only a message that was sent successfully is handed to MessageEvent; a failure
                // returns the original message to the view.
                MessageEvent.getInstance().onNewMessage(timMessage);
            }
        });
    }

    public void readMessages() {
        conversationExt.setReadMessage(null, null);
    }

    /**
     * message 为 null 时删除草稿
     */
    public void saveDraft(TIMMessage message) {
        TIMMessageDraft draft = null;
        if (message != null) {
            draft = new TIMMessageDraft();
            // Copies each element into a new draft in order; a message with zero elements gives an
            // empty draft, not a cleared one.
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
        }
        conversationExt.setDraft(draft);
    }

    public void revokeMessage(final TIMMessage message) {
        conversationExt.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.showToast("撤回失败");
            }

            @Override
            public void onSuccess() {
                // The locator is built from the message that was passed in, so the view can match
                // the entry it already shows.
                view.showRevokeMessage(new TIMMessageExt(message).getMessageLocator());
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent && data instanceof TIMMessage) {
            TIMConversation from = ((TIMMessage) data).getConversation();
            // Only messages whose conversation matches this one by both type and peer are shown,
            // and each shown message also updates read state; messages from other chats are
            // ignored.
            if (from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
                view.showMessage((TIMMessage) data);
                readMessages();
            }
        } else if (observable instanceof RefreshEvent) {
            // A refresh clears the view and reloads the newest page, which also updates read
            // state.
            view.clearAllMessage();
            getMessage(null);
        } else if (observable instanceof GroupEvent) {
            // Expects the event data to be a GroupEvent.NotifyCmd and passes it on unchanged.
            view.groupChange((GroupEvent.NotifyCmd) data);
        }
    }
}
