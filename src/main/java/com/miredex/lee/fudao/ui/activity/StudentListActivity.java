/*
 * Shows a paged list of the user's students, filtered by student type and level, with
 * pull-to-refresh and load-more. The type and level come from intent extras and set the title.
 * Both the refresh and load-more listeners go through requestList, which posts the filters with
 * pageNum and pageSize. isRefresh decides whether results replace the list and update the title
 * count, or are appended. On any failure during load-more, the page counter is moved back so the
 * same page is asked for next time.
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
import com.miredex.lee.fudao.model.student.MyStudentListDataModel;
import com.miredex.lee.fudao.model.student.MyStudentListModel;
import com.miredex.lee.fudao.ui.adapter.StudentListRecyclerAdapter;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class StudentListActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshLoadMoreListener {

    public static final String STUDENT = "STUDENT";
    /**
     * Intent key for the level; it defaults to 6 when absent, and it also picks the title.
     */
    public static final String STUDENT_LEVEL = "STUDENT_LEVEL";
    /**
     * Intent key for the student type; it defaults to 1, is sent to the server and the adapter,
     * and is passed on to the search screen.
     */
    public static final String STUDENT_TYPE = "STUDENT_TYPE";
    public static final String STUDENT_TITLE = "STUDENT_TITLE";
    public static final String TAG = "StudentListActivity";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView rightImg;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    /**
     * 1-based page index. It is reset by onRefresh, raised by onLoadMore, and lowered again when a
     * load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int userLevel = 6;
    private int studentType = -1;
    private StudentListRecyclerAdapter studentListRecyclerAdapter;
    /**
     * True for the first load and for pulls, false for load-more; it chooses between setNewData
     * and addData in onSuccess.
     */
    private boolean isRefresh = true;
    /**
     * Taken from each successful response; it stays true until the server reports no next page.
     */
    private boolean isHasNextPage = true;
    /**
     * Holds only the level name so that refreshes can append a fresh "(total)" without stacking
     * counts.
     */
    private StringBuilder titleStr = new StringBuilder();

    @Override
    protected void initView() {
        studentType = getIntent().getIntExtra(STUDENT_TYPE, 1);
        userLevel = getIntent().getIntExtra(STUDENT_LEVEL, 6);
        LogUtils.e(TAG, String.valueOf(userLevel));
        // Levels 1 to 8 each map to their own string; any other value gets normal_default_level.
        switch (userLevel) {
            case 1:
                titleStr.append(getString(R.string.menu_diamond_level));
                break;
            case 2:
                titleStr.append(getString(R.string.menu_gold_level));
                break;
            case 3:
                titleStr.append(getString(R.string.menu_sliver_level));
                break;
            case 4:
                titleStr.append(getString(R.string.menu_lifetime_student));
                break;
            case 5:
                titleStr.append(getString(R.string.menu_junior_students));
                break;
            case 6:
                titleStr.append(getString(R.string.menu_normal_student));
                break;
            case 7:
                titleStr.append(getString(R.string.menu_high_level_partner));
                break;
            case 8:
                titleStr.append(getString(R.string.menu_platinum_level));
                break;
            default:
                titleStr.append(getString(R.string.normal_default_level));
                break;
        }
        title.setText(titleStr);
        rightImg.setImageResource(R.mipmap.search);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnRefreshLoadMoreListener(this);
        // Load-more is disabled while the list does not fill the screen, so a short first page
        // cannot trigger a page-2 request.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        studentListRecyclerAdapter = new StudentListRecyclerAdapter(R.layout.student_list_layout, studentType);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(studentListRecyclerAdapter);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 2-pixel gap above every item as a divider.
                outRect.top = 2;
            }
        });
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        studentListRecyclerAdapter.setEmptyView(emptyView);
        // The first load runs with pageNum 1 and isRefresh true, so it fills the list and the
        // title count.
        requestList();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightImg.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            // The view with id share shows the search icon and opens the search screen with the
            // same student type.
            case R.id.share:
                Intent intent = new Intent(this, SearchStudentActivity.class);
                intent.putExtra(STUDENT_TYPE, studentType);
                startActivity(intent);
                return;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no next page, no request is sent and the footer is closed right away.
        if (isHasNextPage) {
            // The page is raised before the request; if it fails, the callbacks undo this. For
            // example, page 3 becomes 4, fails, and goes back to 3.
            pageNum++;
            isRefresh = false;
            requestList();
        } else {
            ToastUtils.showShort(this, "没有更多了～");
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh starts over at page 1. A failed refresh leaves pageNum at 1 and the current
        // list unchanged.
        pageNum = 1;
        isRefresh = true;
        requestList();
    }

    private void requestList() {
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> map = new HashMap<>();
        // All values are sent as strings; for example, level 6 on the first page posts
        // userLevels=6, pageNum=1, pageSize=10.
        map.put("studentsType", "" + studentType);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        map.put("userLevels", "" + userLevel);

        OkHttpUtils.getInstance().sendPost(map, "https://api.tutoring.example/user/mystudents/listStudentsByType", token, new XCallBack<MyStudentListModel>() {
            @Override
            public void onSuccess(MyStudentListModel myStudentListModel) {
                MyStudentListDataModel dataModel = myStudentListModel.getData();
                // A response without data leaves the list, title and isHasNextPage unchanged but
                // still ends the spinner.
                if (dataModel != null) {
                    isHasNextPage = dataModel.isHasNextPage();
                    if (isRefresh) {
                        // Only refreshes show the server's total; appending keeps the title from
                        // the first page.
                        title.setText(titleStr + "(" + dataModel.getTotal() + ")");
                        studentListRecyclerAdapter.setNewData(dataModel.getList());
                    } else {
                        studentListRecyclerAdapter.addData(dataModel.getList());
                    }
                }
                finishRefreshView();
            }

            @Override
            public void onFailed(Throwable e) {
                // Each failure path undoes the load-more page increment and ends both spinners, so
                // a retry asks for the same page.
                if (!isRefresh) pageNum--;
                finishRefreshView();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                finishRefreshView();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(MyStudentListModel myStudentListModel) {
                if (!isRefresh) pageNum--;
                finishRefreshView();
                ToastUtils.showShort(getApplicationContext(), myStudentListModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishRefreshView();
            }
        });
    }

    private void finishRefreshView() {
        // refreshView is null-checked before use, since a response may arrive after the view has
        // been cleared.
        if (refreshView != null) {
            // Both finishes are called because the same method ends either a pull-refresh or a
            // load-more.
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }
}
