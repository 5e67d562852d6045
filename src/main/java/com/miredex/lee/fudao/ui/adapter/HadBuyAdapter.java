/*
 * Binds one row per student in the bought list: avatar, a level badge, the WeChat name, real name
 * and mobile with placeholders, a purchase or registration time, and the goods image.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.student.HadBuyStudentDataModel;
import com.miredex.lee.fudao.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class HadBuyAdapter extends BaseQuickAdapter<HadBuyStudentDataModel, BaseViewHolder> {
    public HadBuyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HadBuyStudentDataModel item) {
        CircleImageView headImg = helper.getView(R.id.head_img);
        ImageView goodsImg = helper.getView(R.id.goods_img);
        GlideUtils.loadHeadImage(mContext, item.getWechatImg(), headImg);

        // && binds tighter than ||, so levels 1 to 3 or 7 to 8 get the partner badge. For example,
        // level 2 or 8 shows partner, while 0, 4, 5, 6 or 9 shows student.
        if (item.getUserLevel() >= 1 && item.getUserLevel() <= 3 || item.getUserLevel() >= 7 && item.getUserLevel() <= 8) {
            helper.setImageResource(R.id.user_level_img, R.drawable.icon_partner);
        } else {
            helper.setImageResource(R.id.user_level_img, R.drawable.icon_student);
        }
        // An empty or null WeChat name shows the label with "无" instead of an empty value.
        if (!TextUtils.isEmpty(item.getWechatName())) {
            helper.setText(R.id.wechat_name_tv, String.format("微信名：%s", item.getWechatName()));
        } else {
            helper.setText(R.id.wechat_name_tv, "微信名：无");
        }

        if (!TextUtils.isEmpty(item.getRealName())) {
            helper.setText(R.id.real_name_tv, item.getRealName());
        } else {
            helper.setText(R.id.real_name_tv, "无");
        }

        if (!TextUtils.isEmpty(item.getUserMobile())) {
            helper.setText(R.id.user_mobile_tv, item.getUserMobile());
        } else {
            helper.setText(R.id.user_mobile_tv, "无");
        }

        // Without a buy time, the row switches to a registration-time label filled from
        // getCreateTime.
        if (!TextUtils.isEmpty(item.getBuyTime())) {
            helper.setText(R.id.buy_time_tv, String.format("购买时间：%s", item.getBuyTime()));
        } else {
            helper.setText(R.id.buy_time_tv, String.format("注册时间：%s", item.getCreateTime()));
        }
        GlideUtils.loadImage(mContext, item.getGoodsImg(), goodsImg);
    }
}
