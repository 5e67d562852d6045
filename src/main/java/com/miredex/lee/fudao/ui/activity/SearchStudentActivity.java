/*
 * Searches a student list of the type passed in the STUDENT_TYPE extra and shows the pages in a
 * recycler inside a pull-to-refresh layout. The search is either by a typed keyword (real name,
 * mobile number or WeChat name) or by a user level picked from a popup menu. The popup sets
 * searchType, userLevel and whether the text box can be used. The search icon and the keyboard
 * search key both go through beforeSearch into requestList, which builds the GET parameters and
 * fills or extends the adapter. pageNum, isRefresh, isHasNextPage and isSearch are shared between
 * requestList's callbacks and the refresh and load-more handlers.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.miredex.lee.fudao.model.student.MyStudentListItemDataModel;
import com.miredex.lee.fudao.model.student.MyStudentListModel;
import com.miredex.lee.fudao.ui.adapter.StudentListRecyclerAdapter;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStudentActivity extends BaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, OnRefreshLoadMoreListener, TextView.OnEditorActionListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.choose_txt)
    TextView chooseTxt;
    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.choose_linear)
    LinearLayout chooseLinear;
    @BindView(R.id.edit_linear)
    LinearLayout editLinearLayout;
    /**
     * Taken from the launching intent, handed to the adapter and sent as studentsType on every
     * request.
     */
    private int studentType;
    private PopupMenu popupMenu;
    private StudentListRecyclerAdapter studentListRecyclerAdapter;
    /**
     * Defaults to 1, so a keyword typed before any menu choice is sent as name.
     */
    private int searchType = 1;// 1:按真实名称找   2：按手机号找  3：按微信名称找  4：按分组方式找
    /**
     * Sent only when searchType is 4; the level items of the popup set it to a value from 1 to 7.
     */
    private int userLevel;
    /**
     * One-based page index: reset to 1 for a new search or refresh, incremented before a load-more
     * request and rolled back if that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Copied from the last successful response; decides whether load-more asks for another page.
     */
    private boolean isHasNextPage = false;
    /**
     * True when the next response should replace the list, false when it should be appended to it.
     */
    private boolean isRefresh = true;
    /**
     * Last keyword accepted by beforeSearch, reused by refresh and load-more so paging keeps the
     * same query.
     */
    private String searchStr;
    /**
     * False while a request is pending or after one failed, true after a successful response;
     * refresh and load-more gestures do nothing while it is false.
     */
    private boolean isSearch=false;

    @Override
    protected void initView() {

        // -1 is the default when the extra is missing, and that case finishes the activity.
        studentType = getIntent().getIntExtra("STUDENT_TYPE", -1);
        if (studentType == -1) {
            finish();
        }

        popupMenu = new PopupMenu(this, chooseLinear);
        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());

        studentListRecyclerAdapter = new StudentListRecyclerAdapter(R.layout.student_list_layout, studentType);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(studentListRecyclerAdapter);
        // Gives every row a 2-pixel gap above it.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 2;
            }
        });

        // Inflated with no parent so it is not attached anywhere; the adapter shows it whenever it
        // holds no rows, including right after a refresh clears it.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        studentListRecyclerAdapter.setEmptyView(view);
    }

    @Override
    protected void initListener() {
        chooseLinear.setOnClickListener(this);
        back.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        popupMenu.setOnMenuItemClickListener(this);

        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(true);
        // Load-more stays off while the rows do not fill the screen, so a short first page never
        // starts paging by itself.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        refreshView.setOnRefreshLoadMoreListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_linear:
                popupMenu.show();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search_img:
                beforeSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the keyword only when the text box is enabled, which is the case in the name, mobile
     * and WeChat modes. Level modes disable the box, so searchStr keeps its previous value and the
     * request relies on userLevel instead. For example, picking the diamond item sets searchType 4
     * and userLevel 1, so tapping search sends userLevel=1 with no typed text. Either way the
     * search restarts at page 1 in replace mode.
     */
    private void beforeSearch() {
        if (searchEdit.isEnabled()) {
            searchStr = searchEdit.getText().toString().trim();
            // Blank or whitespace-only input is rejected with a toast and focus is returned to the
            // box; no request is made.
            if (TextUtils.isEmpty(searchStr)) {
                searchEdit.requestFocus();
                ToastUtils.showShort(getApplicationContext(), R.string.plz_input_search_keyword);
                return;
            }
        }

        pageNum = 1;
        isRefresh = true;
        requestList(searchStr);
    }

    /**
     * Each level item sets searchType 4 plus its userLevel and locks the text box; the three
     * keyword items pick their searchType and unlock it. Choosing an item does not search by
     * itself, and a userLevel left over from an earlier choice is simply not sent in keyword
     * modes. Returns false for every item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.junior_user_level:
                searchType = 4;
                userLevel = 5;
                chooseTxt.setText(R.string.menu_junior_students);
                setSearchEditStatus(false);
                break;
            case R.id.normal_user_level:
                searchType = 4;
                userLevel = 6;
                chooseTxt.setText(R.string.menu_normal_student);
                setSearchEditStatus(false);
                break;
            case R.id.high_user_level:
                searchType = 4;
                userLevel = 7;
                chooseTxt.setText(R.string.menu_high_level_partner);
                setSearchEditStatus(false);
                break;
            case R.id.tele:
                searchType = 2;
                chooseTxt.setText(R.string.tele_no);
                setSearchEditStatus(true);
                break;
            case R.id.wechat_name:
                searchType = 3;
                chooseTxt.setText(R.string.wechat_nickname);
                searchEdit.setEnabled(true);
                setSearchEditStatus(true);
                break;
            case R.id.real_name:
                searchType = 1;
                chooseTxt.setText(R.string.real_name);
                setSearchEditStatus(true);
                break;
            case R.id.lifetime_user_level:
                searchType = 4;
                userLevel = 4;
                chooseTxt.setText(R.string.menu_lifetime_student);
                setSearchEditStatus(false);
                break;
            case R.id.sliver_user_level:
                searchType = 4;
                userLevel = 3;
                chooseTxt.setText(R.string.menu_sliver_level);
                setSearchEditStatus(false);
                break;
            case R.id.gold_user_level:
                searchType = 4;
                userLevel = 2;
                chooseTxt.setText(R.string.menu_gold_level);
                setSearchEditStatus(false);
                break;
            case R.id.diamond_user_level:
                searchType = 4;
                userLevel = 1;
                chooseTxt.setText(R.string.menu_diamond_level);
                setSearchEditStatus(false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Switches the keyword box between input mode and a locked state whose hint tells the user to
     * just tap search; the locked state is what makes beforeSearch skip the keyword check.
     */
    private void setSearchEditStatus(boolean isOpen) {
        if (isOpen) {
            searchEdit.setHint(R.string.hint_search_my_friend);
            editLinearLayout.setOnClickListener(null);
            searchEdit.setEnabled(true);
        } else {
            searchEdit.setHint(R.string.plz_click_search);
            searchEdit.setEnabled(false);
        }
    }

    /**
     * 请求数据
     */
    private void requestList(String str) {
        // Every callback below dismisses this dialog. On a refresh the adapter is emptied first,
        // so old rows never mix with the new result.
        showProgressDialog("正在找寻...");
        if (isRefresh) {
            studentListRecyclerAdapter.setNewData(null);
        }
        // Cleared here and set again only in onSuccess, which keeps pull gestures from starting a
        // second request while this one is pending.
        isSearch=false;
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        // Only the parameter for the current mode is added, and str is ignored for level searches.
        // For example, real-name mode with "Li" on the first page sends name=Li, studentsType,
        // pageNum=1 and pageSize=15.
        switch (searchType) {
            case 1:// 1:按真实名称找   2：按手机号找  3：按微信名称找  4：按分组方式找
                params.put("name", str);
                break;
            case 2:
                params.put("userMobile", str);
                break;
            case 3:
                params.put("wechatName", str);
                break;
            case 4:
                params.put("userLevel", "" + userLevel);
                break;
            default:
                break;
        }
        params.put("studentsType", "" + studentType);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);

        // Each of the five callbacks ends both the refresh and the load-more animation and
        // dismisses the dialog, so no response path leaves the screen in a loading state.
        OkHttpUtils.getInstance().sendGet(params, "https://api.tutoring-app.example/user/mystudents/list", token, new XCallBack<MyStudentListModel>() {
            @Override
            public void onSuccess(MyStudentListModel dataModel) {

                // Stored before the list is examined, so onLoadMore sees the latest answer even
                // when the page is empty.
                isHasNextPage = dataModel.getData().isHasNextPage();

                List<MyStudentListItemDataModel> list = dataModel.getData().getList();
                // A null or empty page adds nothing. On a refresh the adapter was cleared at the
                // start of requestList, so the empty view shows along with the toast.
                if (null != list && list.size() > 0) {
                    // Page 1 replaces the rows and later pages append; after pages 1 and 2 of 15
                    // rows each, the adapter holds 30 rows.
                    if (isRefresh) {
                        studentListRecyclerAdapter.setNewData(list);
                    } else {
                        studentListRecyclerAdapter.addData(list);
                    }
                } else {
                    if(!isSearch){
                        ToastUtils.showShort(SearchStudentActivity.this,"未找寻到记录");
                    }
                }
                // From here on, refresh and load-more gestures rerun or extend the current
                // searchStr.
                isSearch=true;
                // refreshView is null once the binding has been unbound, so a response that
                // arrives after the screen is gone skips the layout.
                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable error) {
                // Undoes the increment made by onLoadMore: a failed load-more at page 3 drops back
                // to 2, so the next pull asks for page 3 again. A refresh leaves pageNum at 1.
                if (!isRefresh) pageNum--;

                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }

                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(MyStudentListModel dataModel) {
                if (!isRefresh) pageNum--;

                // Shows the message that the server put into the response model.
                ToastUtils.showShort(SearchStudentActivity.this.getApplicationContext(), dataModel.getMsg());

                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;

                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;

                ToastUtils.showShort(SearchStudentActivity.this.getApplicationContext(), msg);

                if (refreshView != null) {
                    refreshView.finishRefresh();
                    refreshView.finishLoadMore();
                }
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Ignored until a search has succeeded. With no next page it only stops the animation and
        // tells the user there is nothing more.
        if(isSearch) {
            if (isHasNextPage) {
                pageNum++;
                isRefresh = false;
                requestList(searchStr);
            } else {
                refreshView.finishLoadMore();
                ToastUtils.showShort(getApplicationContext(), "没有更多了～");
            }
        }else {
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reruns the last successful query from page 1 in replace mode; before any success it only
        // ends the pull animation.
        if(isSearch) {
            pageNum = 1;
            isRefresh = true;
            requestList(searchStr);
        }else {
            refreshView.finishRefresh();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // their default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            beforeSearch();
            return true;
        }

        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_student;
    }
}
