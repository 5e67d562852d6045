/*
 * Fills course list rows from GoodsModel items through the base adapter's bindView hook: each row
 * shows the goods image, the name and a join count. Rows are reused through a ViewHolder kept as
 * the view tag, so inflation and child view lookups happen only for a fresh row.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.utils.GlideUtils;

public class CourseAdapter extends MyBaseAdapter<GoodsModel> {
    private Context context;
    private LayoutInflater layoutInflater;

    public CourseAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View bindView(int i, View view, ViewGroup viewGroup, GoodsModel course) {
        ViewHolder viewHolder;
        if (view == null) {
            // A null view means there is no row to reuse, so a new one is inflated and its child
            // views are cached in a holder stored as the tag.
            view = layoutInflater.inflate(R.layout.home_course_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.product_img = view.findViewById(R.id.product_img);
            viewHolder.join_nums = view.findViewById(R.id.join_num);
            viewHolder.product_name = view.findViewById(R.id.product_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.product_name.setText(course.getGoodsName());
        // The count gets a leading space, e.g. a view count of 5 gives " 5人已参加".
        viewHolder.join_nums.setText(" " + course.getViewNum() + "人已参加");
        GlideUtils.loadImage(context,course.getGoodsImg(),viewHolder.product_img);
        return view;
    }

    static class ViewHolder {
        ImageView product_img;
        TextView join_nums;
        TextView product_name;
    }
}
