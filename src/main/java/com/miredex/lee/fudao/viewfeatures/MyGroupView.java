/*
 * One callback lists the base info of the groups to display.
 */
package com.miredex.lee.fudao.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.List;

public interface MyGroupView {

    void showMyGroupList(List<TIMGroupBaseInfo> timGroupBaseInfoList);
}
