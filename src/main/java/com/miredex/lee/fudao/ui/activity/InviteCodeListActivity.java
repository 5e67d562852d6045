/*
 * Shows a paged list of invite codes fetched from the server, with pull-to-refresh and load-more
 * on a SmartRefreshLayout. initView sets up the list and sends the first request. onRefresh and
 * onLoadMore adjust pageNum and isrefresh and then call requestCodeList, whose callback either
 * replaces or appends the adapter's rows depending on isrefresh. hasNextPage from the last reply
 * decides whether load-more contacts the server at all. Every callback path stops both the refresh
 * and the load-more indicators.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.invitecode.InviteCodeModel;
import com.miredex.lee.fudao.ui.adapter.InviteCodeAdapter;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码列表
 */
public class InviteCodeListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.invite_code_recycler)
    RecyclerView inviteCodeRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private InviteCodeAdapter inviteCodeAdapter;
    /**
     * Paging state shared by the listeners and the request callback. pageNum is 1-based, isrefresh
     * chooses replace versus append, and hasNextPage stays false until a successful reply sets it.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private boolean isrefresh = true;
    private boolean hasNextPage = false;

    @Override
    protected void initView() {
        title.setText(R.string.invite_code);
        back.setOnClickListener(this);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);

        inviteCodeAdapter = new InviteCodeAdapter(R.layout.invite_code_item_layout);
        inviteCodeRecycler.setLayoutManager(new LinearLayoutManager(this));
        inviteCodeRecycler.setAdapter(inviteCodeAdapter);
        // Adds a bottom offset of 1dp under each row, converted to pixels for the screen density,
        // giving a thin gap between items.
        inviteCodeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = SizeUtils.dp2px(parent.getContext(), 1.0F);
            }
        });
        // Inflated with no parent view; the adapter shows it while its data list is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        inviteCodeAdapter.setEmptyView(view);
        requestCodeList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_code_list;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Resets to the first page so that the reply replaces the list instead of appending to it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.pageNum = 1;
        isrefresh = true;
        requestCodeList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When the last reply said there is no next page, no request is sent. The indicator is
        // stopped and a toast is shown instead.
        if (!hasNextPage) {
            refreshLayout.finishLoadMore();
            ToastUtils.showShort(InviteCodeListActivity.this, "没有更多了～");
        } else {
            // The page is advanced before the request is sent, and the failure callbacks step it
            // back if the request fails.
            this.pageNum++;
            isrefresh = false;
            requestCodeList();
        }
    }

    /**
     * 请求列表
     */
    private void requestCodeList() {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // Remembers which page this request asked for, so a failure only rolls pageNum back when
        // no later refresh or load-more has changed it meanwhile. Example: load-more sends page 3
        // and fails while pageNum is still 3, so pageNum returns to 2. If a refresh had already
        // reset pageNum to 1, requestedPage 3 does not match and nothing is undone.
        final int requestedPage = pageNum;
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/sso/coupon/list", token, new XCallBack<InviteCodeModel>() {
            @Override
            public void onSuccess(InviteCodeModel inviteCodeModel) {
                hasNextPage = inviteCodeModel.getData().isHasNextPage();
                // isrefresh is read when the reply arrives, not when the request was sent, so it
                // reflects the most recent refresh or load-more call.
                if (isrefresh) {
                    inviteCodeAdapter.setNewData(inviteCodeModel.getData().getList());
                } else {
                    inviteCodeAdapter.addData(inviteCodeModel.getData().getList());
                }
                // refreshView can be null here if the views were unbound before the reply came
                // back.
                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A transport failure shows no toast; only the page counter and the indicators are
                // restored.
                if (!isrefresh && pageNum == requestedPage) pageNum--;
                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
            }

            @Override
            public void onFailedCode(String code, String message) {
                if (!isrefresh && pageNum == requestedPage) pageNum--;
                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
                ToastUtils.showShort(InviteCodeListActivity.this, message);
            }

            @Override
            public void onAuthFailure(InviteCodeModel inviteCodeModel) {
                if (!isrefresh && pageNum == requestedPage) pageNum--;
                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
                ToastUtils.showShort(InviteCodeListActivity.this, inviteCodeModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isrefresh && pageNum == requestedPage) pageNum--;
                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
                ToastUtils.showShort(InviteCodeListActivity.this, errorModel.getMessage());
            }
        });
    }
}
