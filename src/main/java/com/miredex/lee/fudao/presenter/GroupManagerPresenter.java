/*
 * Static wrappers over the SDK group manager, with no state of their own; each method forwards its
 * arguments to one SDK call and passes the caller's callback through unchanged, so results arrive
 * later on that callback. The member edits all go through modifyMemberInfo, each building a
 * ModifyMemberInfoParam for one group and one member and setting a single field on it.
 */
package com.miredex.lee.fudao.presenter;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.List;

/**
 * 群管理操作，结果经回调返回（10007 为没有权限）。
 */
public class GroupManagerPresenter {

    public static void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds, callBack);
    }

    /**
     * 分页取群成员，nextSeq 为 0 从头取
     */
    public static void getGroupMembersByFilter(String groupId, long flags, TIMGroupMemberRoleFilter filter,
                                               List<String> custom, long nextSeq, TIMValueCallBack<TIMGroupMemberSucc> callBack) {
        TIMGroupManagerExt.getInstance().getGroupMembersByFilter(groupId, flags, filter, custom, nextSeq, callBack);
    }

    public static void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> callBack) {
        TIMGroupManagerExt.getInstance().getSelfInfo(groupId, callBack);
    }

    public static void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManagerExt.getInstance().quitGroup(groupId, callBack);
    }

    public static void inviteGroup(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        TIMGroupManagerExt.getInstance().inviteGroupMember(groupId, members, callBack);
    }

    public static void deleteGroupMember(TIMGroupManagerExt.DeleteMemberParam param, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        TIMGroupManagerExt.getInstance().deleteGroupMember(param, callBack);
    }

    public static void modifyGroupName(String groupId, String name, TIMCallBack callBack) {
        // Only the name is set on this param; modifyNotification uses the same SDK call with only
        // the notification set.
        TIMGroupManagerExt.getInstance().modifyGroupInfo(new TIMGroupManagerExt.ModifyGroupInfoParam(groupId).setGroupName(name), callBack);
    }

    public static void modifyNotification(String groupId, String notification, TIMCallBack callBack) {
        TIMGroupManagerExt.getInstance().modifyGroupInfo(new TIMGroupManagerExt.ModifyGroupInfoParam(groupId).setNotification(notification), callBack);
    }

    public static void modifyGroupOwner(String groupId, String identify, TIMCallBack callBack) {
        TIMGroupManagerExt.getInstance().modifyGroupOwner(groupId, identify, callBack);
    }

    /**
     * 设为管理员（Admin）或取消（Normal）
     */
    public static void modifyMemberInfo(String groupId, String identify, TIMGroupMemberRoleType roleType, TIMCallBack callBack) {
        // roleType is passed straight from the caller and nothing here checks the caller's own
        // role, so a refusal only shows up on callBack.
        TIMGroupManagerExt.getInstance().modifyMemberInfo(new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identify).setRoleType(roleType), callBack);
    }

    public static void modifyGroupNameCard(String groupId, String identify, String nameCard, TIMCallBack callBack) {
        TIMGroupManagerExt.getInstance().modifyMemberInfo(new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identify).setNameCard(nameCard), callBack);
    }

    /**
     * 选中为接收但不提醒
     */
    public static void modifyGroupMessageReceive(String groupId, String identify, boolean checked, TIMCallBack callBack) {
        // checked true maps to ReceiveNotNotify and false to ReceiveAndNotify, so unchecking
        // brings back normal notification.
        TIMGroupManagerExt.getInstance().modifyMemberInfo(new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identify)
                .setReceiveMessageOpt(checked ? TIMGroupReceiveMessageOpt.ReceiveNotNotify : TIMGroupReceiveMessageOpt.ReceiveAndNotify), callBack);
    }

    /**
     * 禁言 seconds 秒，0 为解除禁言
     */
    public static void bannedPerson(String groupId, String identify, long seconds, TIMCallBack callBack) {
        // seconds reaches setSilence unchanged; BannedTimeSettingActivity reads it from the tag of
        // the chosen radio button and calls this once for each member.
        TIMGroupManagerExt.getInstance().modifyMemberInfo(new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, identify).setSilence(seconds), callBack);
    }
}
