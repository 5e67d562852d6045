/*
 * Lays out red-packet rank rows that show an avatar, a name and an amount. Each row is pushed
 * toward the left or right side of the screen at random. Pixel margins are computed once in the
 * constructor from the screen width, so each bind only picks one of two margin sets.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.redpacket.RedPacketRankDataModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class RedPacketRankAdapter extends BaseQuickAdapter<RedPacketRankDataModel, BaseViewHolder> {
    int screenWidth;
    int dp12;
    int rightRowLeftMargin;

    public RedPacketRankAdapter(Context context, int layoutResId) {
        super(layoutResId);
        screenWidth = SizeUtils.getScreenWidth(context);
        dp12 = SizeUtils.dp2px(context, 12);
        // Left margin used for the right-hand placement, equal to the screen width minus 325dp
        // minus 12dp. For example, a 1080 px screen at 3x density gives 1080 - 975 - 36 = 69 px.
        rightRowLeftMargin = screenWidth - SizeUtils.dp2px(context, 325) - dp12;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketRankDataModel item) {
        CircleImageView headImage = helper.getView(R.id.head_img);
        TextView userName = helper.getView(R.id.user_name);
        TextView moneyTv = helper.getView(R.id.red_packet_money);
        RelativeLayout root = helper.getView(R.id.root);
        // An empty URL falls back to the bundled default image, so a recycled view does not keep
        // the previous person's avatar.
        if (!TextUtils.isEmpty(item.getHeadPic())) {
            GlideUtils.loadHeadImage(mContext, item.getHeadPic(), headImage);
        } else {
            headImage.setImageResource(R.mipmap.head_img);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            userName.setText(item.getName());
        } else {
            userName.setText("");
        }
        // The cast requires root to be the item view attached directly to the RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
        // A side is drawn afresh on every bind, so the same row can change sides when it scrolls
        // back into view. Right-hand rows get margins (rightRowLeftMargin, dp12), and left-hand
        // rows get dp12 on the left only.
        double random = Math.random();
        if (random >= 0.5) {
            layoutParams.setMargins(rightRowLeftMargin, 0, dp12, 0);
        } else {
            layoutParams.setMargins(dp12, 0, 0, 0);
        }
        root.setLayoutParams(layoutParams);
        moneyTv.setText(String.valueOf(item.getMoney()));
    }
}
