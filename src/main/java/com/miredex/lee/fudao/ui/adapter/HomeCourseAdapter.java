/*
 * Binds a course card: short name, learner count, second image, short intro, and a price whose
 * number part is enlarged and bold while the currency sign keeps the normal style.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;

public class HomeCourseAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {
    public HomeCourseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsModel item) {
        helper.setText(R.id.product_name, item.getShortName());
        // The leading space separates the count from whatever sits before it in the layout.
        helper.setText(R.id.join_num, " " + item.getViewNum() + "人已学习");
        ImageView imageView = helper.getView(R.id.product_img);
        GlideUtils.loadImage(imageView.getContext(), item.getGoodsImg2(), imageView);

        // The intro is set when present; an empty value clears the text.
        if (!TextUtils.isEmpty(item.getShortIntroduce())) {
            helper.setText(R.id.goods_intro, item.getShortIntroduce());
        } else {
            helper.setText(R.id.goods_intro, "");
        }

        // The sign is one character, so the spans from index 1 to length cover only the price. For
        // "99" the text is "￥99", length 3, and the spans cover indexes 1 to 3.
        SpannableStringBuilder builder = new SpannableStringBuilder("￥").append(item.getUnitPrice());
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD); // 字体样式（粗体）
        // 价格数字（不含货币符号）放大显示
        builder.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(imageView.getContext(), 16)), 1, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // EXCLUSIVE_INCLUSIVE makes both spans also cover text later appended at the end, but not
        // text inserted before the number.
        builder.setSpan(styleSpan, 1, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.now_price, builder);
    }
}
