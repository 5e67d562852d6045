/*
 * Callbacks a chat screen implements so its presenter can show single or batched messages, clear
 * them, and report send success or failure. They also cover drafts, revoked messages and group
 * changes, and drive text, photo, image, video, file and voice sending.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.miredex.lee.fudao.event.GroupEvent;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface ChatView extends MvpView {

    void showMessage(TIMMessage message);
    void showMessage(List<TIMMessage> messageList);

    /**
     * 清除所有聊天信息
     */
    void clearAllMessage();

    /**
     * 发送消息成功
     * @param message
     */
    void onSendMessageSuccess(final TIMMessage message);

    /**
     * 发送消息失败
     * @param code
     * @param desc
     */
    void onSendMessageFail(final int code, final String desc, final TIMMessage message);

    void groupChange(GroupEvent.NotifyCmd cmd);

    /**
     * 展示草稿
     */
    void showDraft(final TIMMessageDraft draft);

    /**
     * 撤回消息
     */
    void showRevokeMessage(final TIMMessageLocator locator);

    void videoAction();

    void sending();

    void sendPhoto();

    void sendText();

    void atMember();

    void sendImage();

    void sendVideo(String path);

    void sendFile();

    /**
     * Voice input is split into hooks for finger press and release, start, end and cancel; callers
     * decide their order.
     */
    void sendVoiceFingerPress();

    void sendVoiceFingerLose();

    void cancelSendVoice();

    void startSendVoice();

    void showToast(String text);

    void endSendVoice();

}
