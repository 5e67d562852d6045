/*
 * Binds each item in the efficacy list: image, name, a learned-by count, a fixed free price, a
 * star rating rounded from the score, and the raw score. Tapping the root view opens the detail
 * screen with the whole model.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.ui.activity.HealthCareDetailActivity;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.hedgehog.ratingbar.RatingBar;
import com.makeramen.roundedimageview.RoundedImageView;

//功效列表
public class HealthCareAdapter extends BaseQuickAdapter<HealthCareDataModel, BaseViewHolder> {
    public HealthCareAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HealthCareDataModel item) {
        RoundedImageView goodsImg = helper.getView(R.id.goods_img);
        GlideUtils.loadImage(mContext,item.getGoodsImg(), goodsImg);

        helper.setText(R.id.goods_name,item.getGoodsName());

        helper.setText(R.id.goods_view_nums,item.getViewNum() +"人学过");


        // The price always shows the free string resource, whatever the model holds.
        helper.setText(R.id.goods_price,R.string.free);

        RatingBar ratingBar = helper.getView(R.id.goods_rating);

        // The score is rounded to whole stars, so 4.5 becomes 5 and 4.4 becomes 4. The exact score
        // still shows as text below.
        ratingBar.setStar(Math.round(item.getScore()));

        helper.setText(R.id.goods_score,item.getScore() +"");

        helper.setOnClickListener(R.id.health_care_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,HealthCareDetailActivity.class);
                // The whole model goes in as an extra, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("HEALTH_CARE_MODEL", item);
                mContext.startActivity(intent);
            }
        });
    }
}
