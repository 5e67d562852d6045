package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.student.FocusStudModel;
import com.miredex.lee.fudao.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class FocusStudAdapter extends BaseQuickAdapter<FocusStudModel.DataBean.ListBean, BaseViewHolder> {
    public FocusStudAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FocusStudModel.DataBean.ListBean listBean) {
        // The nickname line shows the nickname only when non-empty. Otherwise only the label
        // prefix is shown.
        if (!TextUtils.isEmpty(listBean.getNickname())){
            baseViewHolder.setText(R.id.name,"微信名: "+listBean.getNickname());
        } else {
            baseViewHolder.setText(R.id.name,"微信名: ");
        }
        // The create time is appended as given, so a null shows as "null".
        baseViewHolder.setText(R.id.join_date,"关注时间: "+listBean.getCreateTime());
        CircleImageView userImg = baseViewHolder.getView(R.id.user_img);
        // Without a head image URL, no load is started and the view is cleared.
        if (!TextUtils.isEmpty(listBean.getHeadimgurl())){
            GlideUtils.loadImage(userImg.getContext(),listBean.getHeadimgurl(),userImg);
        } else {
            Glide.with(userImg.getContext()).clear(userImg);
            userImg.setImageDrawable(null);
        }
    }
}
