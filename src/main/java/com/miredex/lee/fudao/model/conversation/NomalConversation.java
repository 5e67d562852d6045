/*
 * Adapts an IM SDK conversation to a Conversation list entry. For groups, the name and avatar come
 * from GroupInfo. The summary and time read the draft and the latest message through the
 * conversation extension on every call. A draft replaces the summary and, when it is newer, the
 * sort time too, so a conversation with an unsent draft can rise in the list.
 */
package com.miredex.lee.fudao.model.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.List;

/**
 * 单聊或群聊会话。
 */
public class NomalConversation extends Conversation {

    /**
     * Extension wrapper used for the last message, the draft and the unread count.
     */
    private final TIMConversationExt conversationExt;

    public NomalConversation(TIMConversation conversation) {
        conversationExt = new TIMConversationExt(conversation);
        identify = conversation.getPeer();
        type = conversation.getType();
    }

    /**
     * 群名，单聊为对方标识；不返回 null
     */
    @Override
    public String getName() {
        String name = isGroup() ? GroupInfo.getInstance().getGroupName(identify) : null;
        return TextUtils.isEmpty(name) ? identify : name;
    }

    @Override
    public String getAvatar() {
        // Private chats have no avatar here and get an empty string.
        return isGroup() ? GroupInfo.getInstance().getGroupFace(identify) : "";
    }

    private TIMMessage getLastMessage() {
        // Requests only the single latest message. The list is empty when the conversation has
        // none.
        List<TIMMessage> messages = conversationExt.getLastMsgs(1);
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * 有草稿时显示草稿
     */
    @Override
    public String getLastMessageSummary() {
        TIMMessageDraft draft = conversationExt.getDraft();
        if (draft != null) {
            return "[草稿]" + getDraftText(draft);
        }
        TIMMessage last = getLastMessage();
        // A null at any step ends in an empty string. That covers no message, a first element of
        // no known type, or no summary.
        Message message = last == null ? null : MessageFactory.getMessage(last);
        String summary = message == null ? null : message.getSummary();
        return summary == null ? "" : summary;
    }

    /**
     * Joins only the text elements, in order, and skips every other element type.
     */
    public static String getDraftText(TIMMessageDraft draft) {
        StringBuilder text = new StringBuilder();
        for (TIMElem elem : draft.getElems()) {
            if (elem.getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    @Override
    public long getLastMessageTime() {
        TIMMessageDraft draft = conversationExt.getDraft();
        TIMMessage last = getLastMessage();
        // With the last message at 100 and a draft at 150, the result is 150. With no message and
        // no draft, it is 0.
        long time = last == null ? 0 : last.timestamp();
        return draft != null && draft.getTimestamp() > time ? draft.getTimestamp() : time;
    }

    @Override
    public long getUnreadNum() {
        return conversationExt.getUnreadMessageNum();
    }
}
