/*
 * Fills each followed-author row with a head image, loaded into a rounded image view, and the
 * author's name.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class FocusAdapter extends BaseQuickAdapter<PostAuthorModel,BaseViewHolder> {


    public FocusAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PostAuthorModel postAuthor) {
        RoundedImageView roundedImageView = baseViewHolder.getView(R.id.user_img);
        // Head images go through loadHeadImage rather than the plain loadImage call, using the
        // base adapter's mContext.
        GlideUtils.loadHeadImage(mContext,postAuthor.getHeadurl(),roundedImageView);
        // An empty name clears the user_name text.
        if (!TextUtils.isEmpty(postAuthor.getName())){
            baseViewHolder.setText(R.id.user_name,postAuthor.getName());
        } else {
            baseViewHolder.setText(R.id.user_name,"");
        }
    }
}
