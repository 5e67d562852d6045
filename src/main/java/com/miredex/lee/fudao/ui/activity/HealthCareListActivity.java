/*
 * Shows health tips as a two-column grid that pages through a POST endpoint, with pull-to-refresh
 * and load-more. initView sets up the grid, its spacing and the adapter, then asks for the first
 * page. onRefresh resets pageNum to 1 and onLoadMore raises it, and both set isRefresh before
 * calling getHealthCareData. The shared callback then either replaces or appends the list. Every
 * callback ends in finishLoad so the refresh or load indicator stops whatever the outcome.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.HealthCareModel;
import com.miredex.lee.fudao.ui.adapter.HealthCareAdapter;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class HealthCareListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    /**
     * pageSize is sent unchanged as a string parameter. pageNum is 1-based, and isRefresh tells
     * the shared callback whether to replace or append the adapter data.
     */
    private String pageSize = "10";
    private int pageNum = 1;
    private boolean isRefresh = true;
    private HealthCareAdapter healthCareAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_care_list;
    }

    @Override
    protected void initView() {
        title.setText(R.string.health_care);
        healthCareAdapter = new HealthCareAdapter(R.layout.adapter_health_care_layout);
        refreshView.setOnRefreshLoadMoreListener(this);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int left = SizeUtils.dp2px(parent.getContext(), 10);
                // Both parity branches give every item a 10dp inset on the left and right, so the
                // two columns sit 20dp apart and 10dp from the edges.
                if (itemPosition % 2 == 0) {
                    outRect.left = left;
                    outRect.right = left;
                } else {
                    outRect.right = left;
                    outRect.left = left;
                }
                // Positions 0 and 1 form the first row and get a 10dp top gap, while later rows
                // get 20dp; at a density of 3, for example, that is 30px and 60px.
                if (itemPosition > 1) {
                    outRect.top = left * 2;
                } else {
                    outRect.top = left;
                }
            }
        });
        recycler.setAdapter(healthCareAdapter);
        // The first load goes through the refresh path, so it requests page 1 and replaces the
        // adapter data.
        isRefresh = true;
        getHealthCareData();

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // pageNum is raised before the request, and every failure callback lowers it again, so a
        // retry asks for the same page.
        pageNum++;
        getHealthCareData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        isRefresh = true;
        getHealthCareData();
    }

    private void getHealthCareData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", pageSize);
        OkHttpUtils.getInstance().sendPost(params, "https://api.app.example/goods/healthtips", UserInfoManager.getInstance().getToken(), new XCallBack<HealthCareModel>() {
            @Override
            public void onSuccess(HealthCareModel data) {
                // A null list leaves the adapter untouched and only shows the "no more" toast.
                if (data.getData() != null) {
                    if (isRefresh) {
                        healthCareAdapter.setNewData(data.getData());
                    } else {
                        healthCareAdapter.addData(data.getData());
                    }
                } else {
                    ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                }
                finishLoad();
            }

            @Override
            public void onAuthFailure(HealthCareModel authFailureModel) {
                // Only load-more rolls back, since a refresh always asks for page 1; a failed load
                // of page 3 returns pageNum to 2, so the next load-more asks for page 3 again.
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), authFailureModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailed(Throwable e) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String errorCode, String msg) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), msg);
            }
        });
    }

    /**
     * refreshView is checked for null because unbinding clears the field, and a network response
     * can arrive after that.
     */
    private void finishLoad() {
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
