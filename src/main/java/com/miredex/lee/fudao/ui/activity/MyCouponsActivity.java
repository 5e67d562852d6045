/*
 * Shows the user's coupons in a paged list and, when opened with the goods being ordered, lets the
 * user pick one to hand back to the caller. initView reads the goods extra, sets up the adapter
 * and makes the first request. Pull-to-refresh and load-more set isRefresh and call
 * requestCoupons, whose callback sends the page to refreshCoupons or loadMoreCoupons. pageNum and
 * isRefresh are shared between those listeners and the response callback. Tapping use either just
 * finishes with RESULT_OK, or checks the order price against the coupon's threshold before
 * returning the coupon.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.RefreshCallBack;
import com.miredex.lee.fudao.listener.OnCouponsClickListener;
import com.miredex.lee.fudao.model.goods.CouponDataModel;
import com.miredex.lee.fudao.model.goods.CouponsModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.adapter.CouponsAdapter;
import com.miredex.lee.fudao.ui.viewholder.CouponsViewHolder;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.viewfeatures.CouponsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券。带 DeterOrderActivity.ORDER_GOODS（下单的商品）打开时为选券模式，点"立即使用"把优惠券放在
 * "from_deter_order" 里返回；否则"立即使用"只返回 RESULT_OK，由 MainActivity 切到课程页。
 */
public class MyCouponsActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, CouponsView, OnCouponsClickListener {

    private ImageView back;
    private TextView title;
    private RecyclerView couponsRecycler;
    private SmartRefreshLayout refreshView;

    private CouponsAdapter couponsAdapter;
    /**
     * 选券模式下正在下单的商品，浏览模式为 null。
     */
    private GoodsModel orderGoods;
    /**
     * Last page that loaded; it only moves forward in the response callback, so a failed load-more
     * leaves it as is and the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; the callback reads it
     * when the response arrives to choose between replacing and appending.
     */
    private boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupons;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        couponsRecycler = findViewById(R.id.coupons_recycler);
        refreshView = findViewById(R.id.refresh_view);
        title.setText("我的优惠券");
        // Null when the extra is absent, which puts onToUseCoupon in browse mode.
        orderGoods = (GoodsModel) getIntent().getSerializableExtra(DeterOrderActivity.ORDER_GOODS);
        couponsAdapter = new CouponsAdapter(R.layout.adapter_coupons_item_layout, this);
        couponsRecycler.setLayoutManager(new LinearLayoutManager(this));
        couponsRecycler.setAdapter(couponsAdapter);
        // The adapter shows this view when its list is empty, e.g. after a refresh returns no
        // coupons.
        couponsAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        requestCoupons();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void requestCoupons() {
        Map<String, String> map = new HashMap<>();
        // page is fixed here and captured by the callback, so pageNum records the page actually
        // requested. Example: after pages 1 and 2 have loaded, pageNum is 2, a load-more asks for
        // 3, and pageNum becomes 3 only when it arrives.
        final int page = isRefresh ? 1 : pageNum + 1;
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().sendPost(map, "https://api.service.example/sso/gift/giftList", UserInfoManager.getInstance().getToken(), new RefreshCallBack<CouponsModel>(refreshView) {
            @Override
            public void onLoaded(CouponsModel model) {
                pageNum = page;
                if (isRefresh) {
                    refreshCoupons(model.getData());
                } else {
                    loadMoreCoupons(model.getData());
                }
            }
        });
    }

    @Override
    public void refreshCoupons(List<CouponDataModel> data) {
        // Replaces the whole list, so a refresh drops the pages appended before it.
        couponsAdapter.setNewData(data);
    }

    @Override
    public void loadMoreCoupons(List<CouponDataModel> data) {
        // A null or empty page on load-more means the end was reached: nothing is appended and a
        // toast says so.
        if (data != null && data.size() > 0) {
            couponsAdapter.addData(data);
        } else {
            ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        // requestCoupons already asks for page 1 whenever isRefresh is true; this keeps pageNum in
        // step before the response arrives.
        pageNum = 1;
        requestCoupons();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        requestCoupons();
    }

    @Override
    public void onReceiveCoupon(CouponsViewHolder couponsViewHolder, CouponDataModel model) {
        // A coupon without a gift code is ignored; otherwise the view holder does the claim with
        // that code.
        if (!TextUtils.isEmpty(model.getGift_code())) {
            couponsViewHolder.getCoupons(model.getGift_code());
        }
    }

    @Override
    public void onToUseCoupon(CouponDataModel model) {
        // Browse mode: no coupon is returned and no threshold is checked.
        if (orderGoods == null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // 有使用门槛的券，订单金额不到 useLimit 时不能用
        if (model.getHaveLimit() == 1 && Double.parseDouble(orderGoods.getUnitPrice()) < model.getUseLimit()) {
            ToastUtils.showShort(getApplicationContext(), "订单金额满" + model.getUseLimit() + "元才能使用该优惠券");
            return;
        }
        Intent intent = new Intent();
        // The caller reads the chosen coupon back from the result intent under this key.
        intent.putExtra("from_deter_order", model);
        setResult(RESULT_OK, intent);
        finish();
    }
}
