/*
 * Shows a paged list of the users one user follows, with a keyword search over the same list, and
 * reports the follow count to the host screen. The plain list and the search both call the same
 * follow endpoint through OkHttpUtils. The plain list sends an empty name and the search sends the
 * keyword, and each keeps its own page counter and backing list. The isSearch flag routes
 * pull-to-refresh, load-more and item taps, and a shared isRefresh flag tells the response handler
 * whether to replace rows or append them. Views are bound in onCreateView, which must run before
 * any request, and the host calls onActivityResume to reload.
 */
package com.miredex.lee.fudao.ui.fragment.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.FocusModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.ui.activity.OtherOnePostActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.adapter.FocusAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.search_button)
    TextView searchButton;
    @BindView(R.id.search_keyword)
    EditText searchKeyword;
    private View root;
    /**
     * 分页查询
     */
    private int pageNum = 1;
    /**
     * Page index for search mode, kept apart from pageNum so searching does not move the browse
     * position and browsing does not move the search position; it starts at 1.
     */
    private int searchPageNum=1;
    /**
     * Rows per request, sent as a string by both the browse request and the search request.
     */
    private String pageSize = "10";
    /**
     * Id of the user whose follows are listed, read from the "user_id" argument that newInstance
     * stores.
     */
    private int userID;
    /**
     * isRefresh is shared by both request paths: true makes the next response replace the rows,
     * false makes it append them. isSearch picks which path refresh, load-more and item clicks
     * use.
     */
    private boolean isRefresh = true, isFirstSearch = false,isSearch=false;
    private FocusAdapter focusAdapter;
    /**
     * Backing lists for browse mode and search mode. After a non-empty refresh, each is the very
     * list handed to the adapter, so addAll on it followed by notifyDataSetChanged shows the
     * appended rows.
     */
    private List<PostAuthorModel> postAuthorModels = new ArrayList<>(),searchPostModels=new ArrayList<>();
    /**
     * Set once the first load has started; onActivityResume does nothing before then, when the
     * views are not bound yet.
     */
    private boolean isInit = false;
    private InputMethodManager inputMethodManager;
    /**
     * Last submitted search keyword, reused by refresh and load-more in search mode.
     */
    private String keyWord;

    /**
     * Passes the user id through the fragment arguments so that onCreateView can read it back.
     */
    public static FocusFragment newInstance(int userID){
        FocusFragment focusFragment=new FocusFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("user_id",userID);
        focusFragment.setArguments(bundle);
        return focusFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and the first browse page requested only when no root exists yet;
        // later calls return the cached root.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_focus, null);
            unbinder = ButterKnife.bind(this, root);
            // If no arguments were set, getArguments() returns null and this line throws.
            userID = getArguments().getInt("user_id");

            initView();
            initListener();
            isRefresh = true;
            pageNum = 1;
            // An empty name asks for the full follow list rather than a filtered one.
            requestFocusList("");
            isInit = true;
        }
        return root;
    }

    @Override
    protected void initView() {
        // Kept so the keyboard can be hidden when the list is touched.
        inputMethodManager= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        focusAdapter = new FocusAdapter(R.layout.adapter_focus_item_view);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 3-pixel gap below every row.
                outRect.bottom = 3;
            }
        });
        // The adapter shows this view whenever its data is empty, for example after a refresh that
        // returns no follows.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_focus_list, null);
        focusAdapter.setEmptyView(view);
        searchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the keyword leaves search mode and puts the browse list back without a
                // network call; the browse page counter and rows stay as they were.
                if(TextUtils.isEmpty(s.toString())){
                    isSearch=false;
                        focusAdapter.setNewData(postAuthorModels);
                }
            }
        });
        // Load-more is not offered while the rows do not fill the screen, so a short first page
        // does not trigger an extra request.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);
        recycler.setAdapter(focusAdapter);
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshLoadMoreListener(this);
        searchButton.setOnClickListener(this);
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the list; returning false lets the list still
                // scroll and handle clicks.
                inputMethodManager.hideSoftInputFromWindow(searchKeyword.getWindowToken(),0);
                return false;
            }
        });
        focusAdapter.setOnItemClickListener(this);
        searchKeyword.setOnEditorActionListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more advances only the active mode's page counter; for example, browsing at page 2
        // asks for page 3 with an empty name.
        isRefresh = false;
        if(isSearch){
            searchPageNum++;
            requestSearchFocusList(keyWord);
        }else {
            pageNum++;
            requestFocusList("");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts the active mode at page 1 and replaces its rows.
        isRefresh = true;
        if(isSearch){
            searchPageNum=1;
            requestSearchFocusList(keyWord);
        }else {
            pageNum = 1;
            requestFocusList("");
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever is running; the null check covers
     * a callback that arrives after the views were unbound.
     */
    private void finishLoad() {
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Loads one browse page for userID. On success, a refresh replaces postAuthorModels and the
     * adapter data, and a load-more appends to them. An empty refresh clears the rows, while an
     * empty load-more only shows a toast. The follow count is then pushed to the host, which must
     * be a SelfPostActivity or the cast fails. If a load-more fails, pageNum is rolled back, so a
     * failed page 3 returns the counter to 2 and the next load-more asks for 3 again.
     */
    private void requestFocusList(String name) {
        Map map = new HashMap();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", pageSize);
        map.put("userId", "" + userID);
        map.put("name", name);
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/usercenter/follow", UserInfoManager.getInstance().getToken(), new XCallBack<FocusModel>() {
            @Override
            public void onSuccess(FocusModel model) {
                // Drops the response if the fragment is no longer attached, since getContext and
                // the host cast below need an activity.
                if (getActivity() == null) {
                    return;
                }
                List<PostAuthorModel> authorModels = model.getData().getFollowList();
                if (authorModels != null && authorModels.size() > 0) {
                    if (isRefresh) {
                        postAuthorModels = authorModels;
                        focusAdapter.setNewData(authorModels);
                    } else {
                        postAuthorModels.addAll(authorModels);
                        focusAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (isRefresh) {
                        postAuthorModels.clear();
                        focusAdapter.setNewData(null);
                    } else {
                        ToastUtils.showShort(getContext(), R.string.no_any_more);
                    }
                }
                ((SelfPostActivity) getActivity()).setFollowCount(model.getData().getFollowCount());
                finishLoad();
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onAuthFailure(FocusModel model) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    /**
     * Works like requestFocusList but sends the keyword and searchPageNum and fills
     * searchPostModels. An empty first page clears the rows and tells the user no matching user
     * was found. A failed load-more rolls searchPageNum back by one. The follow count is not
     * updated here.
     */
    private void requestSearchFocusList(String name){
        Map map = new HashMap();
        map.put("pageNum", "" + searchPageNum);
        map.put("pageSize", pageSize);
        map.put("userId", "" + userID);
        map.put("name", name);
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/usercenter/follow", UserInfoManager.getInstance().getToken(), new XCallBack<FocusModel>() {
            @Override
            public void onSuccess(FocusModel model) {
                List<PostAuthorModel> authorModels = model.getData().getFollowList();
                if (authorModels != null && authorModels.size() > 0) {
                    if (isRefresh) {
                        searchPostModels = authorModels;
                        focusAdapter.setNewData(searchPostModels);
                    } else {
                        searchPostModels.addAll(authorModels);
                        focusAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (isRefresh) {
                        searchPostModels.clear();
                        ToastUtils.showShort(getContext(),"没有找到相关的用户");
                        focusAdapter.setNewData(null);
                    } else {
                        ToastUtils.showShort(getContext(), R.string.no_any_more);
                    }
                }
                isFirstSearch = false;
                finishLoad();
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (!isRefresh) searchPageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) searchPageNum--;
                finishLoad();
            }

            @Override
            public void onAuthFailure(FocusModel model) {
                if (!isRefresh) searchPageNum--;
                finishLoad();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) searchPageNum--;
                finishLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                // A blank or whitespace-only keyword is ignored, and the current list stays.
                String keyword = searchKeyword.getText().toString().trim();
                if(!TextUtils.isEmpty(keyword)){
                    // Starting a search resets search paging and switches later refresh, load-more
                    // and clicks to search mode.
                    isRefresh = true;
                    searchPageNum = 1;
                    isFirstSearch = true;
                    isSearch=true;
                    keyWord=keyword;
                    requestSearchFocusList(keyword);
                }
                break;

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the list of the current mode, which is the list the adapter is
        // showing.
        if(isSearch){
            Intent intent=new Intent(getContext(), OtherOnePostActivity.class);
            // The tapped user's model is passed to the profile screen as the "USER_MODEL" extra.
            intent.putExtra("USER_MODEL",searchPostModels.get(position));
            startActivity(intent);
        }else {
            Intent intent=new Intent(getContext(), OtherOnePostActivity.class);
            intent.putExtra("USER_MODEL",postAuthorModels.get(position));
            startActivity(intent);
        }
    }

    /**
     * Called by the host to reload; autoRefresh runs the refresh animation and the onRefresh path,
     * so it reloads whichever mode is active.
     */
    public void onActivityResume(){
        if(isInit) {
            refreshView.autoRefresh();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. It is consumed even when the keyword is
        // blank, while other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchKeyword.getText().toString().trim();
            if(!TextUtils.isEmpty(keyword)){
                isRefresh = true;
                searchPageNum = 1;
                isFirstSearch = true;
                isSearch=true;
                keyWord=keyword;
                requestSearchFocusList(keyword);
            }
            return true;
        }
        return false;
    }
}
