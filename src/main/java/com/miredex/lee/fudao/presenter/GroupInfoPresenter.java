/*
 * Loads profiles for a fixed list of group ids and hands them to the view. The isInGroup flag set
 * at construction chooses between the detail query and the public-info query, and both queries
 * share one callback.
 */
package com.miredex.lee.fudao.presenter;

import com.miredex.lee.fudao.viewfeatures.GroupInfoView;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.List;

/**
 * 群资料：已加入的群取详细资料，未加入的取公开资料。
 */
public class GroupInfoPresenter {

    private GroupInfoView view;
    private List<String> groupIds;
    private boolean isInGroup;

    public GroupInfoPresenter(GroupInfoView view, List<String> groupIds, boolean isInGroup) {
        this.view = view;
        this.groupIds = groupIds;
        this.isInGroup = isInGroup;
    }

    public void getGroupDetailInfo() {
        // onError makes no view call, so the view only ever receives a successful result list.
        TIMValueCallBack<List<TIMGroupDetailInfo>> callBack = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                view.showGroupInfo(timGroupDetailInfos);
            }
        };
        if (isInGroup) {
            TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds, callBack);
        } else {
            TIMGroupManagerExt.getInstance().getGroupPublicInfo(groupIds, callBack);
        }
    }
}
