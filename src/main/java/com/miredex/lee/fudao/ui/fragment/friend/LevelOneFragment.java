/*
 * Shows a paged, pull-to-refresh list of type 1 students, loaded by a GET request that carries the
 * stored token. Each created view binds its widgets, sets up the list and asks for page 1.
 * Pull-to-refresh asks for page 1 again and replaces the rows, while load-more advances pageNum
 * and appends. The pageNum, isRefresh and isHasNextPage fields link these gestures to the
 * asynchronous callbacks. A success records whether another page exists, and any failure steps
 * pageNum back through restorePage so that a retry asks for the same page. Every callback ends
 * both the refresh and the load-more animations.
 */
package com.miredex.lee.fudao.ui.fragment.friend;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.student.MyStudentListModel;
import com.miredex.lee.fudao.ui.activity.MyStudentActivity;
import com.miredex.lee.fudao.ui.adapter.StudentListRecyclerAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 一级学员列表
 */
@Deprecated
public class LevelOneFragment extends BaseFragment
        implements OnRefreshListener, OnRefreshLoadMoreListener {
    private View root;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the bound
     * view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    private MyStudentActivity myStudentActivity;

    private StudentListRecyclerAdapter studentListRecyclerAdapter;
    /**
     * Sent as the string query value, asking for 10 rows per page.
     */
    public final String pageSize = "10";
    /**
     * The first load sends pageNum 1, and pull-to-refresh resets it to 1.
     */
    private int pageNum = 1;
    private int levelTotal = 0;
    /**
     * Starts false and changes only on a successful response. Until the first success, load-more
     * shows the no-more toast instead of requesting.
     */
    private boolean isHasNextPage;
    /**
     * True when the latest request came from pull-to-refresh. It decides whether rows are replaced
     * or appended, and whether a failure rolls pageNum back. Its initial false value makes the
     * first load append to the empty adapter.
     */
    private boolean isRefresh;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the emoji fragments, the view is inflated and bound anew each time, and each new
        // view requests the list again starting from the first page.
        root = inflater.inflate(R.layout.fragment_student_level, null);
        unbinder = ButterKnife.bind(this, root);
        initView();
        initListener();
        // Resets paging, since on this instance pageNum may still hold a later page from load-more
        // on an earlier view.
        pageNum = 1;
        requestList();
        return root;
    }

    @Override
    protected void initView() {
        // myStudentActivity stays null when the host is any other activity.
        if (getActivity() instanceof MyStudentActivity) {
            myStudentActivity = (MyStudentActivity) getActivity();
        }
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnRefreshLoadMoreListener(this);
        // Load-more is offered only once the rows overflow the visible area.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        // The second argument is 1 here and 2 in LevelTwoFragment, matching the studentsType each
        // one sends.
        studentListRecyclerAdapter = new StudentListRecyclerAdapter(R.layout.student_list_layout, 1);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(studentListRecyclerAdapter);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 2-pixel gap above every row.
                outRect.top = 2;
            }
        });

        // The adapter shows this view while it holds no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        studentListRecyclerAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls recycler and refreshView, so callbacks that arrive afterwards find refreshView
        // null.
        unbinder.unbind();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // For example, if page 2 reported another page, pageNum becomes 3. If that request fails,
        // restorePage sets it back to 2.
        if (isHasNextPage) {
            pageNum++;
            isRefresh = false;
            requestList();
        } else {
            ToastUtils.showShort(getActivity(), "没有更多了～");
            // No request is sent on this path, so the load-more animation is stopped here
            // directly.
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Page 1 together with isRefresh true makes onSuccess replace the rows rather than append.
        pageNum = 1;
        isRefresh = true;
        requestList();
    }

    /**
     * 获取列表
     */
    private void requestList() {
        String token = SharedPreferencesUtils.getToken(getActivity());
        Map<String, String> params = new HashMap<>();
        // Type, page and size go out as query parameters, and the stored token is passed alongside
        // them.
        params.put("studentsType", "1");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize);
        OkHttpUtils.getInstance()
                .sendGet(params, "https://api.studyapp.example/user/mystudents/list", token, new XCallBack<MyStudentListModel>() {
                    @Override
                    public void onSuccess(MyStudentListModel myStudentListModel) {


                        // The next-page flag comes only from the latest successful response and
                        // gates the next onLoadMore.
                        isHasNextPage = myStudentListModel.getData().isHasNextPage();
                        levelTotal = myStudentListModel.getData().getTotal();

                        // A refresh replaces the rows. The first load and load-more both append.
                        if (isRefresh) {
                            studentListRecyclerAdapter.setNewData(myStudentListModel.getData().getList());
                        } else {
                            studentListRecyclerAdapter.addData(myStudentListModel.getData().getList());
                        }
                        finishRefresh();

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Every failure path rolls the page back and stops both animations.
                        // onFailedCode and onAuthFailure also show the server's message.
                        restorePage();
                        finishRefresh();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        restorePage();
                        finishRefresh();
                        ToastUtils.showShort(getActivity(), msg);
                    }

                    @Override
                    public void onAuthFailure(MyStudentListModel myStudentListModel) {
                        restorePage();
                        finishRefresh();
                        ToastUtils.showShort(getActivity(), myStudentListModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel model) {
                        restorePage();
                        finishRefresh();
                    }
                });
    }

    /**
     * Steps pageNum back after a load-more that did not load, so the same page is asked for again.
     */
    private void restorePage() {
        // A refresh already asks for page 1, and page 1 cannot go lower, so only a failed
        // load-more above page 1 is stepped back.
        if (!isRefresh && pageNum > 1) {
            pageNum--;
        }
    }

    private void finishRefresh() {
        // refreshView is null after onDestroyView has unbound the view, and the response can
        // arrive after that.
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }
}
