/*
 * Shows the user's friend groups and the member profiles of one group, identified by its name.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendGroup;

import java.util.List;

public interface MyFriendGroupInfo extends MvpView {

    void showMyGroupList(List<TIMFriendGroup> timFriendGroups);

    void showGroupMember(String groupName, List<TIMUserProfile> timUserProfiles);
}
