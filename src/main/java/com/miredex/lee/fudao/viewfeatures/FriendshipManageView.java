/*
 * Notifications for friend additions, deletions and group moves, each carrying a TIMFriendStatus.
 * Group moves also pass the previous group name.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

public interface FriendshipManageView {

    /**
     * 增加好友通知
     */
    void onAddFriend(TIMFriendStatus status);

    /**
     * 删除好友通知
     */
    void onDelFriend(TIMFriendStatus status);

    /**
     * 改变好友分组通知
     */
    void onChangeGroup(TIMFriendStatus status, String oldGroupName);

}
