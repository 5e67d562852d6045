/*
 * Binds one member row: a level label chosen from the numeric user level, a WeChat avatar, and
 * three labelled text lines for WeChat name, real name with mobile, and join time. Every view is
 * written in both branches of each check, so a recycled row never shows stale data.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.student.MyStudentListItemDataModel;
import com.miredex.lee.fudao.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserShareInfoAdapter extends BaseQuickAdapter<MyStudentListItemDataModel, BaseViewHolder> {

    public UserShareInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyStudentListItemDataModel item) {
        String wechatImg = item.getWechatImg();
        String wechatName = item.getWechatName();
        String name = item.getName();
        String createTime = item.getCreateTime();
        // Levels 1 to 7 each have their own string; any other value, such as 0 or 8, shows the
        // default level text.
        switch (item.getUserLevel()) {
            case 1:
                helper.setText(R.id.user_level, R.string.normal_diamond_level);
                break;
            case 2:
                helper.setText(R.id.user_level, R.string.normal_gold_level);
                break;
            case 3:
                helper.setText(R.id.user_level, R.string.normal_sliver_level);
                break;
            case 4:
                helper.setText(R.id.user_level, R.string.normal_lifetime_student);
                break;
            case 5:
                helper.setText(R.id.user_level, R.string.normal_junior_students);
                break;
            case 6:
                helper.setText(R.id.user_level, R.string.normal_normal_student);
                break;
            case 7:
                helper.setText(R.id.user_level, R.string.normal_high_level_partner);
                break;
            default:
                helper.setText(R.id.user_level, R.string.normal_default_level);
                break;
        }
        if (!TextUtils.isEmpty(wechatImg)) {
            CircleImageView imageView = helper.getView(R.id.user_img);
            GlideUtils.loadImage(imageView.getContext(), wechatImg, imageView);
        } else {
            CircleImageView imageView = helper.getView(R.id.user_img);
            // Cancels any pending Glide load and clears the image, so a previous member's avatar
            // can't load late into this row.
            Glide.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(wechatName)) {
            helper.setText(R.id.wechat_name, "微信名:" + wechatName);
        } else {
            // The label stays even without a value, so every row has the same text lines.
            helper.setText(R.id.wechat_name, "微信名:");
        }
        if (!TextUtils.isEmpty(name)) {
            // The mobile number is appended in both branches; without a name the separator is
            // still kept before the number.
            helper.setText(R.id.name, "姓名:" + name + " - " + item.getUserMobile());
        } else {
            helper.setText(R.id.name, "姓名:" + "  - " + item.getUserMobile());
        }
        if (!TextUtils.isEmpty(createTime)) {
            helper.setText(R.id.join_date, "成为会员时间:" + createTime);
        } else {
            helper.setText(R.id.join_date, "成为会员时间:");
        }
    }
}
