/*
 * Binds one ranking row: a medal image for layout positions 1 to 3 and a number for any other
 * position, then the avatar, name and commission total. Holders are made non-recyclable so one
 * row's hidden medal view never carries over to another.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.commission.CommissionRankingListItemBean;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommissionRankAdapter extends BaseQuickAdapter<CommissionRankingListItemBean, BaseViewHolder> {
    public CommissionRankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionRankingListItemBean item) {


        // The else branch below hides rank_img and no branch shows it again, so reusing holders
        // could leave a top-three row without its medal.
        helper.setIsRecyclable(false);

        int position = helper.getLayoutPosition();
        LogUtils.e(position + "");

        // Layout positions 1, 2 and 3 get medal images. Any other position, 0 included, hides the
        // image and prints the number instead.
        if(position == 1){
            helper.setImageResource(R.id.rank_img, R.mipmap.rank_first);
        }
        else if(position == 2){
            helper.setImageResource(R.id.rank_img, R.mipmap.rank_second);
        }
        else if(position == 3){
            helper.setImageResource(R.id.rank_img, R.mipmap.rank_third);
        }
        else {
            helper.setVisible(R.id.rank_img, false);
            helper.setText(R.id.rank_pos, position + "");
        }

        CircleImageView logo = helper.getView(R.id.head_img);
        // An empty image URL skips loading, and the avatar keeps whatever the layout shows.
        if(!TextUtils.isEmpty(item.getWechatImg())){
            GlideUtils.loadImage(logo.getContext(), item.getWechatImg(), logo);
        }

        if(TextUtils.isEmpty(item.getName())){
            helper.setText(R.id.user_name, "");
        }
        else{
            helper.setText(R.id.user_name, item.getName());
        }

        // An empty total shows "0.00元". Otherwise the text is shown as given, followed by "元".
        if(!TextUtils.isEmpty(item.getCapitalTol())){
            helper.setText(R.id.money_num, item.getCapitalTol() + "元");
        }
        else {
            helper.setText(R.id.money_num, "0.00元");
        }

    }
}
