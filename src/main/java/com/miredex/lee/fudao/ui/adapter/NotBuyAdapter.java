/*
 * Binds a student card: a circular avatar plus four labelled lines for WeChat name, real name,
 * phone and registration time. Each line falls back to "无" when its value is null or empty. One
 * SpannableStringBuilder and one RelativeSizeSpan are reused across the lines, and the builder is
 * cleared between them.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.student.HadBuyStudentDataModel;
import com.miredex.lee.fudao.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotBuyAdapter extends BaseQuickAdapter<HadBuyStudentDataModel, BaseViewHolder> {
    public NotBuyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, HadBuyStudentDataModel item) {
        CircleImageView circleImageView = holder.getView(R.id.head_img);

        GlideUtils.loadHeadImage(mContext, item.getWechatImg(), circleImageView);

        // 微信名
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("微信名：");
        if(!TextUtils.isEmpty(item.getWechatName())) {
            builder.append(item.getWechatName());
        } else {
            builder.append("无");
        }
        // The span starts at index 4, the length of the label "微信名：", so only the value is
        // enlarged to 1.2 times and the label keeps its normal size.
        builder.setSpan(relativeSizeSpan, 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.wechat_name_tv, builder);

        // 姓名
        builder.clear();
        builder.append("姓名：");
        if(!TextUtils.isEmpty(item.getRealName())) {
            builder.append(item.getRealName());
        } else {
            builder.append("无");
        }
        // The label "姓名：" is three characters long, so the value starts at index 3; the phone line
        // below uses the same offset for "电话：".
        builder.setSpan(relativeSizeSpan, 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.real_name_tv, builder);

        // 电话
        builder.clear();
        builder.append("电话：");
        if(!TextUtils.isEmpty(item.getUserMobile())) {
            builder.append(item.getUserMobile());
        } else {
            builder.append("无");
        }
        builder.setSpan(relativeSizeSpan, 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.user_mobile_tv, builder);

        // 注册时间
        builder.clear();
        builder.append("注册时间：");
        if(!TextUtils.isEmpty(item.getCreateTime())) {
            builder.append(item.getCreateTime());
        } else {
            builder.append("无");
        }
        // No span is set here, so the registration time keeps the same size as its label.
        holder.setText(R.id.register_time_tv, builder);
    }
}
