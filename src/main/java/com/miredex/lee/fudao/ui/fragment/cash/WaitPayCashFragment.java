/*
 * Shows a paged list of cash records in a RecyclerView inside a SmartRefreshLayout, loaded from
 * one GET endpoint with capitalState set to "2". onCreateView binds the views, registers this
 * fragment for refresh and load-more, and loads page 1. Refresh resets pageNum to 1 and replaces
 * the list; load-more increments it and appends. The asynchronous callback reads the shared fields
 * isRefresh and pageNum, stores hasNextPage, and after a failed later page puts pageNum back to
 * the previous page.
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

public class WaitPayCashFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    Unbinder unbinder;
    private CashRecyclerAdapter cashRecyclerAdapter;
    private View root;

    /**
     * Number of items per request, sent as pageSize.
     */
    private int pageSize = 15;
    /**
     * 1-based page sent with the next request: onRefresh resets it, onLoadMore increments it, and
     * failure callbacks may set it back to requestedPage - 1.
     */
    private int pageNum = 1;
    /**
     * Read by onSuccess when the response arrives: true replaces the adapter data, false appends
     * to it.
     */
    private boolean isRefresh = false;
    /**
     * Starts true so a load-more before any response still requests; afterwards it holds the last
     * response's isHasNextPage flag.
     */
    private boolean hasNextPage = true;

    @Override
    protected void initListener() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_cash_list_layout, null);
        // Must precede initView, whose calls use the recycler and refreshView fields that binding
        // fills.
        unbinder = ButterKnife.bind(this, root);
        initView();
        initListener();
        // Makes page 1 replace the adapter data instead of being appended.
        isRefresh = true;
        requestCashList();
        return root;
    }

    @Override
    protected void initView() {
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
        refreshView.setOnRefreshLoadMoreListener(this);
        cashRecyclerAdapter = new CashRecyclerAdapter(R.layout.cash_item_layout);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(cashRecyclerAdapter);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        cashRecyclerAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets refreshView to null, which is why each callback checks it before finishing
        // animations.
        unbinder.unbind();
    }

    private void requestCashList() {
        String token = SharedPreferencesUtils.getToken(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("capitalState", "2");
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        // The page this request asked for, so a failure can tell whether pageNum has changed
        // since.
        final int requestedPage = pageNum;
        OkHttpUtils.getInstance().sendGet(map, "https://api.service.example/sso/capital/cash", token, new XCallBack<CashModel>() {
            @Override
            public void onSuccess(CashModel cashModel) {
                // Stored before the list is updated, so the next onLoadMore sees the newest flag.
                hasNextPage = cashModel.getData().getParList().isHasNextPage();
                if (isRefresh) {
                    cashRecyclerAdapter.setNewData(cashModel.getData().getParList().getList());
                } else {
                    cashRecyclerAdapter.addData(cashModel.getData().getParList().getList());
                }
                // Only a running animation is finished; the first load from onCreateView starts
                // neither.
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Rolls back a failed load-more. Example: on page 1, load-more requests page 2; if
                // it fails while pageNum is still 2, pageNum becomes 1 and the next load-more asks
                // for page 2 again. If a refresh has already reset pageNum to 1, or the failed
                // page was 1, nothing changes.
                if (pageNum == requestedPage && requestedPage > 1) pageNum = requestedPage - 1;
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailedCode(String code, String message) {

                // Shows the server's message; the rollback and animation handling below match the
                // other failure paths.
                ToastUtils.showShort(getContext(), message);
                if (pageNum == requestedPage && requestedPage > 1) pageNum = requestedPage - 1;
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onAuthFailure(CashModel cashModel) {
                // The toast text is the response model's getMsg.
                ToastUtils.showShort(getContext(), cashModel.getMsg());
                if (pageNum == requestedPage && requestedPage > 1) pageNum = requestedPage - 1;
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (pageNum == requestedPage && requestedPage > 1) pageNum = requestedPage - 1;
                if (refreshView != null) {
                    if (refreshView.isRefreshing()) {
                        refreshView.finishRefresh();
                    }
                    if (refreshView.isLoading()) {
                        refreshView.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no next page, no request is made; a toast is shown and the load-more animation is
        // stopped here.
        if (hasNextPage) {
            // Incremented before requestCashList because that method reads pageNum into the query.
            pageNum++;
            isRefresh = false;
            requestCashList();
        } else {
            ToastUtils.showShort(getContext(), "没有更多提现记录～");
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always starts over at page 1, and isRefresh makes the result replace the list.
        pageNum = 1;
        isRefresh = true;
        requestCashList();
    }
}
