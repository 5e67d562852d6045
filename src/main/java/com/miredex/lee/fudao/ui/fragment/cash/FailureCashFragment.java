/*
 * Shows a paged list of cash records filtered by a fixed capitalState value, inside a
 * pull-to-refresh layout. onCreateView binds the views, sets up the adapter and requests page 1. A
 * pull-down resets to page 1 and replaces the list, while a pull-up advances pageNum and appends.
 * pageNum, isRefresh and hasNextPage are shared between the gesture handlers and the request
 * callback: the callback chooses replace or append from isRefresh and rolls pageNum back when a
 * load-more fails. Each animation is finished only if it is running, and only while refreshView is
 * still bound.
 */
package com.miredex.lee.fudao.ui.fragment.cash;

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
import com.miredex.lee.fudao.model.cash.CashModel;
import com.miredex.lee.fudao.ui.adapter.CashRecyclerAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class FailureCashFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    Unbinder unbinder;
    private CashRecyclerAdapter cashRecyclerAdapter;
    /**
     * Rows asked for per request, sent as pageSize.
     */
    private int pageSize = 15;
    /**
     * 1-based page to request; raised before a load-more request and lowered if it fails.
     */
    private int pageNum = 1;
    /**
     * True for the first load and pull-down refresh, so the response replaces the list rather than
     * being appended.
     */
    private boolean isRefresh = false;
    /**
     * Starts true so the first pull-up is allowed; then set from each successful response.
     */
    private boolean hasNextPage = true;//是否有下一页

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's view.
        root = inflater.inflate(R.layout.fragment_cash_list_layout, null);
        unbinder = ButterKnife.bind(this, root);
        // Runs after bind because initView uses the bound recycler and refreshView.
        initView();
        initListener();//注册监听
        // Treats the initial page-1 request as a refresh so its rows replace the adapter contents.
        isRefresh = true;
        requestCashList();
        return root;
    }

    private View root;

    @Override
    protected void initView() {
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
        refreshView.setOnRefreshLoadMoreListener(this);
        cashRecyclerAdapter = new CashRecyclerAdapter(R.layout.cash_item_layout);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(cashRecyclerAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        // Shown by the adapter in place of rows while the list is empty.
        cashRecyclerAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; callbacks that arrive afterwards see refreshView as null and
        // leave the UI alone.
        unbinder.unbind();
    }

    /**
     * 请求提现记录
     */
    private void requestCashList() {
        // Token read on every request and sent through sendGet with the query parameters.
        String token = SharedPreferencesUtils.getToken(getContext());
        Map<String, String> paramsMap = new HashMap<>();
        // The one difference from AllCashFragment's request: this fixed capitalState value is sent
        // along with the paging parameters.
        paramsMap.put("capitalState", "3");//提现失败
        paramsMap.put("pageNum", pageNum + "");
        paramsMap.put("pageSize", pageSize + "");
        OkHttpUtils.getInstance().sendGet(paramsMap, "https://api.cashapp.example/sso/capital/cash", token, new XCallBack<CashModel>() {
            @Override
            public void onSuccess(CashModel object) {
                // Stored before the rows are applied so the next onLoadMore uses this page's flag.
                hasNextPage = object.getData().getParList().isHasNextPage();
                if (isRefresh) {
                    // A refresh replaces all rows with this page; a load-more appends them below
                    // the existing ones.
                    cashRecyclerAdapter.setNewData(object.getData().getParList().getList());
                } else {
                    cashRecyclerAdapter.addData(object.getData().getParList().getList());
                }
                if (refreshView != null) {
                    // Each finish call runs only if its animation is active, so ending a refresh
                    // does not also touch a load-more state, and the reverse.
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();//结束下拉刷新
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();//结束上拉加载
                    }
                }
            }

            @Override
            public void onFailed(Throwable error) {
                if (!isRefresh) {
                    pageNum--;
                }
                // On failure the list is left as it is; a failed load-more steps pageNum back and the animation is stopped.
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();//结束下拉刷新
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();//结束上拉加载
                    }
                }
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // Rolls back the load-more increment: a pull from page 2 asks for 3, and this
                // failure sets pageNum back to 2 so the next pull retries page 3.
                if (!isRefresh) {
                    pageNum--;
                }
                // Shows the message the server returned with the failure code.
                ToastUtils.showShort(getContext(), msg);
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();//结束下拉刷新
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();//结束上拉加载
                    }
                }
            }

            @Override
            public void onAuthFailure(CashModel object) {
                if (!isRefresh) {
                    pageNum--;
                }
                // Shows the message from the auth-failure response body.
                ToastUtils.showShort(getContext(), object.getMsg());
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();//结束下拉刷新
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();//结束上拉加载
                    }
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) {
                    // Any failure path leaves the adapter unchanged, so the rows already loaded
                    // stay on screen.
                    pageNum--;
                }
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();//结束下拉刷新
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();//结束上拉加载
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no next page no request is sent; the toast is shown and the load-more animation is
        // stopped directly.
        if (hasNextPage) {
            pageNum++;
            isRefresh = false;
            requestCashList();
        } else {
            ToastUtils.showShort(getContext(), "没有更多提现记录～");
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 1 so the next response replaces the list and resets hasNextPage.
        pageNum = 1;
        isRefresh = true;
        requestCashList();
    }
}
