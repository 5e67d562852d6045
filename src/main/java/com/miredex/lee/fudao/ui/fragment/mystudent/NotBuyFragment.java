/*
 * Shows a pull-to-refresh list of students, fetched ten at a time, with a tap-to-load-more footer
 * instead of the refresh layout's own load-more. requestList posts the current pageNum and hands
 * the reply to one callback. That callback replaces the list after a refresh or appends to it
 * after a footer load, chosen by the isLoading flag. onClick sets isLoading and advances pageNum
 * before calling requestList, and every failure path steps pageNum back and clears the flag
 * through finishLoad. A scroll listener shows the footer only while the list is longer than the
 * screen.
 */
package com.miredex.lee.fudao.ui.fragment.mystudent;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.student.HadBuyStudentListModel;
import com.miredex.lee.fudao.ui.adapter.NotBuyAdapter;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class NotBuyFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    Unbinder unbinder;
    private View mRoot;
    /**
     * True only from a footer tap until finishLoad; it picks append over replace in the request
     * callback and blocks both a second footer load and a pull refresh.
     */
    private boolean isLoading = false;
    /**
     * Page to request next; set back to 1 by a refresh and moved up by one for each footer tap.
     */
    private int pageNum = 1;
    private NotBuyAdapter notBuyAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * footerView only holds the inflated footer layout; footerLinear is the piece actually placed
     * in the adapter, and footerTv shows its "see more" or "loading" text.
     */
    private View footerView;
    private LinearLayout footerLinear;
    private TextView footerTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mRoot) {
            mRoot = inflater.inflate(R.layout.fragment_not_buy_layout,null);
        }
        // Binding, initView and initListener run on every onCreateView, including when mRoot is
        // reused from an earlier view.
        unbinder = ButterKnife.bind(this,mRoot);
        initView();
        initListener();
        return mRoot;
    }

    /**
     * Returns a new instance with an empty argument Bundle; nothing here reads its arguments.
     */
    public static NotBuyFragment getInstance() {
        NotBuyFragment NotBuyFragment = new NotBuyFragment();
        Bundle bundle = new Bundle();
        NotBuyFragment.setArguments(bundle);
        return NotBuyFragment;
    }


    @Override
    protected void initView() {
        // The layout's own load-more is turned off because more pages come from the tappable
        // footer in onClick.
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        notBuyAdapter = new NotBuyAdapter(R.layout.adapter_not_buy_item);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts a 15 dp gap above every item, the first one included.
                outRect.top = SizeUtils.dp2px(parent.getContext(),15f);
            }
        });
        recycler.setAdapter(notBuyAdapter);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_view_load_more, null);
        // footerLinear is detached from its inflated parent so the adapter can add it as a footer,
        // because Android refuses to add a view that already has a parent.
        footerLinear = footerView.findViewById(R.id.load_view_linear);
        ((ViewGroup) footerLinear.getParent()).removeView(footerLinear);
        footerTv = footerView.findViewById(R.id.loadmore_tv);
    }

    @Override
    protected void initListener() {
        footerLinear.setOnClickListener(this);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The footer is added at most once while the list overflows, because
                // getFooterLayoutCount stays above 0 after the first add, and is removed as soon
                // as every row fits.
                if (isRecyclerFullScreen()) {
                    if (notBuyAdapter.getFooterLayoutCount() == 0) {
                        notBuyAdapter.addFooterView(footerLinear);
                    }

                } else {
                    notBuyAdapter.removeAllFooterView();
                }
            }
        });
        // Loads the first page as soon as the listeners are in place; isLoading is false here, so
        // the reply replaces the list.
        requestList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull refresh restarts at page 1 unless a footer load is running, in which case the
        // spinner is stopped at once and nothing is requested.
        if (!isLoading) {
            pageNum = 1;
            requestList();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Returns false only when every item is completely visible. For example, with 3 items all
     * shown, the last fully visible position is 2, 2 + 1 = 3 equals the count, and the first is 0,
     * so the result is false. With 10 items and position 5 last, 6 is not 10, so the result is
     * true.
     */
    private boolean isRecyclerFullScreen() {
        int visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
        int itemCount = linearLayoutManager.getItemCount();
        int firstItemP = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (visibleItemCount == itemCount && firstItemP == 0) {
            return false;
        } else {
            return true;
        }
    }


    private void requestList() {
        Map<String, String> map = new HashMap<>();
        map.put("studentsType", "5");
        map.put("pageNum", pageNum+"");
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().sendPost(map, "https://api.edu-app.example/user/mystudents/myStudentList", UserInfoManager.getInstance().getToken(), new XCallBack<HadBuyStudentListModel>() {
            @Override
            public void onSuccess(HadBuyStudentListModel hadBuyStudentListModel) {
                // isLoading is still true while the reply to a footer tap is handled, so this
                // branch appends and the other replaces.
                if (isLoading) {
                    if (null != hadBuyStudentListModel && null != hadBuyStudentListModel.getData()) {
                        notBuyAdapter.addData(hadBuyStudentListModel.getData());
                        notBuyAdapter.notifyDataSetChanged();
                    } else {
                        // Null data on an appended page counts as the end of the list; pageNum is
                        // left where it is.
                        ToastUtils.showShort(MyApplication.getInstance(), R.string.no_any_more);
                    }
                    finishLoad();
                } else {
                    if (null != hadBuyStudentListModel && null != hadBuyStudentListModel.getData() ) {
                        notBuyAdapter.setNewData(hadBuyStudentListModel.getData());
                    } else {
                        // Null data on a refresh clears the list instead of keeping the old rows.
                        notBuyAdapter.setNewData(null);
                    }
                    finishRefresh();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                if (isLoading) {
                    // Undoing the increment from onClick means the next tap asks for the same page
                    // again; for example, after page 3 fails, pageNum returns to 2 and the next
                    // tap requests 3.
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (isLoading) {
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
                // Shows the server's message after the paging state has been reset.
                ToastUtils.showShort(MyApplication.getInstance(), msg);
            }

            @Override
            public void onAuthFailure(HadBuyStudentListModel authErrorModel) {
                if (isLoading) {
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
                ToastUtils.showShort(MyApplication.getInstance(), authErrorModel.getMsg());
            }

            @Override
            public void onError(ErrorModel loginErrorModel) {
                if (isLoading) {
                    pageNum--;
                    finishLoad();
                } else {
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Ends a footer load: the footer text goes back to "look more", and clearing isLoading lets
     * the next tap or pull start.
     */
    private void finishLoad() {
        footerTv.setText(R.string.look_more);
        isLoading = false;
    }

    private void finishRefresh() {
        // refreshView is null once the bindings are cleared, so a reply arriving after
        // onDestroyView skips the layout call.
        if (null != refreshView && refreshView.isRefreshing()) {
            refreshView.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_view_linear:
                // A footer tap is ignored while a pull refresh or another footer load is running.
                if (!refreshView.isRefreshing() && !isLoading) {
                    isLoading = true;
                    // pageNum is raised before the request is sent, so requestList posts the new
                    // page; every failure callback lowers it again.
                    pageNum++;
                    footerTv.setText(R.string.loading_more);
                    requestList();
                }
                break;

        }
    }
}
