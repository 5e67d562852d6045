/*
 * Shows a paged news list and opens a tapped item in WebActivity. initView builds the adapter and
 * makes the first request. Pull-to-refresh and load-more set isRefresh and call requestNews, and
 * its callback either replaces the list or appends to it. pageNum and isRefresh are shared between
 * the listeners and that callback.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.RefreshCallBack;
import com.miredex.lee.fudao.model.other.NewsDataModel;
import com.miredex.lee.fudao.model.other.NewsModel;
import com.miredex.lee.fudao.ui.adapter.NewsRecyclerAdapter;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表，分页加载；点一条资讯用 WebActivity 打开它的 cmsLink。
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private ImageView back;
    private TextView title;
    private RecyclerView newsRecycler;
    private SmartRefreshLayout refreshView;

    private NewsRecyclerAdapter newsAdapter;
    /**
     * Last page that loaded; only the response callback moves it forward.
     */
    private int pageNum = 1;
    private boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        newsRecycler = findViewById(R.id.news_recycler);
        refreshView = findViewById(R.id.refresh_view);
        title.setText("资讯");
        newsAdapter = new NewsRecyclerAdapter(R.layout.adapter_news_item_layout);
        newsRecycler.setLayoutManager(new LinearLayoutManager(this));
        newsRecycler.setAdapter(newsAdapter);
        requestNews();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        newsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes straight into the adapter's data, the list the callback filled.
        NewsDataModel news = newsAdapter.getData().get(position);
        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity gets the item's link and title under these two keys.
        intent.putExtra("WEB_URL", news.getCmsLink());
        intent.putExtra("WEB_TITLE", news.getCmsTitle());
        startActivity(intent);
    }

    private void requestNews() {
        Map<String, String> map = new HashMap<>();
        // page is captured by the callback so pageNum records the page actually requested.
        // Example: with pageNum 3, load-more asks for page 4 and sets pageNum to 4 only once it
        // loads.
        final int page = isRefresh ? 1 : pageNum + 1;
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().sendGet(map, "https://api.example/cms/news", UserInfoManager.getInstance().getToken(), new RefreshCallBack<NewsModel>(refreshView) {
            @Override
            public void onLoaded(NewsModel model) {
                pageNum = page;
                List<NewsDataModel> list = model.getData();
                // A refresh replaces the list even with a null or empty page; load-more appends
                // only a non-empty page and otherwise shows the no-more toast.
                if (isRefresh) {
                    newsAdapter.setNewData(list);
                } else if (list != null && list.size() > 0) {
                    newsAdapter.addData(list);
                } else {
                    ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        // requestNews asks for page 1 whenever isRefresh is true; this keeps pageNum in step
        // before the response comes back.
        pageNum = 1;
        requestNews();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is left alone so requestNews asks for the page after it.
        isRefresh = false;
        requestNews();
    }
}
