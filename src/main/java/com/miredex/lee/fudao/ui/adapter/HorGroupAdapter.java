/*
 * Fills a horizontal strip of group cards with image, name and member count, and opens that
 * group's chat through ChatActivity when a card is tapped.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.GroupListModel;
import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.tencent.imsdk.TIMConversationType;

/**
 * Chat-room cards: group image, name and member count. A tap opens the group's chat.
 */
public class HorGroupAdapter extends BaseQuickAdapter<GroupListModel, BaseViewHolder> {

    public HorGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupListModel item) {
        ImageView imageView = helper.getView(R.id.hor_group_img);
        GlideUtils.loadImage(mContext, item.getGroupImg(), imageView);
        helper.setText(R.id.hor_group_name, item.getGroupName());
        // The member count is followed by "人", e.g. 25 shows "25人".
        helper.setText(R.id.hor_group_member_num, item.getMemberNum() + "人");
        // Reset on every bind, so a recycled card opens the group it currently shows. The call
        // passes the group id with the Group conversation type.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.navToChat(v.getContext(), item.getGroupId(), TIMConversationType.Group);
            }
        });
    }
}
