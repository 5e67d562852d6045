/*
 * Binds share posts into a two-column grid of video thumbnails, sizing each thumbnail from the
 * post's aspect ratio before loading its picture and showing the view count.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;

public class StudentShareAdapter extends BaseQuickAdapter<PostModel, BaseViewHolder> {


    public StudentShareAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostModel item) {
        ImageView videoThumb = helper.getView(R.id.video_thumb_iv);

        // Half the screen width minus 2 dp lets two columns fit with a small gap; on a 1080 px
        // screen where 2 dp is 6 px this gives 540 - 6 = 534.
        int initWidth = SizeUtils.getScreenWidth(mContext) / 2 - SizeUtils.dp2px(mContext, 2);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoThumb.getLayoutParams();

        layoutParams.width = initWidth;

        // The ratio is used as width over height and must parse as a float: with width 534 and
        // ratio 0.75, the height is 712. Empty, zero or negative ratios fall back to a square
        // thumbnail.
        if (!TextUtils.isEmpty(item.getRatio())) {
            float v = Float.valueOf(item.getRatio());

            if (v > 0) {
                layoutParams.height = (int) (initWidth / v);
            } else {
                layoutParams.height = initWidth;
            }
        } else {
            layoutParams.height = initWidth;
        }

        videoThumb.setLayoutParams(layoutParams);
        GlideUtils.loadImage(mContext, item.getPostPic(), videoThumb);
        helper.setText(R.id.video_play_num, String.valueOf(item.getViewCount()));
    }
}
