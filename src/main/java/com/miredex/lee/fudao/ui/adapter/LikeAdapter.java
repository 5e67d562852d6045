package com.miredex.lee.fudao.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.utils.GlideUtils;

/**
 * Users who liked a post: avatar, name and a follow button whose tap reports the row.
 */
public class LikeAdapter extends BaseQuickAdapter<PostAuthorModel, BaseViewHolder> {

    private onFoucsClickListener listener;

    public LikeAdapter(int layoutResId, onFoucsClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PostAuthorModel item) {
        ImageView headImg = helper.getView(R.id.like_user_img);
        GlideUtils.loadHeadImage(mContext, item.getHeadurl(), headImg);
        helper.setText(R.id.like_user_name, item.getName());
        // As on the post page: 0 can follow, 1 has followed, any other value has no button.
        helper.setGone(R.id.like_follow_img, item.getIsFollow() == 0 || item.getIsFollow() == 1);
        helper.setImageResource(R.id.like_follow_img, item.getIsFollow() == 1 ? R.drawable.had_focused : R.drawable.focus_person);
        helper.setOnClickListener(R.id.like_follow_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFocus(helper.getLayoutPosition());
                }
            }
        });
    }

    public interface onFoucsClickListener {
        void onFocus(int position);
    }
}
