/*
 * Shows a paged ranking list fetched from a server, with a header and a "look more" footer link in
 * place of swipe-up loading. initView sets up the list and requests page 1. Pull-to-refresh resets
 * to page 1 and replaces the data, while each footer click bumps pageNum and appends the next
 * page. pageNum and isLoading are shared between the click, refresh and response paths: a failed
 * footer request rolls pageNum back, and finishLoad ends the refresh spinner and clears isLoading
 * whenever a response arrives.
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
import com.miredex.lee.fudao.model.redpacket.RedPacketRankDataModel;
import com.miredex.lee.fudao.model.redpacket.RedPacketRankModel;
import com.miredex.lee.fudao.ui.adapter.RedPacketRankAdapter;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedPacketRankActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.redpacket_rank_recycler)
    RecyclerView redpacketRankRecycler;
    @BindView(R.id.header_bar)
    RelativeLayout headerBar;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private RedPacketRankAdapter rankAdapter;
    private View headerView;
    private View footerView;
    private TextView lookMoreTv;
    /**
     * One-based page index sent as pageNo; only a footer click advances it, and a failure of that
     * request rolls it back.
     */
    private int pageNum = 1;
    /**
     * Kept as a string because it goes straight into the query map.
     */
    private String pageSize = "10";
    /**
     * True only while a "look more" request is pending. getRankList captures it per request so
     * onSuccess can decide between appending and replacing.
     */
    private boolean isLoading = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_rank;
    }

    @Override
    protected void initView() {
        // On Lollipop and later the content is laid out under a transparent status bar with dark
        // icons. The bars below are enlarged by the status bar height so their content stays out
        // from under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //Make the application-drawn space transparent
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            int statusH = SizeUtils.getStatusBarHeight(this);
            //Adjust the size of the custom title bar
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            // The bar grows by exactly statusH over its 50 dp base, matching the top margin given
            // to headerBar below.
            ll.height = statusH + SizeUtils.dp2px(this, 50.0F);
            titleBar.setLayoutParams(ll);

            //Adjust custom top margin
            LinearLayout.LayoutParams headerBarParmas = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
            headerBarParmas.setMargins(0, statusH, 0, 0);
            headerBar.setLayoutParams(headerBarParmas);
        }

        title.setText(R.string.red_packet_rank);
        rankAdapter = new RedPacketRankAdapter(this, R.layout.adapter_red_packet_layout);
        redpacketRankRecycler.setLayoutManager(new LinearLayoutManager(this));
        redpacketRankRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Adds bottom spacing to every row at adapter position 1 or higher. Position 0 and
                // detached views, whose position is -1, get none.
                if (pos >= 1) {
                    outRect.bottom = SizeUtils.dp2px(parent.getContext(), 13.0F);
                }
            }
        });
        redpacketRankRecycler.setAdapter(rankAdapter);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_red_packet_layout, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_red_packet_rank, null);
        lookMoreTv = footerView.findViewById(R.id.look_more);
        rankAdapter.addHeaderView(headerView);
        rankAdapter.addFooterView(footerView);
        // Swipe-up loading is off; further pages come only from the footer link wired in
        // initListener.
        refreshView.setEnableLoadMore(false);
        // isLoading is still false here, so the first response replaces the adapter data.
        getRankList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        // lookMoreTv exists only after initView has inflated the footer.
        lookMoreTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.look_more:
                // Ignores clicks while a footer request is pending, so one click yields one page.
                // For example, pageNum goes from 1 to 2, and a second quick click does nothing
                // until finishLoad clears the flag.
                if (!isLoading) {
                    isLoading = true;
                    pageNum++;
                    getRankList();
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page one. isLoading is cleared so this request replaces the list rather than
        // appending.
        pageNum = 1;
        isLoading = false;
        getRankList();
    }

    private void getRankList() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pageSize", pageSize);
        // The page number becomes a string at send time, so the request carries whatever pageNum
        // holds at this moment.
        paramMap.put("pageNo", pageNum + "");
        final boolean append = isLoading;
        OkHttpUtils.getInstance().sendGet(paramMap, "https://api.company.example/user/redPackageRank",
                UserInfoManager.getInstance().getToken(), new XCallBack<RedPacketRankModel>() {
                    @Override
                    public void onSuccess(RedPacketRankModel data) {
                        List<RedPacketRankDataModel> list = data.getData();
                        if (list != null && list.size() > 0) {
                            // A footer page is added after the existing rows. A fresh first page
                            // replaces them and shows the footer link again, which an earlier end
                            // of list may have hidden.
                            if (append) {
                                rankAdapter.addData(list);
                            } else {
                                rankAdapter.setNewData(list);
                                lookMoreTv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty footer page means the end was reached, so the user is told
                            // and the link is hidden. An empty first page changes nothing shown.
                            if (append) {
                                ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                                lookMoreTv.setVisibility(View.GONE);
                            }
                        }
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Undoes the footer click's increment so the next click asks for the same
                        // page again. For example, a failed page 3 sets pageNum back to 2, and the
                        // retry sends 3.
                        if (isLoading) pageNum--;
                        finishLoad();
                    }

                    @Override
                    public void onFailedCode(String failedCode, String failedMsg) {
                        if (isLoading) pageNum--;
                        finishLoad();
                        ToastUtils.showShort(getApplicationContext(), failedMsg);
                    }

                    @Override
                    public void onAuthFailure(RedPacketRankModel failed) {
                        if (isLoading) pageNum--;
                        finishLoad();
                        // The error text comes from the model that the auth failure carries.
                        ToastUtils.showShort(getApplicationContext(), failed.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        if (isLoading) pageNum--;
                        finishLoad();
                    }
                });
    }

    private void finishLoad() {
        // Only finishes a refresh that is actually showing, since a footer load never starts one.
        // The view is null once the bindings are cleared, so a late response leaves it alone.
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.finishRefresh();
        }
        if (isLoading) {
            // Inside this check the XOR always sets the flag to false, which re-enables the footer
            // link.
            isLoading ^= true;
        }
    }
}
