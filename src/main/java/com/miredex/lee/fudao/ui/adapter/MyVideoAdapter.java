/*
 * Binds one row of the user's uploaded videos: upload time, thumbnail and review state. Tapping
 * the thumbnail opens VideoPreviewActivity with preview type 0 and the video URL passed as "path".
 * Tapping the more button deletes nothing itself; it passes the row's position to the listener
 * given at construction.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.activity.VideoPreviewActivity;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.TimeUtil;

public class MyVideoAdapter extends BaseQuickAdapter<PostModel, BaseViewHolder> {

    private OnDeleteListener onDeleteListener;

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public MyVideoAdapter(int layoutResId, OnDeleteListener onDeleteListener) {
        super(layoutResId);
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PostModel item) {

        helper.setText(R.id.upload_date, String.format("上传时间：%s", TimeUtil.getTimeStrFormat(item.getPostTime())));
        ImageView thumbImg = helper.getView(R.id.video_thumb);
        GlideUtils.loadImage(mContext, item.getPostPic(), thumbImg);
        // Concatenating with an empty string turns the value into a String, so a null state shows
        // the text "null".
        helper.setText(R.id.video_state, "" + item.getStateStr());

        thumbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                intent.putExtra("PREVIEW_TYPE", 0);
                intent.putExtra("path", item.getVideourl());
                mContext.startActivity(intent);
            }
        });

        helper.setOnClickListener(R.id.video_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDeleteListener != null) {
                    // getLayoutPosition is read at click time, so the reported index follows the
                    // row's current place even if items moved after binding. With a null listener
                    // the tap does nothing.
                    onDeleteListener.onDelete(helper.getLayoutPosition());
                }
            }
        });
    }
}
