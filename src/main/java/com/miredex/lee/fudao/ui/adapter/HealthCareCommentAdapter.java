/*
 * Binds one comment row: the commenter's name and avatar from the nested user object, then the
 * comment time, the text and a star rating rounded from the stars value.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.HealthCareCommentListModel;
import com.miredex.lee.fudao.model.goods.HealthCareUserModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.hedgehog.ratingbar.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class HealthCareCommentAdapter extends BaseQuickAdapter<HealthCareCommentListModel, BaseViewHolder> {

    public HealthCareCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthCareCommentListModel item) {
        CircleImageView headImg = helper.getView(R.id.head_img);

        // The name and avatar are set from the user object, or cleared when it is absent.
        if (item.getUserobj() != null) {
            HealthCareUserModel userobj = item.getUserobj();
            // The WeChat name is preferred. The real name is shown when the WeChat name is empty,
            // even if the real name is empty too.
            if (!TextUtils.isEmpty(userobj.getWechatName())) {
                helper.setText(R.id.user_name, userobj.getWechatName());
            } else {
                helper.setText(R.id.user_name, userobj.getRealName());
            }
            GlideUtils.loadHeadImage(mContext, userobj.getWechatImg(), headImg);
        } else {
            helper.setText(R.id.user_name, "");
            // The head-image loader is still called, with a null URL, so a row whose user object
            // is missing goes through the same load call as the others.
            GlideUtils.loadHeadImage(mContext, null, headImg);
        }
        helper.setText(R.id.comment_time, item.getCreateTime());

        helper.setText(R.id.comment, item.getComment());

        RatingBar ratingBar = helper.getView(R.id.goods_rating);

        // The stars value is rounded to whole stars, so 3.5 shows as 4 and 3.4 as 3.
        ratingBar.setStar(Math.round(item.getStars()));
    }
}
