/*
 * A single callback receives detailed info for one or more groups.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoView {

    void showGroupInfo(List<TIMGroupDetailInfo> groupResults);
}
