package com.miredex.lee.fudao.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.other.PrivateTeachModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;

public class PrivateTeachRecyclerAdapter extends BaseQuickAdapter<PrivateTeachModel.DataBean, BaseViewHolder> {

    public PrivateTeachRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateTeachModel.DataBean item) {
        ImageView teacherImg = helper.getView(R.id.teacher_img);
        ImageView teacherIntro = helper.getView(R.id.teacher_intro);
        GlideUtils.loadImageCrop(teacherImg.getContext(),item.getCmsImg(),teacherImg);

        String commentHtml = item.getComment();
        // Takes the text between the first double quote and two characters before "style". For
        // <img src="a.png" style="x"> that is "a.png". Without a quote or "style", no intro
        // image is shown.
        int start = commentHtml == null ? -1 : commentHtml.indexOf("\"");
        int end = commentHtml == null ? -1 : commentHtml.indexOf("style")-2;
        if (start >= 0 && end > start) {
            String htmlUrl = commentHtml.substring(start+1, end);
            LogUtils.e(htmlUrl);
            GlideUtils.loadImageCrop(teacherIntro.getContext(),htmlUrl,teacherIntro);
        } else {
            teacherIntro.setImageDrawable(null);
        }


    }
}
