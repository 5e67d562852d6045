/*
 * Wraps one IM SDK message for the chat list and binds it to a reused ChatViewHolder row. The
 * shown subclasses call checkRevoke first and then initView to pick the left or right side. They
 * then fill their own views and finish with showStatus. The conversation list reads getSummary,
 * and getRevokeSummary replaces that text once a message is revoked.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * 聊天列表中的一条消息，包装 TIMMessage。getItemType 对应 ChatRecyclerAdapter 的行类型。
 */
public abstract class Message implements MultiItemEntity {

    /**
     * The wrapped SDK message, which subclass constructors set. Every method here reads it.
     */
    protected TIMMessage message;

    public abstract void showMessage(ChatViewHolder viewHolder, Context context);

    public abstract String getSummary();

    public abstract void save();

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 发送者昵称，没有昵称时为用户标识
     */
    public String getSender() {
        String nickName = message.getSenderProfile().getNickName();
        return TextUtils.isEmpty(nickName) ? message.getSender() : nickName;
    }

    /**
     * 行会复用：按收发方显示左或右面板、头像，群聊里显示发送者。返回是否自己发的
     */
    public boolean initView(ChatViewHolder viewHolder) {
        boolean isSelf = isSelf();
        // Hides the system line that a revoked message may have shown earlier in this reused row.
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        viewHolder.rightPanel.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // The avatar comes from the sender's profile and goes on the sender's side.
        GlideUtils.loadHeadImage(viewHolder.mContext, message.getSenderProfile().getFaceUrl(),
                isSelf ? viewHolder.rightAvatar : viewHolder.leftAvatar);
        // The sender line appears only for other people's messages in groups, and only while the
        // nickname setting is on. That setting defaults to on.
        if (!isSelf && message.getConversation().getType() == TIMConversationType.Group
                && SharedPreferencesUtils.getIsShowNicknameInGroup(viewHolder.mContext, true)) {
            String nameCard = message.getSenderGroupMemberProfile().getNameCard();
            viewHolder.sender.setVisibility(View.VISIBLE);
            // A group name card takes priority over the nickname or user identifier.
            viewHolder.sender.setText(TextUtils.isEmpty(nameCard) ? getSender() : nameCard);
        } else {
            viewHolder.sender.setVisibility(View.GONE);
        }
        return isSelf;
    }

    /**
     * 视频等消息把内容加到这个容器里
     */
    public RelativeLayout getBubbleView(ChatViewHolder viewHolder) {
        return isSelf() ? viewHolder.rightMessage : viewHolder.leftMessage;
    }

    public void clearView(ChatViewHolder viewHolder) {
        // Empties only the bubble on this message's side and drops its click listener.
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }

    public void showStatus(ChatViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        // Both indicators are set every time so a reused row does not keep the previous message's
        // state.
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    /**
     * 已撤回的消息只显示一行提示，返回 true
     */
    public boolean checkRevoke(ChatViewHolder viewHolder) {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return false;
        }
        // Hides both panels so that only the notice line is visible.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getRevokeSummary());
        return true;
    }

    public String getRevokeSummary() {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return null;
        }
        // Your own revoked message shows 你 before the notice. Someone else's shows their nickname,
        // or their identifier if they have no nickname.
        return (isSelf() ? "你" : getSender()) + "撤回了一条消息";
    }
}
