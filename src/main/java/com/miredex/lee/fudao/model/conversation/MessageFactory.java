/*
 * Picks a Message subclass from the type of the first element only, so later elements never affect
 * the choice. Text and Face both become text messages. A message with no elements, or with any
 * other first type, yields null, which callers have to check.
 */
package com.miredex.lee.fudao.model.conversation;

import com.tencent.imsdk.TIMMessage;

/**
 * 按第一个元素的类型把 TIMMessage 包成对应的消息；没有对应类型时返回 null。
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        // Empty messages return null before element 0 is read.
        if (message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
