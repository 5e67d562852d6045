/*
 * Shows a commission leaderboard, with the current user's own entry in a list header. initView
 * builds the adapter, inflates the header and keeps its views, then requests the ranking.
 * Pull-to-refresh reruns the same request, and load-more is turned off because the whole list
 * comes in one reply. The callback is handed refreshView, and each reply with data updates both
 * the header and the list.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.RefreshCallBack;
import com.miredex.lee.fudao.model.commission.CommissionRankListModel;
import com.miredex.lee.fudao.model.commission.CommissionRankModel;
import com.miredex.lee.fudao.model.commission.UserCurrentRankModel;
import com.miredex.lee.fudao.ui.adapter.CommissionRankAdapter;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 佣金排行榜。头部（位置 0）是自己的排名，所以列表第一名在位置 1，CommissionRankAdapter 按位置给前三名奖牌。
 */
public class CommissionRankActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private ImageView back;
    private TextView title;
    private RecyclerView rankRecycler;
    private SmartRefreshLayout refreshView;

    private CommissionRankAdapter rankAdapter;
    /**
     * The header's views are kept as fields so showMyRank can update them on every reload without
     * inflating the header again.
     */
    private CircleImageView myHeadImg;
    private TextView myName;
    private TextView myRank;
    private TextView myMoney;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_rank;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        rankRecycler = findViewById(R.id.rank_recycler);
        refreshView = findViewById(R.id.refresh_view);
        title.setText("佣金排行榜");
        rankAdapter = new CommissionRankAdapter(R.layout.adapter_commission_rank_item);
        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        rankRecycler.setAdapter(rankAdapter);
        // The header is inflated with a null parent, so the inflater does not apply layout params
        // from its root. The adapter attaches it as the list header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_commission_rank_layout, null);
        myHeadImg = headerView.findViewById(R.id.my_head_img);
        myName = headerView.findViewById(R.id.my_name);
        myRank = headerView.findViewById(R.id.my_rank);
        myMoney = headerView.findViewById(R.id.my_money);
        rankAdapter.addHeaderView(headerView);
        // Only refresh is used, because the ranking arrives in a single request.
        refreshView.setEnableLoadMore(false);
        requestRank();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void requestRank() {
        // No query parameters are sent; only the token is passed along with the request.
        OkHttpUtils.getInstance().sendGet(null, "https://api.app.example/sso/capital/ranking", UserInfoManager.getInstance().getToken(), new RefreshCallBack<CommissionRankModel>(refreshView) {
            @Override
            public void onLoaded(CommissionRankModel model) {
                CommissionRankListModel data = model.getData();
                // When there is no data, the header and the list keep what they showed before, so
                // a failed refresh does not clear an earlier result.
                if (data != null) {
                    showMyRank(data.getCurrRankingObj());
                    // setNewData replaces the whole list, so a refresh never appends duplicates.
                    rankAdapter.setNewData(data.getRankingList());
                }
            }
        });
    }

    private void showMyRank(UserCurrentRankModel me) {
        if (me == null) {
            return;
        }
        // Without an image URL, the header image keeps its layout default.
        if (!TextUtils.isEmpty(me.getWechatImg())) {
            GlideUtils.loadHeadImage(this, me.getWechatImg(), myHeadImg);
        }
        myName.setText(me.getName());
        // 排名为 0 表示还没上榜
        myRank.setText(me.getRanking() > 0 ? "我的排名：第" + me.getRanking() + "名" : "我的排名：未上榜");
        // An empty or null total shows as 0.00, so null becomes "0.00元". Any other string is shown
        // unchanged.
        myMoney.setText((TextUtils.isEmpty(me.getCapitalTol()) ? "0.00" : me.getCapitalTol()) + "元");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reruns the same request as the first load.
        requestRank();
    }
}
