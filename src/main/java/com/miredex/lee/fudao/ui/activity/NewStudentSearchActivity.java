/*
 * Searches the student list by keyword and pages through the results in a pull-to-refresh list.
 * The search button passes beforeSearch, stores the trimmed keyword, resets to page 1 and calls
 * requestList. Pull-to-refresh also resets to page 1, and load-more moves to the next page, both
 * reusing the stored keyword. requestList posts studentsType 0, pageNum, a page size of 10 and the
 * keyword. Results are appended while the layout is loading more and replace the list otherwise.
 * finishRefresh and finishLoad end each request by clearing isSearching and the progress dialog.
 * The search button's visibility follows both the typed text and the keyboard state.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.student.HadBuyStudentListModel;
import com.miredex.lee.fudao.ui.adapter.SearchStudentAdapter;
import com.miredex.lee.fudao.utils.KeyBoardShowListener;
import com.miredex.lee.fudao.utils.KeyBoardUtil;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class NewStudentSearchActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search_go_btn)
    TextView searchGoBtn;
    @BindView(R.id.clear_search_iv)
    ImageView clearSearchIv;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_bar)
    RelativeLayout searchBar;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.header_bar)
    LinearLayout headerBar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    /**
     * Set only by a button search and cleared by finishRefresh or finishLoad. Only beforeSearch
     * reads it, so it blocks overlapping button searches but not refresh or load-more.
     */
    private boolean isSearching = false;
    private SearchStudentAdapter searchStudentAdapter;
    private KeyBoardShowListener keyBoardShowListener;
    /**
     * One-based page index. Load-more raises it before requesting and each failure callback lowers
     * it again, e.g. 2 to 3 to 2, so a retry asks for the same page.
     */
    private int pageNum = 1;
    /**
     * The last submitted trimmed text, or null before any search. Refresh and load-more reuse it
     * even if the field has changed since.
     */
    private String keyWord;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_student_search;
    }

    @Override
    protected void initView() {
        // On API 21 and up, content is laid out under a transparent status bar. The header grows
        // by the status bar height, and the top bar is pushed down by it, e.g. 50dp = 150 px at 3x
        // density plus a 72 px bar gives a 222 px header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusHeight = SizeUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams hparams = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
            hparams.height = SizeUtils.dp2px(this, 50) + statusHeight;
            headerBar.setLayoutParams(hparams);
            LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
            lparams.setMargins(0, statusHeight, 0, 0);
            topBar.setLayoutParams(lparams);
        }
        searchStudentAdapter = new SearchStudentAdapter(R.layout.adapter_search_student_layout);
        recycler.setAdapter(searchStudentAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 3dp gap above every item, including the first.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                outRect.top = SizeUtils.dp2px(parent.getContext(), 3);
            }
        });
        // Shown whenever the adapter holds no data, for example after setNewData(null).
        searchStudentAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_search_student, null));
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        clearSearchIv.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the search and clear buttons in the active style. Empty
                // text hides only the clear icon and greys the search button, which stays visible
                // unless the keyboard listener hides it.
                if (s.length() > 0) {
                    searchGoBtn.setVisibility(View.VISIBLE);
                    clearSearchIv.setVisibility(View.VISIBLE);
                    searchGoBtn.setBackgroundResource(R.drawable.shape_search_student_btn_back);
                    searchGoBtn.setTextColor(getResources().getColor(R.color.black));
                } else {
                    clearSearchIv.setVisibility(View.GONE);
                    searchGoBtn.setBackgroundResource(R.drawable.shape_new_search_btn_noselect_back);
                    searchGoBtn.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        searchGoBtn.setOnClickListener(this);
        keyBoardShowListener = new KeyBoardShowListener(this);
        // The search button is hidden when the keyboard closes; typing can make it visible again
        // through the text watcher.
        keyBoardShowListener.setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    searchGoBtn.setVisibility(View.VISIBLE);
                } else {
                    searchGoBtn.setVisibility(View.GONE);
                }
            }
        }, this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.clear_search_iv:
                // Emptying the field fires afterTextChanged, which also hides the clear icon.
                searchEdit.setText("");
                clearSearchIv.setVisibility(View.GONE);
                break;
            case R.id.search_go_btn:
                if (beforeSearch()) {
                    KeyBoardUtil.hideSoftKeyBoard(this, searchEdit);
                    // The adapter gets the same keyword that is sent with each request.
                    keyWord = searchEdit.getText().toString().trim();
                    pageNum = 1;
                    isSearching = true;
                    searchStudentAdapter.setKeyWord(keyWord);
                    showProgressDialog("");
                    requestList();
                }
                break;
        }
    }

    /**
     * Blank or whitespace-only input is rejected silently; a search still in flight is rejected
     * with a toast.
     */
    private boolean beforeSearch() {
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            return false;
        } else if (isSearching) {
            ToastUtils.showShort(getApplicationContext(), "正在努力搜索中");
            return false;
        }
        return true;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pageNum++;
        requestList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        requestList();
    }

    private void requestList() {
        final Map<String, String> params = new HashMap<>();
        params.put("studentsType", "0");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", 10 + "");
        params.put("keyWord", keyWord);
        OkHttpUtils.getInstance().sendPost(params, "https://api.tutorhub.example/user/mystudents/myStudentList", UserInfoManager.getInstance().getToken(), new XCallBack<HadBuyStudentListModel>() {
            @Override
            public void onSuccess(HadBuyStudentListModel respon) {
                // isLoading tells a load-more, which appends, apart from a refresh or button
                // search, which replaces. On load-more, null data shows the no-more toast, while
                // an empty non-null list appends nothing and shows no toast.
                if (refreshView.isLoading()) {
                    if (null != respon && null != respon.getData()) {
                        searchStudentAdapter.addData(respon.getData());
                        searchStudentAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                    }
                    finishLoad();
                } else {
                    if (null != respon && null != respon.getData()) {
                        searchStudentAdapter.setNewData(respon.getData());
                    } else {
                        // A null response clears the list so the empty view appears.
                        searchStudentAdapter.setNewData(null);
                    }
                    finishRefresh();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (refreshView.isLoading()) {
                    // Undoes the increment from onLoadMore so the failed page is requested again
                    // next time.
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
            }

            @Override
            public void onFailedCode(String code, String message) {
                if (refreshView.isLoading()) {
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
                // The server's message is shown as given, without a fallback text.
                ToastUtils.showShort(getApplicationContext(), message);
            }

            @Override
            public void onAuthFailure(HadBuyStudentListModel error) {
                if (refreshView.isLoading()) {
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
                ToastUtils.showShort(getApplicationContext(), error.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (refreshView.isLoading()) {
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
            }
        });
    }

    /**
     * A button search has no refresh animation running, so for it this only clears isSearching and
     * the dialog.
     */
    private void finishRefresh() {
        if (null != refreshView && refreshView.isRefreshing()) {
            refreshView.finishRefresh();
        }
        isSearching = false;
        dismissProgressDialog();
    }

    /**
     * Same cleanup as finishRefresh, but it stops a running load-more animation instead.
     */
    private void finishLoad() {
        if (null != refreshView && refreshView.isLoading()) {
            refreshView.finishLoadMore();
        }
        isSearching = false;
        dismissProgressDialog();
    }
}
