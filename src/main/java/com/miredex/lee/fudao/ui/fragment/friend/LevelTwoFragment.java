/*
 * Shows a paged, pull-to-refresh list of type 2 students from the same list request that the
 * level-one screen uses. Each new view sets up the list and loads page 1. Pull-to-refresh reloads
 * page 1 and replaces the rows, and load-more increments pageNum and appends. The pageNum,
 * isRefresh and isHasNextPage fields carry state between the gestures and the asynchronous
 * callbacks. A success stores the next-page flag and adds rows only when a list is present. Each
 * failure callback steps pageNum back inline and then stops the refresh and load-more animations.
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
import com.miredex.lee.fudao.model.student.MyStudentListDataModel;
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
 * 二级
 */
public class LevelTwoFragment extends BaseFragment
        implements OnRefreshListener, OnRefreshLoadMoreListener {
    private View root;
    /**
     * Holds the binding from onCreateView, and onDestroyView releases it, which nulls recycler and
     * refreshView.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    private MyStudentActivity myStudentActivity;

    private StudentListRecyclerAdapter studentListRecyclerAdapter;
    private int pageNum = 1;
    /**
     * Converted to a string when the query is built, giving 10 rows per page.
     */
    private final int pageSize = 10;

    /**
     * Only a success updates this flag. Before the first response it is false, so load-more just
     * shows the no-more toast.
     */
    private boolean isHasNextPage;
    /**
     * false for the first load and for load-more, so those responses append. true after
     * pull-to-refresh, so that response replaces the rows and a failure keeps pageNum unchanged.
     */
    private boolean isRefresh;
    private int levelTotal = 0;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound anew each time, and every new view requests the list
        // again starting from the first page.
        root = inflater.inflate(R.layout.fragment_student_level, null);
        unbinder = ButterKnife.bind(this, root);
        initView();
        initListener();
        // Resets paging for the new view, since on this instance pageNum may still hold a later
        // page from earlier load-mores.
        pageNum = 1;
        requestList();
        return root;
    }

    @Override
    protected void initView() {

        // When the host is any other activity, myStudentActivity stays null.
        if (getActivity() instanceof MyStudentActivity) {
            myStudentActivity = (MyStudentActivity) getActivity();
        }
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnRefreshLoadMoreListener(this);
        // Load-more is offered only once the rows overflow the visible area.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        // The second argument 2 matches the studentsType 2 sent by requestList.
        studentListRecyclerAdapter = new StudentListRecyclerAdapter(R.layout.student_list_layout, 2);
        // The adapter shows this view while it holds no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        studentListRecyclerAdapter.setEmptyView(emptyView);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(studentListRecyclerAdapter);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 2-pixel gap above every row.
                outRect.top = 2;
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, refreshView is null, which the null checks in the callbacks allow for.
        unbinder.unbind();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // For example, if page 1 reported another page, page 2 is requested and its rows are
        // appended.
        if (isHasNextPage) {
            pageNum++;
            isRefresh = false;
            requestList();
        } else {
            ToastUtils.showShort(getActivity(), "没有更多了～");
            // No request is sent on this path, so nothing else would stop the load-more animation.
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Page 1 together with isRefresh true makes the response replace the rows.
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
        // Type, page and size are sent as query parameters, and the stored token is passed with
        // the GET.
        params.put("studentsType", "2");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", String.valueOf(pageSize));
        OkHttpUtils.getInstance()
                .sendGet(params, "https://api.studyapp.example/user/mystudents/list", token, new XCallBack<MyStudentListModel>() {
                    @Override
                    public void onSuccess(MyStudentListModel myStudentListModel) {
                        MyStudentListDataModel data = myStudentListModel.getData();
                        // The response's next-page flag decides whether the next onLoadMore sends
                        // a request.
                        isHasNextPage = data.isHasNextPage();
                        levelTotal = data.getTotal();

                        // A response without a list leaves the rows as they are, but it still
                        // updates the flags and ends the animations.
                        if (data.getList() != null) {
                            if (isRefresh) {
                                studentListRecyclerAdapter.setNewData(data.getList());
                            } else {
                                studentListRecyclerAdapter.addData(data.getList());

                            }
                        }

                        // refreshView is null if the view was unbound before the response arrived.
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                            refreshView.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Rolls back a failed load-more, for example from 3 to 2, so the next
                        // load-more asks for page 3 again. Refreshes and page 1 are left as they
                        // are.
                        if (!isRefresh && pageNum > 1) pageNum--;
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                            refreshView.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        // Same rollback as onFailed, with the server's message shown after the
                        // animations stop.
                        if (!isRefresh && pageNum > 1) pageNum--;
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                            refreshView.finishLoadMore();
                        }
                        ToastUtils.showShort(getActivity(), msg);
                    }

                    @Override
                    public void onAuthFailure(MyStudentListModel myStudentListModel) {
                        // Here the message is shown before the animations stop, the reverse of the
                        // order in onFailedCode.
                        if (!isRefresh && pageNum > 1) pageNum--;
                        ToastUtils.showShort(getActivity(), myStudentListModel.getMsg());
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                            refreshView.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(ErrorModel model) {
                        // Every failure callback ends both animations, since only one of them is
                        // running at a time and stopping both covers either gesture.
                        if (!isRefresh && pageNum > 1) pageNum--;
                        if (refreshView != null) {
                            refreshView.finishRefresh();
                            refreshView.finishLoadMore();
                        }
                    }
                });
    }
}
