/*
 * Shows a manager-fee summary: a header with total and monthly amounts above a list of rows, both
 * filled from one authenticated GET. The header layout is inflated by hand and added to the list
 * adapter, so its views are plain fields found with findViewById rather than bound ones.
 * Pull-to-refresh repeats the same request and load-more is switched off. Every callback path
 * calls finishLoad, so the refresh indicator stops whatever the outcome.
 */
package com.miredex.lee.fudao.ui.fragment.ptp;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardDataModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardModel;
import com.miredex.lee.fudao.ui.adapter.ManagerAwardAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class ManagerAwardFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {
    @BindView(R.id.manager_award_recycler)
    RecyclerView managerAwardRecycler;
    @BindView(R.id.award_refresh_layout)
    SmartRefreshLayout awardRefreshLayout;
    /**
     * Cached so that onCreateView inflates, binds and starts the first request only once per
     * fragment instance.
     */
    private View root;
    Unbinder unbinder;
    /**
     * These views live inside headerView, not in the bound layout. They are found in initView and
     * are not among the fields unbind clears.
     */
    private RelativeLayout headerRootRela;
    private RelativeLayout headerBar;
    private ImageView back;
    private TextView title;
    private ManagerAwardAdapter managerAwardAdapter;
    private View headerView;
    private TextView totalAmountTv;
    private TextView monthAmountTv;

    /**
     * Returns a new fragment with no arguments; all of its content comes from the request.
     */
    public static ManagerAwardFragment getInstance() {
        return new ManagerAwardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.activity_manager_award_layout, null);
            unbinder = ButterKnife.bind(this, root);
            initView();
            initListener();
        }
        return root;
    }

    @Override
    protected void initView() {
        managerAwardAdapter = new ManagerAwardAdapter(R.layout.adapter_manager_award_layout);
        // The header must be inflated and its views found before the status-bar adjustments below,
        // which resize headerRootRela and offset headerBar.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.headerview_manager_award, null);
        headerRootRela = headerView.findViewById(R.id.header_root_rela);
        headerBar = headerView.findViewById(R.id.title_bar);
        back = headerView.findViewById(R.id.back);
        title = headerView.findViewById(R.id.title);
        totalAmountTv = headerView.findViewById(R.id.total_amount_tv);
        monthAmountTv = headerView.findViewById(R.id.month_amount_tv);
        managerAwardAdapter.addHeaderView(headerView);
        // On Lollipop and later the window is laid out under a transparent status bar, so the
        // header grows by the status-bar height and the title bar moves down by the same amount.
        // Unlike InviteCodeFragment, no light status-bar flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusBarHeight = SizeUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) headerRootRela.getLayoutParams();
            // For example, if the status bar is 72px and dp2px returns 780 for 260, the header
            // root becomes 852px tall.
            linearLayoutParams.height = statusBarHeight + SizeUtils.dp2px(getContext(), 260);
            headerRootRela.setLayoutParams(linearLayoutParams);

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) headerBar.getLayoutParams();

            relativeLayoutParams.setMargins(0, statusBarHeight, 0, 0);
            headerBar.setLayoutParams(relativeLayoutParams);
        } else {
            // With nothing drawn under the status bar, the header takes only its 260dp height and
            // the title bar keeps its margin.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) headerRootRela.getLayoutParams();
            linearLayoutParams.height = SizeUtils.dp2px(getContext(), 260);
            headerRootRela.setLayoutParams(linearLayoutParams);
        }
        managerAwardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Positions 0 and 1 get no top offset, and every later position gets a gap above
                // it; for example, position 2 is shifted down by dp2px(1) pixels.
                if (position > 1) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(), 1);
                }
            }
        });
        managerAwardRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        managerAwardRecycler.setAdapter(managerAwardAdapter);

        // With load-more off, refresh is the only way to reload, and onLoadMore is not expected to
        // fire.
        awardRefreshLayout.setEnableLoadMore(false);
        requesrAwardList();
        title.setText(R.string.manager_award);
    }

    @Override
    protected void initListener() {
        awardRefreshLayout.setOnRefreshLoadMoreListener(this);
        back.setOnClickListener(this);
    }

    /**
     * A pull re-sends the same request, and the rows are replaced only if the new response carries
     * a non-empty list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requesrAwardList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    private void requesrAwardList() {
        //请求网络
        OkHttpUtils.getInstance().
                sendGet(null, "https://api.company.example/sso/capital/home/managefee", UserInfoManager.getInstance().getToken(),
                        new XCallBack<ManagerAwardModel>() {
                            @Override
                            public void onSuccess(ManagerAwardModel mamangerAwardModel) {
                                ManagerAwardDataModel dataModel = mamangerAwardModel.getData();
                                // A null data object skips every update, but the refresh is still
                                // ended below.
                                if (dataModel != null) {
                                    totalAmountTv.setText(dataModel.getTotalManageFee());
                                    monthAmountTv.setText(dataModel.getMonthManageFee());
                                    // A null or empty list keeps the rows already shown; a refresh
                                    // that returns zero rows leaves the previous rows in place.
                                    if (dataModel.getSumResultObjs() != null && dataModel.getSumResultObjs().size() > 0) {
                                        managerAwardAdapter.setNewData(dataModel.getSumResultObjs());
                                    }
                                }
                                finishLoad();
                            }

                            @Override
                            public void onFailed(Throwable e) {
                                finishLoad();
                            }

                            // Error-code and auth-failure responses also show the server's message
                            // in a toast, while plain failures and error models only stop the
                            // refresh.
                            @Override
                            public void onFailedCode(String errorCode, String err_desc) {
                                finishLoad();
                                ToastUtils.showShort(getContext(), err_desc);
                            }

                            @Override
                            public void onAuthFailure(ManagerAwardModel mamangerAwardModel) {
                                finishLoad();
                                ToastUtils.showShort(getContext(), mamangerAwardModel.getMsg());
                            }

                            @Override
                            public void onError(ErrorModel errorModel) {
                                finishLoad();
                            }
                        });
    }

    /**
     * Stops both the refresh and the load-more indicators. The null check skips this once unbind
     * has cleared awardRefreshLayout, for instance when a response arrives after the view is
     * released.
     */
    private void finishLoad() {
        if (awardRefreshLayout != null) {
            awardRefreshLayout.finishRefresh();
            awardRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // Back is the only click handled, and it finishes the hosting activity.
        if (v.getId() == R.id.back) {
            getActivity().finish();
        }
    }
}
