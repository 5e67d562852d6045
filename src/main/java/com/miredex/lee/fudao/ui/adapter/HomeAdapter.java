/*
 * Binds home course rows with a name, a joined count and an image. It optionally shows a section
 * title above one row. Tapping a row opens the course list filtered by that item's goods type.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.activity.CourseListActivity;
import com.miredex.lee.fudao.utils.GlideUtils;

public class HomeAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {
    /**
     * When true, every row's title bar is hidden, whatever its position.
     */
    private boolean hiddenTitle;

    public HomeAdapter(boolean hiddenTitle, int layoutResId) {
        super(layoutResId);
        this.hiddenTitle = hiddenTitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsModel item) {

        if (hiddenTitle) {
            helper.setGone(R.id.linear_title, false);
        } else {
            // Only layout position 1 shows the title. Layout position counts any header views, so
            // it is not the same as the data index.
            if (helper.getLayoutPosition() == 1) {
                helper.setGone(R.id.linear_title, true);
                helper.setText(R.id.title, "精选课程");
            } else {
                // Every other row hides the title explicitly, so a recycled holder that showed it
                // once does not keep it.
                helper.setGone(R.id.linear_title, false);
            }
        }


        helper.setText(R.id.product_name, item.getGoodsName());

        helper.setText(R.id.join_num, item.getViewNum() + "人已参加");

        ImageView imageView = helper.getView(R.id.product_img);

        GlideUtils.loadImage(imageView.getContext(), item.getGoodsImg(), imageView);


        helper.setOnClickListener(R.id.course_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CourseListActivity.class);
                // The goods type goes to the course list as COURSE_TYPE.
                intent.putExtra("COURSE_TYPE", item.getGoodsType());
                v.getContext().startActivity(intent);
            }
        });
    }
}
