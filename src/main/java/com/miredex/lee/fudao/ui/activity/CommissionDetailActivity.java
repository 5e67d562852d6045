/*
 * Shows a paged commission history with two tabs, received and pending, above a refreshable list.
 * initView builds a header with the total, the tabs and a summary line, wires the list and the
 * pull handlers, then requests the first page. Pull-to-refresh resets pageNum to 1 and load-more
 * raises it by one; both call requestMoneyList. Its callback reads isRefresh and capitalParType to
 * decide whether to replace or append, which per-tab cache to update, and which animation to
 * finish. Switching tabs sends no request: it only shows that tab's cache and changes what the
 * next request asks for.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.share.ShareMoneyListItemDataModel;
import com.miredex.lee.fudao.model.share.ShareMoneyListModel;
import com.miredex.lee.fudao.ui.adapter.CommissionDetailRecyclerAdapter;
import com.miredex.lee.fudao.ui.tab.TabEntity;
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

public class CommissionDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, OnTabSelectListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.com_recycler)
    RecyclerView comRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private View headerView;
    TextView allComMoney;
    CommonTabLayout tabLayout;
    TextView statisticalTv;
    private CommissionDetailRecyclerAdapter commissionDetailRecyclerAdapter;
    /*分页查询*/
    private static String pageSize = "15";
    /**
     * Page to request next. It starts at 1, a refresh sets it back to 1, and each load-more raises
     * it by one before requesting. A failed load-more lowers it again, so a failed request for
     * page 3 leaves it at 2 and the next load-more asks for 3 again.
     */
    private int pageNum = 1;
    /**
     * Only 1 and 2 are used. onTabSelect sets this, the request asks for that tab's records, and
     * onSuccess uses it to pick which cached list receives the returned page.
     */
    private int capitalParType = 1;//1:已收收益，2:待收收益
    /**
     * Decides how requestMoneyList's callbacks treat a response. It starts false, so the first
     * request from initView is handled like a load-more: its page is appended to the empty cache
     * and adapter.
     */
    private boolean isRefresh = false;//是否刷新
    /**
     * Kept as strings because they are concatenated straight into the summary line, and their
     * lengths set the span offsets.
     */
    private String datasize = "0";//已收收益数量
    private String all_money = "0.00";//已收款收益
    /**
     * Created once in initView and reused each time onSuccess rebuilds the summary. The first
     * colours the record count, the second the amount.
     */
    private ForegroundColorSpan foregroundColorSpan1;
    private ForegroundColorSpan foregroundColorSpan2;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Rows already loaded for each tab, kept so a tab switch can show them again without a
     * request.
     */
    private List<ShareMoneyListItemDataModel> hadMoney = new ArrayList<>();
    private List<ShareMoneyListItemDataModel> waitMoney = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_detail;
    }

    @Override
    protected void initView() {
        title.setText(R.string.com_money_detail);
        headerView = LayoutInflater.from(this).inflate(R.layout.commission_detaol_header_layout, null);
        allComMoney = headerView.findViewById(R.id.all_com_money);
        tabLayout = headerView.findViewById(R.id.tab_layout);
        statisticalTv = headerView.findViewById(R.id.statistical_tv);
        tabEntities.add(new TabEntity("已收佣金"));
        tabEntities.add(new TabEntity("待收佣金"));
        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener(this);

        commissionDetailRecyclerAdapter = new CommissionDetailRecyclerAdapter(R.layout.commission_detail_item_layout);
        // The header takes adapter position 0, so the first record sits at position 1.
        commissionDetailRecyclerAdapter.addHeaderView(headerView);
        comRecycler.setLayoutManager(new LinearLayoutManager(this));
        comRecycler.setAdapter(commissionDetailRecyclerAdapter);
        comRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 1dp gap above every row from position 2 on. Position 0 is the header and
                // position 1 is the first record, so neither gets a gap and separators appear only
                // between records.
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                if (childLayoutPosition > 1) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(), 1);
                }
            }
        });

        // Load-more is offered only once the rows fill the screen, so a short first page cannot
        // trigger a second request at once.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);
        //配置统计信息
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("共").append(datasize).append("条数据,合计佣金").append(all_money).append("元");
        foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.share_pool_yellow_text_color));
        foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.share_pool_yellow_text_color));
        // The count follows the one-character prefix "共", so it spans index 1 to 1 plus its
        // length; with datasize "0" that is index 1 to 2.
        spannableStringBuilder.setSpan(foregroundColorSpan1, 1, datasize.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The amount comes after "共", the count and the eight characters "条数据,合计佣金", so it starts
        // at 9 plus the count's length. With "0" and "0.00" it spans index 10 to 14 of
        // "共0条数据,合计佣金0.00元".
        spannableStringBuilder.setSpan(foregroundColorSpan2, 9 + datasize.length(), 9 + datasize.length() + all_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        statisticalTv.setText(spannableStringBuilder);
        requestMoneyList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 资金流水请求
     */
    private void requestMoneyList() {
        // The saved token goes with the request, and the page, size and tab type are sent as
        // string parameters.
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize);
        params.put("capitalParType", capitalParType + "");

        OkHttpUtils.getInstance().sendGet(
                params, "https://api.shop-app.example/sso/capital/capital",
                token, new XCallBack<ShareMoneyListModel>() {
                    @Override
                    public void onSuccess(ShareMoneyListModel model) {
                        // The header total is set even when the list is null, so it updates on
                        // every success.
                        allComMoney.setText(model.getData().getParAmount() + "");
                        List<ShareMoneyListItemDataModel> list = model.getData().getList();
                        if (list != null) {
                            // A refresh replaces the current tab's cache with the page, and a
                            // load-more appends to it. setNewData replaces the shown rows, and
                            // addData appends.
                            if (isRefresh) {
                                if (capitalParType == 1) {
                                    hadMoney.clear();
                                    hadMoney.addAll(list);
                                } else if (capitalParType == 2) {
                                    waitMoney.clear();
                                    waitMoney.addAll(list);
                                }
                                commissionDetailRecyclerAdapter.setNewData(list);
                            } else {
                                if (capitalParType == 1) {
                                    hadMoney.addAll(list);
                                } else if (capitalParType == 2) {
                                    waitMoney.addAll(list);
                                }
                                commissionDetailRecyclerAdapter.addData(list);
                            }
                        }
                        // Rebuilds the summary with the same offset rule as initView, using the
                        // new string lengths. A count of "15" moves the start of the amount span
                        // to index 11.
                        datasize = hadMoney.size() + "";
                        all_money = model.getData().getParAmount() + "";
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append("共").append(datasize).append("条数据,合计佣金").append(all_money).append("元");
                        spannableStringBuilder.setSpan(foregroundColorSpan1, 1, datasize.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(foregroundColorSpan2, 9 + datasize.length(), 9 + datasize.length() + all_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        statisticalTv.setText(spannableStringBuilder);

                        // unbind in the view binding sets refreshView to null; after that, this
                        // check skips finishing the animation.
                        if (refreshView != null) {
                            if (isRefresh) {
                                refreshView.finishRefresh();
                            } else {
                                refreshView.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        ToastUtils.showShort(getApplicationContext(), msg);
                        // Undoes the increment from onLoadMore so the failed page is requested
                        // again; a failed refresh leaves pageNum at 1.
                        if (!isRefresh) { pageNum = pageNum - 1; }
                        if (refreshView != null) {
                            if (isRefresh) {
                                refreshView.finishRefresh();
                            } else {
                                refreshView.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onAuthFailure(ShareMoneyListModel data) {
                        // Same recovery as onFailedCode, but without a toast.
                        if (!isRefresh) { pageNum = pageNum - 1; }
                        if (refreshView != null) {
                            if (isRefresh) {
                                refreshView.finishRefresh();
                            } else {
                                refreshView.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorModel data) {
                        if (!isRefresh) { pageNum = pageNum - 1; }
                        if (refreshView != null) {
                            if (isRefresh) {
                                refreshView.finishRefresh();
                            } else {
                                refreshView.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (!isRefresh) { pageNum = pageNum - 1; }
                        if (refreshView != null) {
                            if (isRefresh) {
                                refreshView.finishRefresh();
                            } else {
                                refreshView.finishLoadMore();
                            }
                        }

                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts from the first page of the tab that is currently selected.
        isRefresh = true;
        pageNum = 1;
        requestMoneyList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The flag and the page are set before the request so that the callback sees them.
        isRefresh = false;
        pageNum = pageNum + 1;
        requestMoneyList();
    }

    @Override
    public void onTabSelect(int position) {
        // tab 0 is the received commission, tab 1 the pending one
        if (position == 0) {
            // Shows the cached rows for the chosen tab and switches capitalParType so the next
            // refresh or load-more asks for that tab's records; pageNum is left unchanged.
            capitalParType = 1;
            commissionDetailRecyclerAdapter.setNewData(hadMoney);
        } else {
            capitalParType = 2;
            commissionDetailRecyclerAdapter.setNewData(waitMoney);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }
}
