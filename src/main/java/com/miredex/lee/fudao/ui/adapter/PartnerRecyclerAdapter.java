/*
 * Binds partner-tier cards whose width is three quarters of the screen. Each card loads an image
 * whose address is cut out of the item's HTML comment. Tapping the tip view builds a GoodsModel
 * from the partner's fields and opens the order confirmation screen, but only when the user is
 * logged in.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

@Deprecated
public class PartnerRecyclerAdapter extends BaseQuickAdapter<PartnerDataModel,BaseViewHolder>{

    public PartnerRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PartnerDataModel item) {
        CardView cardView = helper.getView(R.id.card_view);


        WindowManager wm = (WindowManager) cardView.getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Uses the default display width, so on a 1080-pixel-wide screen the card becomes
        // (int)(0.75 * 1080) = 810 pixels.
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = (int) (0.75 * width);
        cardView.setLayoutParams(layoutParams);

        ImageView contentImage = helper.getView(R.id.content_image);
        String commentHtml = item.getComment();
        // Takes the text between the first double quote and two characters before "style". For
        // <img src="a.png" style="w"> this drops the closing quote and space, giving a.png. If
        // there is no quote, or no "style" after it, the image is cleared instead.
        String imageUrl = null;
        if (commentHtml != null) {
            int start = commentHtml.indexOf("\"")+1;
            int end = commentHtml.indexOf("style")-2;
            if (start > 0 && end >= start) {
                imageUrl = commentHtml.substring(start,end);
            }
        }
        if (imageUrl != null) {
            GlideUtils.loadImage(contentImage.getContext(),imageUrl,contentImage);
        } else {
            // Clearing the image stops a reused card from still showing the previous item's
            // picture when no address is found.
            contentImage.setImageDrawable(null);
        }
        helper.setOnClickListener(R.id.vip_level_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The login state is checked at click time, not at bind time. A user who logs in
                // after the list is shown can proceed without a rebind.
                if (UserInfoManager.getInstance().islogin()) {
                    Intent intent = new Intent(context, DeterOrderActivity.class);
                    GoodsModel goodsModel = new GoodsModel();
                    goodsModel.setGoodsImg(item.getPartnerImg());
                    goodsModel.setGoodsName(item.getPartnerName());
                    goodsModel.setGoodsType("2");
                    // Both prices are turned into strings with String.valueOf, because GoodsModel
                    // takes them as text.
                    goodsModel.setUnitPrice(String.valueOf(item.getUnitPrice()));
                    goodsModel.setId(item.getId());
                    goodsModel.setMarketPrice(String.valueOf(item.getMarketPrice()));
                    intent.putExtra("goodsId", goodsModel);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort(context, "您还未登录");
                }
            }
        });

    }
}
