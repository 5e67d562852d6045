/*
 * Fills each row from a GoodsModel with the name, a type label chosen from the goods type code,
 * the current price, a struck-through original price and an image.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.utils.GlideUtils;

public class DeterOrderAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {

    public DeterOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsModel goodsModel) {
        baseViewHolder.setText(R.id.product_name, goodsModel.getGoodsName());
        // Codes "1" to "4" each map to a label; any other code sets no text, so a reused row keeps
        // the label of its previous item.
        switch (goodsModel.getGoodsType()) {
            case "1":
                baseViewHolder.setText(R.id.product_type, "幸福课程");
                break;
            case "2":
                baseViewHolder.setText(R.id.product_type, "终身合伙人");
                break;
            case "3":
                baseViewHolder.setText(R.id.product_type, "幸福书籍");
                break;
            case "4":
                baseViewHolder.setText(R.id.product_type, "直播");
                break;
        }
        ImageView productImg = baseViewHolder.getView(R.id.product_img);
        baseViewHolder.setText(R.id.now_price, "￥" + goodsModel.getUnitPrice());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("￥");
        // A null market price falls back to the unit price, so the struck price then equals the
        // current one; e.g. a market price of 199 gives "￥199".
        spannableStringBuilder.append(goodsModel.getMarketPrice() == null ? goodsModel.getUnitPrice() : goodsModel.getMarketPrice());
        // The strikethrough covers the whole text, currency sign included, from 0 to the builder's
        // length.
        spannableStringBuilder.setSpan(new StrikethroughSpan(), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.market_price, spannableStringBuilder);
        // The second image is preferred; the first is used only when the second is null or empty.
        if (TextUtils.isEmpty(goodsModel.getGoodsImg2())) {
            GlideUtils.loadImage(productImg.getContext(), goodsModel.getGoodsImg(), productImg);
        } else {
            GlideUtils.loadImage(productImg.getContext(), goodsModel.getGoodsImg2(), productImg);
        }
    }
}
