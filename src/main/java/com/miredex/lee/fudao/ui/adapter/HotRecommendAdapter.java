package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.utils.GlideUtils;

/**
 * Hot recommended courses on the home page: image, name and price. A tap opens the course intro.
 */
public class HotRecommendAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {

    public HotRecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsModel item) {
        ImageView imageView = helper.getView(R.id.hot_recommend_img);
        GlideUtils.loadImage(mContext, item.getGoodsImg(), imageView);
        helper.setText(R.id.hot_recommend_name, item.getGoodsName());
        helper.setText(R.id.hot_recommend_price, "￥" + item.getUnitPrice());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the home page's course list: the id as a String and the type.
                Intent intent = new Intent(v.getContext(), CourseIntroActivity.class);
                intent.putExtra("goodsId", String.valueOf(item.getId()));
                intent.putExtra("goodsType", item.getGoodsType());
                v.getContext().startActivity(intent);
            }
        });
    }
}
