/*
 * Shows a paged list of MyStudentListItemDataModel entries in a pull-to-refresh RecyclerView.
 * initView builds the list, its adapter and an empty view. initListener creates a
 * UserShareInfoPresenter with the refresh layout and this view, then loads the first page. Swipe
 * gestures call the presenter's refresh or loadmore, and the presenter calls back refresh,
 * loadmore and showTotal to replace the list, append to it, or put the count in the title.
 */
package com.miredex.lee.fudao.ui.activity;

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
import com.miredex.lee.fudao.model.student.MyStudentListItemDataModel;
import com.miredex.lee.fudao.presenter.UserShareInfoPresenter;
import com.miredex.lee.fudao.ui.adapter.UserShareInfoAdapter;
import com.miredex.lee.fudao.viewfeatures.UserShareInfoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UserShareInfoActivity extends BaseActivity implements View.OnClickListener, UserShareInfoView, OnRefreshLoadMoreListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.user_share_recycler)
    RecyclerView userShareRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private UserShareInfoAdapter userShareInfoAdapter;
    private UserShareInfoPresenter presenter;

    @Override
    protected void initView() {
        title.setText(R.string.had_invote_friend);
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
        // Load-more stays off while the items do not fill the screen, so a short first page does
        // not start paging.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        userShareInfoAdapter = new UserShareInfoAdapter(R.layout.adapter_user_share_info);
        userShareRecycler.setLayoutManager(new LinearLayoutManager(this));
        userShareRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 4 raw pixels (not dp) above every item as a gap.
                outRect.top = 4;
            }
        });
        userShareRecycler.setAdapter(userShareInfoAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // Shown in place of the list when the adapter has no items, for example after a refresh
        // returns an empty list.
        userShareInfoAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        // The first refresh() runs here, and its callbacks fill the adapter built in initView, so
        // that adapter must already exist.
        presenter = new UserShareInfoPresenter(refreshView, this);
        presenter.refresh();
    }

    /**
     * Only the back button is given this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_share_info;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.refresh();
    }

    @Override
    public void refresh(List<MyStudentListItemDataModel> list) {
        // setNewData replaces the whole list for a refresh, while addData below appends a page for
        // load-more.
        userShareInfoAdapter.setNewData(list);
    }

    @Override
    public void loadmore(List<MyStudentListItemDataModel> list) {
        userShareInfoAdapter.addData(list);
    }

    @Override
    public void showTotal(int count) {
        // Adds the count in parentheses after the base title, so a count of 12 shows the title
        // followed by (12).
        title.setText(getString(R.string.had_invote_friend) + "(" + count + ")");

    }
}
