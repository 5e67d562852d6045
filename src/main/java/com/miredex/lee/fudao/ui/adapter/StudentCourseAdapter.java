/*
 * Binds free course items into list rows and opens the detail screen when a row is tapped.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.ui.activity.HealthCareDetailActivity;
import com.miredex.lee.fudao.utils.GlideUtils;

public class StudentCourseAdapter extends BaseQuickAdapter<HealthCareDataModel, BaseViewHolder> {


    public StudentCourseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HealthCareDataModel item) {
        ImageView goodsImg = helper.getView(R.id.course_img);
        GlideUtils.loadImage(mContext, item.getGoodsImg(), goodsImg);
        helper.setText(R.id.course_desc, item.getGoodsName());
        helper.setText(R.id.goods_view_nums, item.getViewNum() + "人学过");
        // The price field always shows the free string, whatever the item holds.
        helper.setText(R.id.course_price, R.string.free);

        helper.setOnClickListener(R.id.student_course_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HealthCareDetailActivity.class);
                // The whole item is passed under the HEALTH_CARE_MODEL key, and the detail
                // activity must read it under that key.
                intent.putExtra("HEALTH_CARE_MODEL", item);
                mContext.startActivity(intent);
            }
        });
    }
}
