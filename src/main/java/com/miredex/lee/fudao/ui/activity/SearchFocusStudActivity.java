/*
 * Searches users by nickname and pages through the results in a list with pull-to-refresh and
 * swipe-up loading. A search from the button or the keyboard's search action clears the list,
 * resets to page 1 and sends a request. Refresh re-sends page 1 for the last term, and load-more
 * asks for the next page only when the server said one exists. The response handlers choose
 * between replacing and appending by checking whether the refresh layout is refreshing or loading.
 * Every handler ends in finishRefresh, which stops both animations and the progress dialog.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SearchFocusStudActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener,
        TextView.OnEditorActionListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.choose_txt)
    TextView chooseTxt;
    @BindView(R.id.choose_linear)
    LinearLayout chooseLinear;


    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    private FocusStudAdapter adapter;
    private String searchStr;
    private int studentType;


    /**
     * One-based page index sent as pageNum; load-more raises it and a failed load-more lowers it
     * back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Set from each successful response and read by onLoadMore; false until the first result
     * arrives.
     */
    private boolean isHasNextPage = false;
    /**
     * Makes the first non-empty result replace the adapter contents even though no refresh is
     * running.
     */
    private boolean isfirst = true;
    private boolean isSearch = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_focus_stud;
    }

    @Override
    protected void initView() {
        adapter = new FocusStudAdapter(R.layout.focus_student_item_layout);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Two raw pixels above every row, not converted from dp.
                outRect.top = 2;
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // Shown by the adapter whenever the list has no rows, for example right after a new search
        // clears it.
        adapter.setEmptyView(view);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
        // Swipe-up loading stays off while the rows do not fill the screen.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        refreshView.setOnRefreshLoadMoreListener(this);
        searchEdit.setOnEditorActionListener(this);
    }


    private void beforeSearch() {
        // The trimmed text is kept in searchStr so refresh and load-more repeat the same term.
        searchStr = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            searchEdit.requestFocus();
            ToastUtils.showShort(getApplicationContext(), R.string.plz_input_search_keyword);
            return;
        }
        showProgressDialog("正在找寻...");
        // Clearing the list first means a later append of page 1 has the same effect as replacing
        // it.
        adapter.setNewData(null);
        isSearch = false;
        pageNum = 1;
        requestList(searchStr);
    }


    private void requestList(String searchName) {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> paramNap = new HashMap<>();
        paramNap.put("authorization", token);
        paramNap.put("pageNum", pageNum + "");
        paramNap.put("pageSize", pageSize + "");
        paramNap.put("nickname", searchName);
        OkHttpUtils.getInstance().sendGet(paramNap, "https://api.company.example/user/searchwxuser",
                new XCallBack<FocusStudModel>() {
                    @Override
                    public void onSuccess(FocusStudModel data) {
                        // The binding nulls refreshView on unbind, so a response that arrives
                        // after the screen is torn down returns here without touching views.
                        if (refreshView == null) {
                            return;
                        }
                        FocusStudModel.DataBean dataB = data.getData();
                        // Stored before the emptiness check, so an empty last page also turns
                        // load-more off.
                        isHasNextPage = dataB.isHasNextPage();
                        if (dataB.getList() == null || dataB.getList().size() == 0) {
                            // An empty page during load-more means the end of the results;
                            // otherwise the search itself matched nothing.
                            if (refreshView.isLoading()) {
                                ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                            } else {
                                ToastUtils.showShort(getApplicationContext(), "没有找到学友,请尝试其他关键字");
                            }
                        } else {
                            // Replaces the list on pull-to-refresh or for the first result ever.
                            // Anything else is appended, including a load-more page or a later
                            // search's page 1 after the list was cleared.
                            if (refreshView.isRefreshing() || isfirst) {
                                adapter.setNewData(dataB.getList());
                                isfirst = false;
                            } else {
                                adapter.addData(dataB.getList());
                            }
                        }
                        finishRefresh();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page. For example, a failed page 3 sets pageNum back to 2.
                        if (refreshView != null && refreshView.isLoading()) pageNum--;
                        finishRefresh();
                    }

                    @Override
                    public void onFailedCode(String failedCode, String failedMsg) {
                        if (refreshView != null && refreshView.isLoading()) pageNum--;
                        finishRefresh();
                        ToastUtils.showShort(getApplicationContext(), failedMsg);
                    }

                    @Override
                    public void onAuthFailure(FocusStudModel failed) {
                        if (refreshView != null && refreshView.isLoading()) pageNum--;
                        finishRefresh();
                        ToastUtils.showShort(getApplicationContext(), failed.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        if (refreshView != null && refreshView.isLoading()) pageNum--;
                        finishRefresh();
                    }
                });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no further page no request is sent, so the load animation has to be stopped here
        // rather than by finishRefresh.
        if (isHasNextPage) {
            pageNum++;
            requestList(searchStr);
        } else {
            ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging only; the adapter is replaced when the response arrives while the layout
        // is still refreshing.
        pageNum = 1;
        requestList(searchStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_img:
                beforeSearch();
                break;
        }
    }

    private void finishRefresh() {
        // Both finish calls are made whatever started the request; the dialog is dismissed only
        // while the views are still bound.
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
            dismissProgressDialog();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search and consumes the event; other actions
        // return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            beforeSearch();
            return true;
        }


        return false;
    }

}
