/*
 * Shows a carousel of partner tier images, each sized to 70% of the screen width. The image
 * depends only on the row's position, cycling through the four tier drawables.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.utils.SizeUtils;

public class HomePartnerAdapter extends BaseQuickAdapter<PartnerDataModel, BaseViewHolder> {
    /**
     * The four tier drawables, in the order they repeat.
     */
    private int[] imageResource = {
            R.drawable.home_sliver_partner,
            R.drawable.home_gold_partner,
            R.drawable.home_platinum_partner,
            R.drawable.home_diamond_partner,
    };

    public HomePartnerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerDataModel item) {
        ImageView imageView = helper.getView(R.id.home_partner_img);
        int width = SizeUtils.getScreenWidth(MyApplication.getInstance());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // For example, on a 1080 px wide screen this gives 756 px. Height wraps the image.
        layoutParams.width = (int) (width * 0.7);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);

        // The position mod 4 picks the drawable, so position 5 gets index 1, the gold image.
        int position = helper.getLayoutPosition();

        // 按位置循环使用各级合伙人图片
        imageView.setImageResource(imageResource[position % imageResource.length]);
    }


}
