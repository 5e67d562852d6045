/*
 * One callback hands the view a list of user profiles to display.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface FriendInfoView {
    void showUserInfo(List<TIMUserProfile> timUserProfiles);
}
