package com.miredex.lee.fudao.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.order.OrderDetailDataListModel;
import com.miredex.lee.fudao.utils.GlideUtils;

public class OrderDetailRecyclerAdapter extends BaseQuickAdapter<OrderDetailDataListModel, BaseViewHolder> {

    public OrderDetailRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailDataListModel item) {
        // The type label comes from keywords in the name, checked in order: a name with both "课程"
        // and "书籍" shows "幸福课程". No match clears the label; a null name throws.
        String goodsName = item.getGoodsName();
        if(goodsName.contains("课程")) {
            helper.setText(R.id.goods_type, "幸福课程");
        } else if(goodsName.contains("合伙人")) {
            helper.setText(R.id.goods_type, "终身合伙人");
        } else if(goodsName.contains("书籍")) {
            helper.setText(R.id.goods_type, "幸福书籍");
        } else {
            helper.setText(R.id.goods_type, "");
        }
        helper.setText(R.id.goods_name, goodsName);
        ImageView goodsImg = helper.getView(R.id.goods_img);
        GlideUtils.loadImage(goodsImg.getContext(), item.getGoodsImg(), goodsImg);
        helper.setText(R.id.goods_num, "x " + item.getNum());
        helper.setText(R.id.goods_price, "￥ " + item.getUnitPrice());
    }
}
