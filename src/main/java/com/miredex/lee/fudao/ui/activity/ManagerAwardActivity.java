/*
 * Shows the management fee screen: a list whose first view is a custom header holding the title
 * bar and the total and monthly fee figures, all loaded from one server request with no paging.
 * initView inflates the header, sizes it around the status bar, sets up the list and fires the
 * first request. Pull-to-refresh repeats the same request. Every outcome of the request goes
 * through finishLoad so the refresh indicator stops, and the header text views are filled only
 * when the response carries data.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardDataModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardModel;
import com.miredex.lee.fudao.ui.adapter.ManagerAwardAdapter;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 管理奖
 */

public class ManagerAwardActivity extends BaseActivity implements OnRefreshLoadMoreListener,View.OnClickListener{

    @BindView(R.id.manager_award_recycler)
    RecyclerView managerAwardRecycler;
    @BindView(R.id.award_refresh_layout)
    SmartRefreshLayout awardRefreshLayout;
    private View headerView;
    private RelativeLayout headerRootRela,headerBar;
    private ImageView back;
    private TextView title;
    private TextView totalAmountTv,monthAmountTv;//总管理费和月管理费

    private ManagerAwardAdapter managerAwardAdapter;

    @Override
    protected void initView() {
        managerAwardAdapter = new ManagerAwardAdapter(R.layout.adapter_manager_award_layout);
        headerView = LayoutInflater.from(this).inflate(R.layout.headerview_manager_award,null);
        headerRootRela = headerView.findViewById(R.id.header_root_rela);
        headerBar = headerView.findViewById(R.id.title_bar);
        back = headerView.findViewById(R.id.back);
        title = headerView.findViewById(R.id.title);
        totalAmountTv = headerView.findViewById(R.id.total_amount_tv);
        monthAmountTv = headerView.findViewById(R.id.month_amount_tv);
        managerAwardAdapter.addHeaderView(headerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, content is laid out under the status bar and the bar is made
            // transparent, so the header background shows behind it. The two size changes below
            // make up for that overlap.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusHeight = SizeUtils.getStatusBarHeight(this);
            // The cast needs headerRootRela's parent in the header layout to be a LinearLayout;
            // any other parent type throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerRootRela.getLayoutParams();
            // The header keeps 260dp of space plus the status bar it now sits under. For example,
            // if dp2px gives 780 and the status bar is 72px, the height becomes 852px.
            params.height = SizeUtils.dp2px(this,260)+statusHeight;
            headerRootRela.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) headerBar.getLayoutParams();
            // A top margin equal to the status bar height pushes the title bar, with its back
            // button, below the system icons.
            params2.setMargins(0,statusHeight,0,0);
            headerBar.setLayoutParams(params2);
        }else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerRootRela.getLayoutParams();
            params.height = SizeUtils.dp2px(this,260);
            headerRootRela.setLayoutParams(params);
        }
        managerAwardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Adapter positions 0 and 1 get no gap. Each child from position 2 on gets a 1dp
                // top offset, which shows as a divider between rows.
                if (itemPosition > 1) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(),1);
                }
            }
        });
        managerAwardRecycler.setLayoutManager(new LinearLayoutManager(this));
        managerAwardRecycler.setAdapter(managerAwardAdapter);
        // Load-more is switched off and onLoadMore does nothing, so the only requests are the
        // initial one and those from pull-to-refresh.
        awardRefreshLayout.setEnableLoadMore(false);
        //请求数据
        requesrAwardList();
        title.setText(R.string.manager_award);
    }

    @Override
    protected void initListener() {
        awardRefreshLayout.setOnRefreshLoadMoreListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requesrAwardList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * 请求奖励列表
     */
    private void requesrAwardList() {
        // Sends a GET with no query parameters and the stored user token. The same callback serves
        // the first load and every refresh.
        OkHttpUtils.getInstance().sendGet(null, "https://api.app.example/sso/capital/home/managefee", UserInfoManager.getInstance().getToken(), new XCallBack<ManagerAwardModel>() {
            @Override
            public void onSuccess(ManagerAwardModel awardModel) {
                ManagerAwardDataModel data = awardModel.getData();
                if (data != null) {
                    totalAmountTv.setText(data.getTotalManageFee());
                    monthAmountTv.setText(data.getMonthManageFee());
                    // A null or empty list leaves the adapter untouched, so rows from an earlier
                    // successful load stay on screen after a refresh that returns none.
                    if (data.getSumResultObjs() != null && data.getSumResultObjs().size() > 0) {
                        managerAwardAdapter.setNewData(data.getSumResultObjs());
                    }

                }
                // Each callback ends in finishLoad, so the refresh indicator stops whatever the
                // outcome. Only onFailedCode and onAuthFailure also show a message.
                finishLoad();
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                finishLoad();
                ToastUtils.showShort(getApplicationContext(),msg);
            }

            @Override
            public void onAuthFailure(ManagerAwardModel awardModel) {
                finishLoad();
                ToastUtils.showShort(getApplicationContext(),awardModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                finishLoad();
            }
        });
    }

    private void finishLoad() {
        // The layout field is null once the binding's unbind has run, so a response that arrives
        // after that skips these calls instead of throwing.
        if (awardRefreshLayout != null) {
            awardRefreshLayout.finishRefresh();
            awardRefreshLayout.finishLoadMore();
        }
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
    public int getLayoutId() {
        return R.layout.activity_manager_award_layout;
    }
}
