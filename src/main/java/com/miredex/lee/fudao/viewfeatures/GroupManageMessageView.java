/*
 * Delivers group pendency items either as a full list or as only the last one with an unread
 * count.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageView {

    void onGetGroupManageMessage(List<TIMGroupPendencyItem> groupManageList);

    void onGetGroupManageLastMessage(TIMGroupPendencyItem lastMsg , long unreadCount);
}
