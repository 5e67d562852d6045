// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A group event the IM writes into the group's conversation. */
public class TIMGroupTipsElem extends TIMElem {
    TIMGroupTipsType tipsType;
    String opUser;
    TIMGroupMemberInfo opGroupMemberInfo;
    String groupName;
    final List<String> userList = new ArrayList<>();
    final Map<String, TIMGroupMemberInfo> changedGroupMemberInfo = new HashMap<>();
    final List<TIMGroupTipsElemGroupInfo> groupInfoList = new ArrayList<>();
    final List<TIMGroupTipsElemMemberInfo> memberInfoList = new ArrayList<>();

    TIMGroupTipsElem() {
        super(TIMElemType.GroupTips);
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public TIMGroupMemberInfo getOpGroupMemberInfo() {
        return opGroupMemberInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getUserList() {
        return userList;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changedGroupMemberInfo;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    public List<TIMGroupTipsElemMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
