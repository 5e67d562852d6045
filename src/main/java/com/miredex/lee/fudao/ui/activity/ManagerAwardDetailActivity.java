/*
 * Shows one month's management fee. The month and amount come from a ManagerAwardListModel passed
 * in the intent under "data", and the detail rows are fetched from the server in pages of 10.
 * pageNum, isRefresh and hasNextPage are shared between onRefresh, onLoadMore and the request
 * callbacks: refresh resets to page 1 and replaces the rows, load-more moves to the next page and
 * appends, and a failed load-more steps pageNum back. Without the intent extra the screen shows a
 * toast, makes no request and closes shortly after.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardListModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardPageDataListModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardPageDataModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardPageModel;
import com.miredex.lee.fudao.ui.adapter.ManagerAwardDetailAdapter;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理奖详情
 */

public class ManagerAwardDetailActivity extends BaseActivity implements View.OnClickListener,OnRefreshLoadMoreListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.down_arrow)
    ImageView downArrow;
    @BindView(R.id.award_price)
    TextView awardPrice;
    @BindView(R.id.date_award)
    TextView dateAward;
    @BindView(R.id.expand_rela)
    RelativeLayout expandRela;
    @BindView(R.id.detail_recycler)
    RecyclerView detailRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    //请求数据相关
    private String pageSize = "10";

    /**
     * Page now shown or being requested. It starts at 1 on each refresh and only goes up on
     * load-more.
     */
    private int pageNum;//页码
    /**
     * Set before each request so the shared callback knows whether to replace or append rows, and
     * whether to roll back pageNum on failure.
     */
    private boolean isRefresh = true;//是否刷新状态,默认为true
    /**
     * Taken from the last successful response. It starts true so the first load-more is allowed to
     * ask.
     */
    private boolean hasNextPage = true;

    private ManagerAwardDetailAdapter managerAwardDetailAdapter;
    /**
     * Null when the intent lacked the extra. Every request path checks it first, since
     * requestListData reads its date without a check.
     */
    private ManagerAwardListModel managerAwardListModel;


    @Override
    protected void initView() {
        title.setText(R.string.manager_award);
        if (getIntent().hasExtra("data")) {
            managerAwardListModel = (ManagerAwardListModel) getIntent().getSerializableExtra("data");
        }else {
            ToastUtils.showShort(getApplicationContext(),"管理奖详情找不到了");
            // finish is posted 100ms later, so initView still runs to the end. With the model null
            // it skips the request and the screen stays empty until it closes.
            back.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },100);
        }
        managerAwardDetailAdapter = new ManagerAwardDetailAdapter(R.layout.adapter_manager_award_detail);
        detailRecycler.setLayoutManager(new LinearLayoutManager(this));
        detailRecycler.setAdapter(managerAwardDetailAdapter);
        detailRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every row except the first gets a 1dp top offset, drawn as a gap between rows.
                if (itemPosition > 0) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(),1);
                }
            }
        });
        if (managerAwardListModel != null) {
            // getDate must be non-null. Its hyphens become dots for display, so "a-b" shows as
            // "a.b" before the suffix, while requests send the unchanged value.
            dateAward.setText(managerAwardListModel.getDate().replace("-",".")+"月份管理奖");
            // Provisional amount from the intent; the first successful response overwrites it with
            // getParAmount.
            awardPrice.setText("￥"+managerAwardListModel.getAmout());
            isRefresh = true;
            pageNum = 1;
            requestListData();
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (managerAwardListModel != null) {
            if (hasNextPage) {
                isRefresh = false;
                // Raised before the request; if the request fails, the callbacks step it back. For
                // example, after page 2 a failed load-more goes to 3 and then back to 2, so the
                // next attempt asks for 3 again.
                pageNum++;
                requestListData();
            }else {
                // With no next page, the indicator is closed here, because no request and so no
                // finishLoad follows.
                ToastUtils.showShort(getApplicationContext(),R.string.no_any_more);
                refreshLayout.finishLoadMore();
            }
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (managerAwardListModel != null) {
            isRefresh = true;
            pageNum = 1;
            requestListData();
        }else {
            refreshLayout.finishRefresh();
        }
    }

    private void requestListData() {
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",""+pageNum);
        map.put("pageSize",pageSize);
        map.put("month",managerAwardListModel.getDate());
        OkHttpUtils.getInstance().sendGet(map, "https://api.app.example/sso/capital/capital/11", UserInfoManager.getInstance().getToken(), new XCallBack<ManagerAwardPageModel>() {
            @Override
            public void onSuccess(ManagerAwardPageModel pageModel) {
                ManagerAwardPageDataModel data = pageModel.getData();
                if (data != null) {
                    if (awardPrice != null) {
                        awardPrice.setText("￥"+data.getParAmount());
                    }
                    ManagerAwardPageDataListModel parList = data.getParList();
                    // getParList is used without a null check, so the response must carry it
                    // whenever data is present.
                    hasNextPage = parList.isHasNextPage();
                    if (parList.getList() != null && parList.getList().size() > 0) {
                        // A refresh replaces all rows with page 1; a load-more appends the new
                        // page below the existing rows.
                        if (isRefresh) {
                            managerAwardDetailAdapter.setNewData(parList.getList());
                        }else {
                            managerAwardDetailAdapter.addData(parList.getList());
                        }
                    }else {
                        // An empty page only shows a warning on load-more. An empty refresh leaves
                        // any earlier rows in place.
                        if (!isRefresh) {
                            ToastUtils.showShort(getApplicationContext(),R.string.no_any_more);
                        }
                    }
                }
                finishLoad();
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Only a load-more raises pageNum, so only it is undone; a failed refresh stays at
                // page 1.
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(),msg);
            }

            @Override
            public void onAuthFailure(ManagerAwardPageModel pageModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(),pageModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    private void finishLoad() {
        // refreshView is null after unbind, so late callbacks skip it rather than throw.
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_award_detail;
    }
}
