// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** The logged-in user's side of a conversation: history, unread count, draft, revoke. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages before lastMsg (the latest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        ImServer.succeed(cb, ImServer.messages(conversation, count, lastMsg));
    }

    public List<TIMMessage> getLastMsgs(long count) {
        return ImServer.messages(conversation, (int) count, null);
    }

    public long getUnreadMessageNum() {
        return ImServer.unread(conversation);
    }

    /** Marks the whole conversation read. */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        ImServer.read(conversation);
        ImServer.succeed(cb);
    }

    public TIMMessageDraft getDraft() {
        return ImServer.draft(conversation);
    }

    /** null removes the draft. */
    public void setDraft(TIMMessageDraft draft) {
        ImServer.setDraft(conversation, draft);
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        ImServer.answer(ImServer.revoke(msg), cb);
    }

    public void deleteLocalMessage(TIMCallBack cb) {
        ImServer.clear(conversation);
        ImServer.succeed(cb);
    }
}
