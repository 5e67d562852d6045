/*
 * Shows one page of HadBuyFragment's pager: a pull-to-refresh list of one student type, fetched
 * ten at a time, with a tappable load-more footer. The type comes from the pager index passed to
 * getInstance. requestList posts the type and the current pageNum and hands the reply to one
 * callback that replaces the list or appends to it, chosen by isLoading. firstPagePending is set
 * while a first-page request is in flight and cleared by finishRefresh, so onClick cannot start a
 * footer load on top of it. Every failure path during a footer load steps pageNum back.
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
import com.miredex.lee.fudao.ui.adapter.HadBuyAdapter;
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

public class StudentNodeFragment extends BaseFragment implements OnRefreshListener,View.OnClickListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    Unbinder unbinder;

    private View mRoot;
    /**
     * Value sent as studentsType; it is the pager index plus one, so index 0 sends 1 and index 3
     * sends 4.
     */
    private int studentType;
    private HadBuyAdapter hadBuyAdapter;
    private int pageNum = 1;
    private LinearLayoutManager linearLayoutManager;
    private boolean isLoading = false;
    private LinearLayout footerLinear;
    private TextView footerTv;
    private View footerView;
    /**
     * True from the start of a non-footer request (the first load or a pull refresh) until its
     * reply reaches finishRefresh.
     */
    private boolean firstPagePending = false;

    /**
     * type is the zero-based pager index; it is stored in the arguments so initView can read it
     * back.
     */
    public static StudentNodeFragment getInstance(int type) {
        StudentNodeFragment studentNodeFragment = new StudentNodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("studentType",type);
        studentNodeFragment.setArguments(bundle);
        return studentNodeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and reused, but binding and setup run on every onCreateView.
        if (null == mRoot) {
            mRoot = inflater.inflate(R.layout.fragment_student_node, null);
        }
        unbinder= ButterKnife.bind(this,mRoot);
        initView();
        initListener();
        return mRoot;
    }

    @Override
    protected void initView() {
        // Missing arguments default to index 0, which gives type 1; for example, the third tab
        // passes index 2 and requests studentsType 3.
        studentType=(getArguments().getInt("studentType",0))+1;
        // More pages come from the footer tap, not from the layout's own load-more.
        refreshView.setEnableLoadMore(false);
        hadBuyAdapter= new HadBuyAdapter(R.layout.adapter_had_buy_item);
        linearLayoutManager= new LinearLayoutManager(getContext());
        recycler.setAdapter(hadBuyAdapter);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 15 dp gap above each item.
                outRect.top= SizeUtils.dp2px(parent.getContext(),15f);
            }
        });
        footerView= LayoutInflater.from(getContext()).inflate(R.layout.footer_view_load_more, null);
        // footerLinear is removed from its inflated parent because the adapter can only add a view
        // as a footer if it has no parent.
        footerLinear=footerView.findViewById(R.id.load_view_linear);
        ((ViewGroup) footerLinear.getParent()).removeView(footerLinear);
        footerTv=footerView.findViewById(R.id.loadmore_tv);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The footer is added once while the list overflows the screen and removed when
                // every row is completely visible.
                if (isRecyclerFullScreen()){
                    if (hadBuyAdapter.getFooterLayoutCount() == 0) {
                        hadBuyAdapter.addFooterView(footerLinear);
                    }
                }else{
                    hadBuyAdapter.removeAllFooterView();
                }
            }
        });
        // The first page is requested from initView, before initListener attaches the refresh and
        // footer listeners.
        requestList();
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshListener(this);
        footerLinear.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 and refetches unless a footer load is running; pageNum is left
        // unchanged in that case.
        if (!isLoading){
            pageNum=1;
            requestList();
        }
    }
    /**
     * Returns false only when every item is completely visible; for example, 4 items all shown
     * give last position 3, 3 + 1 = 4 equals the count, and the first is 0.
     */
    private boolean isRecyclerFullScreen(){
        int visibleItemCount=linearLayoutManager.findLastCompletelyVisibleItemPosition()+1;
        int itemCount=linearLayoutManager.getItemCount();
        int firstItemP=linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (visibleItemCount==itemCount&&firstItemP==0){
            return false;
        }else{
            return true;
        }
    }

    private void requestList(){
        // Any request made outside a footer load is a first-page request, so it raises the flag
        // that onClick checks.
        if (!isLoading){
            firstPagePending=true;
        }
        Map<String,String> map=new HashMap<>();
        // studentType is concatenated into a string because every form value in the map is a
        // String.
        map.put("studentsType",studentType+"");
        map.put("pageNum",pageNum+"");
        map.put("pageSize","10");
        OkHttpUtils.getInstance().sendPost(map, "https://api.edu-app.example/user/mystudents/myStudentList", UserInfoManager.getInstance().getToken(), new XCallBack<HadBuyStudentListModel>() {
            @Override
            public void onSuccess(HadBuyStudentListModel hadBuyStudentListModel) {
                // isLoading is still true while the reply to a footer tap is handled, so that
                // reply appends and any other reply replaces the list.
                if (isLoading){
                    if (hadBuyStudentListModel!=null&&hadBuyStudentListModel.getData()!=null){
                        hadBuyAdapter.addData(hadBuyStudentListModel.getData());
                        hadBuyAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showShort(MyApplication.getInstance(),R.string.no_any_more);
                    }
                    finishLoad();
                }else{
                    // A refresh with null data clears the list, and finishRefresh then lowers
                    // firstPagePending.
                    if (hadBuyStudentListModel!=null&&hadBuyStudentListModel.getData()!=null){
                        hadBuyAdapter.setNewData(hadBuyStudentListModel.getData());
                    }else{
                       hadBuyAdapter.setNewData(null);
                    }
                    finishRefresh();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                if (isLoading){
                    // Steps back the page that onClick advanced, so a retry asks for the same
                    // page; after page 2 fails, pageNum is 1 again and the next tap requests 2.
                    pageNum--;
                    finishLoad();
                }else{
                    finishRefresh();
                }
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (isLoading){
                    pageNum--;
                    finishLoad();
                }else{
                    finishRefresh();
                }
                ToastUtils.showShort(MyApplication.getInstance(),msg);
            }

            @Override
            public void onAuthFailure(HadBuyStudentListModel authErrorModel) {
                if (isLoading){
                    pageNum--;
                    finishLoad();
                }else{
                    finishRefresh();
                }
                // The auth failure's message is shown after the paging state has been reset.
                ToastUtils.showShort(MyApplication.getInstance(),authErrorModel.getMsg());
            }

            @Override
            public void onError(ErrorModel loginErrorModel) {
                if (isLoading){
                    pageNum--;
                    finishLoad();
                }else{
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Ends a footer load: the footer text goes back to "look more", and clearing isLoading lets a
     * refresh or the next tap start.
     */
    private void finishLoad(){
        footerTv.setText(R.string.look_more);
        isLoading=false;
    }
    private void finishRefresh(){
        // Cleared before the null check so the footer works again even after refreshView has been
        // unbound.
        firstPagePending=false;
        // refreshView is null after unbind, so a late reply does not touch the layout;
        // finishRefresh is called only while its spinner is showing.
        if (null!=refreshView&&refreshView.isRefreshing()){
            refreshView.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.load_view_linear:
                // No footer load starts during a refresh, the first-page load or another load.
                if (!refreshView.isRefreshing()&&!isLoading&&!firstPagePending){
                    isLoading=true;
                    // The page is raised before requestList reads it; every failure callback
                    // lowers it again.
                    pageNum++;
                    footerTv.setText(R.string.loading_more);
                    requestList();
                }
                break;

        }
    }
}
