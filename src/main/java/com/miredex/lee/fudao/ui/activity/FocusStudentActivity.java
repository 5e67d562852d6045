/*
 * Shows the students the user follows as a paged list with pull-to-refresh and load-more. A header
 * shows the total count and a search icon that opens SearchFocusStudActivity. onRefresh and
 * onLoadMore set the shared paging state (pageNum, hasNextPage, isRefresh). requestFocusList sends
 * pageNum and pageSize as a GET, and its callback reads isRefresh to replace or append rows. Every
 * callback ends by stopping both refresh indicators, and a failed load-more steps pageNum back
 * through restorePage. initListener depends on initView having inflated the header, because
 * searchImg is found there.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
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
import com.miredex.lee.fudao.model.student.FocusStudModel;
import com.miredex.lee.fudao.ui.adapter.FocusStudAdapter;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class FocusStudentActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.focus_recycler)
    RecyclerView focusRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private View headerView;
    private ImageView searchImg;
    private FocusStudAdapter adapter;
    private TextView focusTotal;
    /**
     * 1-based page index. A refresh resets it to 1, and each load-more raises it by one before the
     * request goes out.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Taken from the last response. When it is false, onLoadMore sends no request and only shows a
     * toast.
     */
    private boolean hasNextPage = true;
    /**
     * Tells the pending response whether to replace the list (first load or refresh) or append to
     * it (load-more).
     */
    private boolean isRefresh = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_focus_student;
    }

    @Override
    protected void initView() {
        title.setText(R.string.focus_student);
        refreshView.setOnRefreshLoadMoreListener(this);
        // With this off, load-more is not offered while the rows do not fill the screen.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        adapter = new FocusStudAdapter(R.layout.focus_student_item_layout);
        focusRecycler.setLayoutManager(new LinearLayoutManager(this));
        focusRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 2-pixel gap above every child, and the header counts as a child.
                outRect.top = 2;
            }
        });
        focusRecycler.setAdapter(adapter);

        // Inflated without a parent and added as the adapter's header, so it scrolls with the
        // rows. The count reads 0 until the first response.
        headerView = LayoutInflater.from(this).inflate(R.layout.focus_stud_header_view, null);
        searchImg = headerView.findViewById(R.id.search_img);
        focusTotal = headerView.findViewById(R.id.course_title);
        focusTotal.setText("总关注人数: 0人");
        adapter.addHeaderView(headerView);

        requestFocusList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        searchImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_img:
                Intent searchInent = new Intent(this, SearchFocusStudActivity.class);
                startActivity(searchInent);
                break;
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after page 1 with more pages left, pageNum becomes 2. If that request fails,
        // restorePage sets it back to 1, so the next attempt asks for page 2 again.
        if (hasNextPage) {
            isRefresh = false;
            pageNum++;
            requestFocusList();
        } else {
            ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
            // No request runs on this path, so the indicator has to be stopped here.
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        requestFocusList();
    }

    /**
     * Sends the token both as the "authorization" parameter and through sendGet's token argument.
     * Page values go as strings, e.g. pageNum=2 and pageSize=10.
     */
    private void requestFocusList() {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        map.put("authorization", token);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        OkHttpUtils.getInstance().sendGet(map, "https://api.edu-platform.example/user/mybing", token, new XCallBack<FocusStudModel>() {
            @Override
            public void onSuccess(FocusStudModel data) {
                FocusStudModel.DataBean dataBean = data.getData();
                // A null data body is handled like a failure: the page number is rolled back and
                // the list stays as it is.
                if (dataBean != null) {
                    title.setText(getString(R.string.focus_student) + "(" + dataBean.getTotal() + ")");
                    focusTotal.setText("总关注人数: " + dataBean.getTotal() + "人");
                    hasNextPage = dataBean.isHasNextPage();
                    if (isRefresh) {
                        adapter.setNewData(dataBean.getList());
                    } else {
                        adapter.addData(dataBean.getList());
                    }
                } else {
                    restorePage();
                }
                finishRefresh();
            }

            @Override
            public void onFailed(Throwable throwable) {
                restorePage();
                finishRefresh();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                restorePage();
                finishRefresh();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(FocusStudModel data) {
                restorePage();
                finishRefresh();
                ToastUtils.showShort(getApplicationContext(), data.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                restorePage();
                finishRefresh();
            }
        });
    }

    /**
     * The pageNum > 1 check keeps the page from going below 1. Refreshes are never rolled back
     * because they always ask for page 1.
     */
    private void restorePage() {
        // A load-more that brought no page gives back the page number it took.
        if (!isRefresh && pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * Stops both indicators whichever one is running. The null check covers a callback that
     * arrives after the views were unbound.
     */
    private void finishRefresh() {
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }
}
