/*
 * Shows orders in the TYPE_HAD_OVER state in a paged list with pull-to-refresh, using the same row
 * adapter and layout as AllOrderFragment but with no row actions. Each request sends orderState,
 * pageNum and pageSize to the order query endpoint. The callback replaces the rows on refresh or
 * appends them on load-more, and every failure path steps pageNum back after a load-more. Lists
 * load when the page becomes visible and on pull-to-refresh; onCreateView requests nothing.
 */
package com.miredex.lee.fudao.ui.fragment.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.order.MyOrderModel;
import com.miredex.lee.fudao.model.order.UserOrderListItemModel;
import com.miredex.lee.fudao.ui.adapter.OrderItemRecyclerAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderOverFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{
    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    Unbinder unbinder;
    private List<UserOrderListItemModel> datas;
    private OrderItemRecyclerAdapter orderItemRecyclerAdapter;
    private int pageSize = 10;
    private int pageNum = 1;
    private boolean hasNextPage = true;
    private boolean isRefresh = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initListener();
        return view;
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();

        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);

        orderItemRecyclerAdapter = new OrderItemRecyclerAdapter(R.layout.order_item_wait_pay_layout);
        orderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        orderRecycler.setAdapter(orderItemRecyclerAdapter);
        orderRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(), 15);
                }
            }
        });

        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        orderItemRecyclerAdapter.setEmptyView(view);
        // Load-more stays off while the rows do not fill the screen.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);

    }

    /**
     * No adapter listener is set here, so this list has no cancel, pay, delete or buy-again
     * handling.
     */
    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1, so the callback replaces every row.
        pageNum = 1;
        requestOrderList();
        isRefresh = true;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (hasNextPage) {
            pageNum++;
            // Set before the request, so the callback sees false and appends the rows.
            isRefresh = false;
            requestOrderList();
        } else {
            ToastUtils.showShort(getContext(), "已经是最后一页了～");
            refreshLayout.finishLoadMore();
        }
    }

    private void requestOrderList() {
        String token = SharedPreferencesUtils.getToken(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        // Limits the query to finished orders. This is the only parameter that differs from
        // AllOrderFragment's request.
        params.put("orderState", String.valueOf(OrderItemRecyclerAdapter.TYPE_HAD_OVER));
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/sso/order/queryList", token, new XCallBack<MyOrderModel>() {
            @Override
            public void onSuccess(MyOrderModel myOrderModel) {
                List<UserOrderListItemModel> list = myOrderModel.getData().getList();
                // A null list counts as the last page, and that same list value is then passed to
                // the adapter.
                if (list != null) {
                    // With pageSize 10, a page of 10 rows allows another load-more and a page of 4
                    // rows ends paging.
                    hasNextPage = myOrderModel.getData().getList().size() >= pageSize;
                } else {
                    hasNextPage = false;
                }
                if (isRefresh) {
                    orderItemRecyclerAdapter.setNewData(myOrderModel.getData().getList());
                } else {
                    orderItemRecyclerAdapter.addData(myOrderModel.getData().getList());
                }
                finishLoad();
            }

            @Override
            public void onFailed(Throwable e) {
                // Failures restore the page number without a toast, so the next load-more asks for
                // the same page again.
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onAuthFailure(MyOrderModel myOrderModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads from page 1 each time the page becomes visible, with no check that the view
        // exists.
        if (isVisibleToUser) {
            pageNum = 1;
            isRefresh = true;
            requestOrderList();
        }
    }

    private void finishLoad() {
        // The null check covers responses that arrive after onDestroyView has cleared refreshView.
        if (refreshView != null) {
            if (refreshView.isRefreshing()) {
                refreshView.finishRefresh();
            }
            if (refreshView.isLoading()) {
                refreshView.finishLoadMore();
            }
        }
    }
}
