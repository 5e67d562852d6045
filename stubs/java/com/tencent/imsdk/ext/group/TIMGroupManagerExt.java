// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** Group calls of the logged-in user; they answer on the main thread. */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> list = ImServer.details(groupIds);
        ImServer.answer(list == null ? ImServer.GROUP_NOT_FOUND : 0, cb, list);
    }

    /** What a user outside the group may see: here the same details. */
    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        getGroupDetailInfo(groupIds, cb);
    }

    /** flags and custom select fields in the real SDK; here every field comes back. */
    public void getGroupMembersByFilter(String groupId, long flags, TIMGroupMemberRoleFilter filter, List<String> custom,
                                        long nextSeq, TIMValueCallBack<TIMGroupMemberSucc> cb) {
        TIMGroupMemberSucc succ = ImServer.members(groupId, filter, nextSeq);
        ImServer.answer(succ == null ? ImServer.NO_PERMISSION : 0, cb, succ);
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        TIMGroupSelfInfo info = ImServer.selfInfo(groupId);
        ImServer.answer(info == null ? ImServer.NO_PERMISSION : 0, cb, info);
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        List<TIMGroupMemberResult> results = new ArrayList<>();
        ImServer.answer(ImServer.invite(groupId, members, results), cb, results);
    }

    public void deleteGroupMember(DeleteMemberParam param, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        List<TIMGroupMemberResult> results = new ArrayList<>();
        ImServer.answer(ImServer.kick(param.groupId, param.members, results), cb, results);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        ImServer.answer(ImServer.quit(groupId), cb);
    }

    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack cb) {
        ImServer.answer(ImServer.modifyGroup(param.groupId, param.groupName, param.notification), cb);
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        ImServer.answer(ImServer.modifyMember(param.groupId, param.identifier, param.roleType, param.nameCard,
                param.silence, param.receiveMessageOpt), cb);
    }

    public void modifyGroupOwner(String groupId, String identifier, TIMCallBack cb) {
        ImServer.answer(ImServer.modifyOwner(groupId, identifier), cb);
    }

    public static class DeleteMemberParam {
        final String groupId;
        final List<String> members;

        public DeleteMemberParam(String groupId, List<String> members) {
            this.groupId = groupId;
            this.members = members;
        }
    }

    /**
     * Only the group name and notification can be set in this stub, while the SDK's own parameter
     * also takes other group fields such as the introduction and face URL.
     */
    public static class ModifyGroupInfoParam {
        final String groupId;
        String groupName;
        String notification;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public ModifyGroupInfoParam setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public ModifyGroupInfoParam setNotification(String notification) {
            this.notification = notification;
            return this;
        }
    }

    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        TIMGroupMemberRoleType roleType;
        String nameCard;
        Long silence;
        TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setRoleType(TIMGroupMemberRoleType roleType) {
            this.roleType = roleType;
            return this;
        }

        public ModifyMemberInfoParam setNameCard(String nameCard) {
            this.nameCard = nameCard;
            return this;
        }

        /** Mutes the member for this many seconds; 0 lifts the mute. */
        public ModifyMemberInfoParam setSilence(long seconds) {
            silence = seconds;
            return this;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            receiveMessageOpt = opt;
            return this;
        }
    }
}
