/*
 * Delivers friendship request items either as a full list or as just the latest item with an
 * unread count.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageView {

    void onGetFriendshipMessage(List<TIMFriendFutureItem> itemList);
    void onGetFriendshipLastMessage(TIMFriendFutureItem item, long unreadCount);

}
