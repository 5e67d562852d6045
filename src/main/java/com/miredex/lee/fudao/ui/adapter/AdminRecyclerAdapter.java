/*
 * Binds group member records to list rows, showing each member's name card when it has one and
 * otherwise the member's user identifier.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.tencent.imsdk.TIMGroupMemberInfo;

public class AdminRecyclerAdapter extends BaseQuickAdapter<TIMGroupMemberInfo, BaseViewHolder> {

    public AdminRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, TIMGroupMemberInfo item) {
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one falls
        // back to getUser.
        if (!TextUtils.isEmpty(item.getNameCard())) {
            helper.setText(R.id.member_name, item.getNameCard());
        } else {
            helper.setText(R.id.member_name, item.getUser());
        }
    }
}
