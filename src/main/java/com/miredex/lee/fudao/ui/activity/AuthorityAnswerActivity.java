/*
 * Lists questions fetched from a single GET endpoint in a pull-to-refresh RecyclerView and opens a
 * tapped question's link in WebActivity. The first load starts in initView, and each
 * pull-to-refresh sends the same request again. RefreshCallBack is given the refresh layout, and
 * every successful response replaces the adapter's whole list. Load-more is switched off, so there
 * is no paging state.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.RefreshCallBack;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.HomeDataModel;
import com.miredex.lee.fudao.ui.adapter.AuthorityAnswerRecyclerAdapter;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 授权答题：题目列表，每道题是一个 goods，点开用 WebActivity 打开它的 goodsLink。
 */
public class AuthorityAnswerActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private ImageView back;
    private TextView title;
    private RecyclerView questionRecycler;
    private SmartRefreshLayout refreshView;

    private AuthorityAnswerRecyclerAdapter answerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authority_answer;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        questionRecycler = findViewById(R.id.question_recycler);
        refreshView = findViewById(R.id.refresh_view);
        title.setText("授权答题");
        // The adapter has to exist here because initListener runs right after initView in
        // BaseActivity.onCreate and attaches the item click listener to it.
        answerAdapter = new AuthorityAnswerRecyclerAdapter(R.layout.adapter_authority_answer_item);
        questionRecycler.setLayoutManager(new LinearLayoutManager(this));
        questionRecycler.setAdapter(answerAdapter);
        refreshView.setEnableLoadMore(false);
        requestQuestions();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        answerAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsModel question = answerAdapter.getData().get(position);
        // Items with no link are ignored rather than opening WebActivity with an empty URL.
        if (TextUtils.isEmpty(question.getGoodsLink())) {
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        // WEB_URL and WEB_TITLE are the extra keys passed to WebActivity; the page title is the
        // goods name.
        intent.putExtra("WEB_URL", question.getGoodsLink());
        intent.putExtra("WEB_TITLE", question.getGoodsName());
        startActivity(intent);
    }

    private void requestQuestions() {
        // The token is read from UserInfoManager on every call, so a refresh sends whatever token
        // is current at that moment.
        OkHttpUtils.getInstance().sendGet(null, "https://api.courses.example/goods/authorityAnswer", UserInfoManager.getInstance().getToken(), new RefreshCallBack<HomeDataModel>(refreshView) {
            @Override
            public void onLoaded(HomeDataModel model) {
                // setNewData replaces the list instead of appending, so repeated refreshes never
                // duplicate rows.
                answerAdapter.setNewData(model.getData());
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestQuestions();
    }
}
