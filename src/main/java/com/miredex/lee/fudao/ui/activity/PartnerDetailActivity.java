/*
 * Shows one partner tier: the cover image is picked from the tier position passed in the launching
 * intent, and the title comes from a serialized PartnerDataModel passed in the same intent.
 * initView stores that model in a field. The quick-buy handler later copies the model's image,
 * name, id and prices into a new GoodsModel and opens DeterOrderActivity with it. So initView must
 * run before any click reaches the handler.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;

/**
 * 类描述:合伙人
 * 类名称: com.miredex.lee.fudao.ui.activity.PartnerDetailActivity
 */
public class PartnerDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.partner_frame)
    FrameLayout partnerFrame;
    @BindView(R.id.partner_img)
    ImageView partnerImg;
    //合伙人等级位置，用于选择封面图
    public static final String PARTNER = "PARTNER";
    //合伙人详情数据
    public static final String PARTNERDETAIL = "PARTNERDETAIL";
    /**
     * Four covers, indexed by the tier position modulo 4. For example, position 5 gives 5 % 4 = 1
     * and shows the gold cover, and position 4 wraps back to the silver cover.
     */
    private int[] resid = {R.drawable.sliver_partner_cover, R.drawable.gold_partner_cover,
            R.drawable.platinum_partner_cover, R.drawable.diamond_partner_cover};
    @BindView(R.id.quick_buy)
    TextView quickBuy;
    private PartnerDataModel partnerDataModel;//传递给订单界面

    @Override
    protected void initView() {
        int position = getIntent().getIntExtra(PARTNER, 0);
        int value = position % 4;
        partnerImg.setImageResource(resid[value]);
        // The quick-buy handler reuses this same instance, so the order screen receives exactly
        // the data this screen was opened with.
        partnerDataModel = (PartnerDataModel) getIntent().getSerializableExtra(PARTNERDETAIL);
        title.setText(partnerDataModel.getPartnerName());
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        quickBuy.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_partner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.quick_buy:
                Intent intent = new Intent(this,DeterOrderActivity.class);
                // The flag 1 together with goods type "2" below tells the order screen that this
                // purchase is a partner tier rather than an ordinary product.
                intent.putExtra("ispartner",1);
                GoodsModel goodsModel = new GoodsModel();
                goodsModel.setGoodsImg(partnerDataModel.getPartnerImg());
                goodsModel.setGoodsName(partnerDataModel.getPartnerName());
                goodsModel.setGoodsType("2");
                // GoodsModel takes prices as strings, so the model's price values are converted
                // with String.valueOf before they are copied.
                goodsModel.setUnitPrice(String.valueOf(partnerDataModel.getUnitPrice()));
                goodsModel.setId(partnerDataModel.getId());
                goodsModel.setMarketPrice(String.valueOf(partnerDataModel.getMarketPrice()));
                intent.putExtra("goodsId",goodsModel);
                startActivity(intent);
                break;
        }
    }
}
