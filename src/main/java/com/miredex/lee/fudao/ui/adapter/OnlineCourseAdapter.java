/*
 * Binds an online course card: the name, participant count and cover image, a current price drawn
 * larger and bold, and a struck-through market price.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;

public class OnlineCourseAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {
    public OnlineCourseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsModel item) {

        helper.setText(R.id.product_name, item.getGoodsName());

        helper.setText(R.id.join_num, " " + item.getViewNum() + "人已参与");
        ImageView productImg = helper.getView(R.id.product_img);
        // Only the second image field is used here, with no fallback to the first.
        GlideUtils.loadImage(productImg.getContext(), item.getGoodsImg2(), productImg);

        SpannableStringBuilder spannableString = new SpannableStringBuilder("￥").append(item.getUnitPrice());
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Starting at index 1 skips the "￥" sign, so only the price gets the 16sp size and bold;
        // for a price "99", the spans cover "99" in "￥99". SPAN_EXCLUSIVE_INCLUSIVE means any text
        // appended at the end later would take on the same styling.
        spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(productImg.getContext(), 16f)), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(boldSpan, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.now_price, spannableString);

        SpannableStringBuilder marketSpannable = new SpannableStringBuilder("市场价:￥").append(item.getMarketPrice());
        StrikethroughSpan marketLineSpan = new StrikethroughSpan();
        // The strike covers the whole string, including the label "市场价:￥".
        marketSpannable.setSpan(marketLineSpan, 0, marketSpannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.market_price, marketSpannable);
    }
}
