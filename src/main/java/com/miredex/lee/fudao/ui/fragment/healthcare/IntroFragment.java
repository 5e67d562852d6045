/*
 * Shows the introduction of a health-care item: name, star rating, score, number of learners,
 * price and an HTML description in a web view. The item comes from the fragment arguments and
 * fills the views once in initView. A score breakdown set through setScoreInfo replaces the
 * displayed score, either at once when the views exist or at the end of initView when it was
 * stored earlier.
 */
package com.miredex.lee.fudao.ui.fragment.healthcare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.model.goods.HealthCareScoreInfoModel;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.ui.view.X5WebView;
import com.miredex.lee.fudao.utils.LogUtils;
import com.hedgehog.ratingbar.RatingBar;

public class IntroFragment extends BaseFragment {
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_rating)
    RatingBar goodsRating;
    @BindView(R.id.goods_score)
    TextView goodsScore;
    @BindView(R.id.goods_view_nums)
    TextView goodsViewNums;
    @BindView(R.id.goods_price)
    TextView goodsPrice;
    @BindView(R.id.root_linear)
    LinearLayout rootLinear;

    @BindView(R.id.webView)
    X5WebView webView;

    Unbinder unbinder;
    private View root;
    private HealthCareDataModel healthCareDataModel;
    private HealthCareScoreInfoModel scoreInfo;
    /**
     * Set only after initView has run, so setScoreInfo before then just stores the breakdown.
     */
    private boolean isInit = false;

    public static IntroFragment newInstance(HealthCareDataModel healthCareDataModel) {
        IntroFragment fragment = new IntroFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("health_care", healthCareDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_intro, null);
            unbinder = ButterKnife.bind(this, root);
            initView();
            initListener();
            isInit = true;
        }
        return root;
    }

    @Override
    protected void initView() {
        healthCareDataModel = (HealthCareDataModel) getArguments().getSerializable("health_care");
        if (healthCareDataModel != null) {
            goodsName.setText(healthCareDataModel.getGoodsName());
            // The score is rounded to whole stars, so 4.5 shows five stars and 4.4 shows four,
            // while the text shows the exact value.
            goodsRating.setStar(Math.round(healthCareDataModel.getScore()));
            goodsScore.setText("" + healthCareDataModel.getScore());
            goodsViewNums.setText(healthCareDataModel.getViewNum() + "人学过");

            // Any price that is not a number, or is null, fails to parse and
            // stays 0, which is shown as free.
            BigDecimal price=BigDecimal.ZERO;
            try {
                  price=new BigDecimal(healthCareDataModel.getUnitPrice());
            }catch (Exception e){

            }
            // compareTo ignores scale, so "0.00" also counts as free.
            if (price.compareTo(BigDecimal.ZERO)==0){
                goodsPrice.setText(R.string.free);
            }else {
                // Trailing zeros are dropped and plain notation kept, so "12.50" shows as 12.5 and
                // "10.00" as 10 rather than 1E+1.
                goodsPrice.setText(price.stripTrailingZeros().toPlainString());
            }

            if (!TextUtils.isEmpty(healthCareDataModel.getComment())) {
                LogUtils.e(""+healthCareDataModel.getComment());
                // The description is loaded as UTF-8 HTML with no base URL; an empty description
                // leaves the web view blank.
                webView.loadDataWithBaseURL(null, healthCareDataModel.getComment(), "text/html", "utf-8", null);
            }
        }
        // Applies a breakdown that arrived before the views existed.
        if (scoreInfo != null) {
            goodsScore.setText("" + scoreInfo.getScore());
        }
    }

    @Override
    protected void initListener() {

    }

    public void setScoreInfo(HealthCareScoreInfoModel scoreInfo) {
        this.scoreInfo = scoreInfo;

        if (isInit && this.scoreInfo != null) {
            goodsScore.setText("" + scoreInfo.getScore());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
