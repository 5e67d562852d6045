/*
 * Base class for one conversation list entry. Subclasses supply the name, avatar, summary, time
 * and unread count. Identity, the group check, opening the chat and ordering are handled here. Two
 * entries are equal when both the peer identifier and the conversation type match. Sorting
 * therefore puts the latest last-message time first.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;

import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.tencent.imsdk.TIMConversationType;

/**
 * 会话列表中的一项，按最后一条消息的时间排序，新的在前。
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;
    protected TIMConversationType type;

    public String getIdentify() {
        return identify;
    }

    public boolean isGroup() {
        return type == TIMConversationType.Group;
    }

    public abstract String getName();

    public abstract String getAvatar();

    public abstract String getLastMessageSummary();

    /**
     * 秒
     */
    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public void navToDetail(Context context) {
        ChatActivity.navToChat(context, identify, type);
    }

    @Override
    public int compareTo(Conversation another) {
        // The arguments are swapped, with another compared first, so larger times sort earlier.
        // For example, times 200 and 100 put 200 first, and equal times compare as 0.
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Conversation && identify.equals(((Conversation) o).identify) && type == ((Conversation) o).type;
    }

    @Override
    public int hashCode() {
        // Hashes only identify. This stays consistent with equals because equal entries share the
        // identifier. A private chat and a group with the same identifier share a hash but are not
        // equal.
        return identify.hashCode();
    }
}
