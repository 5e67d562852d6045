/*
 * Looks up a joined group in the IM SDK's local group cache on every call and stores nothing
 * itself. One shared instance serves all callers. Each method falls back to a fixed default when
 * the group is missing: false, an empty string, NotMember or ReceiveAndNotify.
 */
package com.miredex.lee.fudao.model.conversation;

import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.ext.group.TIMGroupAssistant;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.Collections;
import java.util.List;

/**
 * 已加入的群：名称、头像、自己的角色和消息接收选项，读自 IM 本地的群资料。
 */
public class GroupInfo {

    private static GroupInfo instance = new GroupInfo();

    private GroupInfo() {
    }

    public static GroupInfo getInstance() {
        return instance;
    }

    /**
     * Asks the group assistant about this one ID only. An empty result means the group is not in
     * the cache, which is returned as null.
     */
    private TIMGroupCacheInfo get(String groupId) {
        List<TIMGroupCacheInfo> groups = TIMGroupAssistant.getInstance().getGroups(Collections.singletonList(groupId));
        return groups.isEmpty() ? null : groups.get(0);
    }

    public boolean isInGroup(String groupId) {
        return get(groupId) != null;
    }

    /**
     * 未加入的群返回 ""
     */
    public String getGroupName(String groupId) {
        TIMGroupCacheInfo info = get(groupId);
        return info == null ? "" : info.getGroupInfo().getGroupName();
    }

    public String getGroupFace(String groupId) {
        TIMGroupCacheInfo info = get(groupId);
        // A group missing from the cache gets an empty face URL, the same as the name.
        return info == null ? "" : info.getGroupInfo().getFaceUrl();
    }

    public TIMGroupMemberRoleType getRole(String groupId) {
        TIMGroupCacheInfo info = get(groupId);
        // A group missing from the cache reports NotMember.
        return info == null ? TIMGroupMemberRoleType.NotMember : info.getSelfInfo().getRole();
    }

    public TIMGroupReceiveMessageOpt getMessageOpt(String groupId) {
        TIMGroupCacheInfo info = get(groupId);
        // A group missing from the cache defaults to receive-and-notify.
        return info == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : info.getSelfInfo().getRecvMsgOption();
    }
}
