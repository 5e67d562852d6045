/*
 * Callbacks for a conversation list: an initial fill from TIMConversation objects, a full refresh,
 * and updates on new messages, friendship and group info changes, and removals.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

public interface ConversationView extends MvpView{

    void initView(List<TIMConversation> tcs);

    /**
     * 从头刷新会话
     */
    void refresh();


    /**
     * 来新消息通知 刷新会话
     * @param message
     */
    void updateMessage(TIMMessage message);

    /**
     * 好友关系消息更新
     */
    void updateFriendshipMessage();

    /**
     * Removes a conversation by its identifier string rather than by a conversation object.
     */
    void removeConversation(String identify);

    /**
     * 刷新Groups
     */
    void updateGroupInfo(TIMGroupCacheInfo info);


}
