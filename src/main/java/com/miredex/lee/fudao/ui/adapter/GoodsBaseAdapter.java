/*
 * Fills rows for the goods in a user's order with the image, the name, the unit price after a
 * currency sign and the quantity, each taken from a UserOrderListItemModel. Reused rows keep their
 * child views in a tag-held ViewHolder, so lookups run only when a row is first inflated.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.order.UserOrderListItemModel;
import com.miredex.lee.fudao.utils.GlideUtils;

/**
 * 订单商品
 */

public class GoodsBaseAdapter extends MyBaseAdapter<UserOrderListItemModel> {
    private Context context;
    private LayoutInflater inflater;

    public GoodsBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected View bindView(int i, View convertView, ViewGroup viewGroup, UserOrderListItemModel goodsModel) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_item_goods_item_layout, null);
            holder = new ViewHolder();
            holder.goods_img = convertView.findViewById(R.id.goods_img);
            holder.goods_type = convertView.findViewById(R.id.goods_type);
            holder.goods_name = convertView.findViewById(R.id.goods_name);
            holder.goods_price = convertView.findViewById(R.id.goods_price);
            holder.goods_num = convertView.findViewById(R.id.goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.loadImage(context, goodsModel.getGoodsImg(), holder.goods_img);
        // The type label is hidden on every bind, so the text the switch below sets is not shown.
        holder.goods_type.setVisibility(View.GONE);
        holder.goods_name.setText(goodsModel.getGoodsName());
        holder.goods_price.setText("￥" + goodsModel.getUnitPrice());
        // Quantity is prefixed with "x", e.g. a num of 2 shows "x2", just as the price line puts
        // "￥" before the unit price.
        holder.goods_num.setText("x" + goodsModel.getNum());
        // Order types 1 to 3 map to labels; any other type sets no text, leaving what a reused row
        // held before.
        switch (goodsModel.getOrderType()) {
            case 1:
                holder.goods_type.setText("幸福课程");
                break;
            case 2:
                holder.goods_type.setText("终身合伙人");
                break;
            case 3:
                holder.goods_type.setText("幸福书籍");
                break;
        }
        return convertView;
    }


    static class ViewHolder {
        ImageView goods_img;
        TextView goods_type;
        TextView goods_name;
        TextView goods_price;
        TextView goods_num;
    }
}
