/*
 * Shows a list of course goods returned by a POST request, below a header panel with a rank and
 * two study-time figures. onCreateView inflates and binds the layout, builds the list and its
 * header in initView, wires the login button in initListener, then sends the request. onResume and
 * pull-to-refresh send the same request again. A reply replaces datas and the adapter's rows, and
 * setLearnTime formats the header texts with colour, size and superscript spans. Every reply path
 * ends in finishLoad so the refresh indicator stops, and the not-logged-in panel follows
 * UserInfoManager's login state.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.CourseModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.LearnTimeDataModel;
import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.adapter.MyCourseRecyclerAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseMainFragment;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseFragment extends BaseMainFragment implements OnRefreshListener{


    public View root;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.course_recycler)
    RecyclerView courseRecycler;
    @BindView(R.id.refresh_view)
        SmartRefreshLayout refreshView;
    @BindView(R.id.cf_submit)
    TextView cfSubmit;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.lyNotLogin)
    LinearLayout lyNotLogin;

    private Unbinder unbinder;

    private MyCourseRecyclerAdapter myCourseRecyclerAdapter;
    /**
     * Replaced by each successful reply's list, which may be null. The click handler reads rows by
     * position from it, so it has to stay the same list the adapter was given.
     */
    List<GoodsModel> datas = new ArrayList<>();
    private View headerView;

    /**
     * These header views are found once in initView and written by setLearnTime. They belong to
     * headerView, not to the bound root, so unbind() does not clear them.
     */
    private TextView todayStudyTv;
    private TextView rankTv;
    private TextView sumStudyTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_course, null);
        unbinder = ButterKnife.bind(this, root);


        initView();
        initListener();

        // When the view is recreated, this drops entries left from the previous view until the new
        // reply arrives.
        datas.clear();
        requestMyCourse();
        return root;
    }

    @Override
    protected void initView() {
        back.setVisibility(View.GONE);
        title.setText(R.string.my_course);

        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);

        myCourseRecyclerAdapter = new MyCourseRecyclerAdapter(R.layout.my_course_item_layout);
        courseRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        courseRecycler.setAdapter(myCourseRecyclerAdapter);

        myCourseRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null and bounds checks keep a click from failing when the lists disagree.
                // For example, after a reply with no data list the adapter keeps its old rows but
                // datas is null, so clicks are ignored.
                if (datas != null && position<datas.size()){
                    GoodsModel goodsModel = datas.get(position);
                    if (goodsModel !=null){
                        Intent intent = new Intent(view.getContext(), CourseIntroActivity.class);
                        intent.putExtra("goodsId", String.valueOf(goodsModel.getId()));
                        intent.putExtra("goodsType", String.valueOf(goodsModel.getGoodsType()));
                        view.getContext().startActivity(intent);
                    }
                }
            }
        });

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        myCourseRecyclerAdapter.setEmptyView(emptyView);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_course_view, null);
        todayStudyTv = headerView.findViewById(R.id.today_study_tv);
        rankTv = headerView.findViewById(R.id.rank_tv);
        sumStudyTv = headerView.findViewById(R.id.sum_study_tv);

        // Added once here; it stays above the rows while setNewData replaces them.
        myCourseRecyclerAdapter.addHeaderView(headerView);

        // This only shows the login panel; onResume hides it again once the user is logged in.
        if(!UserInfoManager.getInstance().islogin()){
            lyNotLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

        cfSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),WxLoginActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes and refetches only when logged in, whereas the
        // request in onCreateView is sent regardless of login state.
        if(UserInfoManager.getInstance().islogin()){
            requestMyCourse();
            lyNotLogin.setVisibility(View.GONE);
        }else{
            lyNotLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, refreshView included, which finishLoad guards against for
        // replies that arrive later.
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestMyCourse();
    }

    /**
     * Posts an empty parameter map together with the stored token. Every outcome delivered to the
     * XCallBack below ends in finishLoad.
     */
    private void requestMyCourse(){
        String token = UserInfoManager.getInstance().getToken();
        HashMap<String,String> hashMap = new HashMap<>();
        OkHttpUtils.getInstance().sendPost(hashMap, "https://api.course-app.example/sso/course/query",
                token,new XCallBack<CourseModel>() {
            @Override
            public void onSuccess(CourseModel entity) {
                // A null list still overwrites datas but leaves the adapter's previous rows in
                // place.
                datas = entity.getData();
                if (datas !=null){
                    myCourseRecyclerAdapter.setNewData(datas);
                }
                // data1 may be null; setLearnTime() falls back to placeholder values. It needs the
                // resources, so a reply after the fragment has been detached skips it.
                if (isAdded()) {
                    setLearnTime(entity.getData1());
                }
                finishLoad();
            }

            @Override
            public void onFailed(Throwable ex) {
                finishLoad();
            }

            @Override
            public void onFailedCode(String errCode, String errMsg) {
                finishLoad();
            }

            @Override
            public void onAuthFailure(CourseModel entity) {
                finishLoad();
            }

            @Override
            public void onError(ErrorModel errorModel) {

                finishLoad();
            }
        });
    }

    /**
     * Called from each callback so the refresh indicator stops whether or not the request
     * succeeded; refreshView is null once unbind has run.
     */
    private void finishLoad(){
        if (refreshView != null){
            refreshView.finishRefresh();
        }
    }

    /**
     * Formats the three header texts. Each number gets the same colour and 18 sp size spans, and a
     * capped value ending in '+' gets a superscript on the '+'.
     */
    private void setLearnTime(@Nullable LearnTimeDataModel data1){


        ForegroundColorSpan rcolorSpan = new ForegroundColorSpan(getResources().getColor(R.color.course_learn_time));

        // AbsoluteSizeSpan takes pixels here, so 18 sp is converted first.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.sp2px(getContext(),18));

        SuperscriptSpan superscriptSpan = new SuperscriptSpan();

        // With no data the header shows fallback texts. Indexes 2 to 6 of the rank string hold
        // '999+', and index 5 is the '+', which is superscripted.
        if (data1 == null){
            SpannableStringBuilder ssb = new SpannableStringBuilder("第 999+ 名");
            ssb.setSpan(rcolorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(absoluteSizeSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(superscriptSpan, 5, 6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankTv.setText(ssb);


            // Index 0 to 1 is the '0'; this one builder is set on both time views.
            SpannableStringBuilder ssb1 = new SpannableStringBuilder("0 分钟");
            ssb1.setSpan(rcolorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb1.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sumStudyTv.setText(ssb1);
            todayStudyTv.setText(ssb1);

        }else {

            String rank;
            // Ranks 1 to 999 are shown as they are; 0, negatives and anything over 999 show
            // '999+'.
            if (data1.getRanking()<=999 && data1.getRanking()>0 ){
                rank = String.valueOf(data1.getRanking());
            }else {
                rank = "999+";
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder("第 ").append(rank).append(" 名")
                    ;
            // The number starts at index 2, after the two-character prefix. For example, rank 42
            // gives '第 42 名', with the spans covering 2 to 4.
            ssb.setSpan(rcolorSpan, 2, rank.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(absoluteSizeSpan, 2, rank.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This repeats the condition above to pick the '999+' case, whose '+' sits at index 5.
            if (data1.getRanking()>999 || data1.getRanking()<=0)
                ssb.setSpan(superscriptSpan, 5, 6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            rankTv.setText(ssb);


            String total;
            // The cap is checked on the minutes shown, after the division by 60.
            if ((data1.getTotalLearn()+30)/60>999999){
                total = "999999+";
            }else {
                // Adding 30 before dividing by 60 rounds half up: 89 gives 119/60 = 1, and 90
                // gives 120/60 = 2.
                total = String.valueOf((data1.getTotalLearn()+30)/60);
            }

            SpannableStringBuilder ssb1 = new SpannableStringBuilder(total).append(" 分钟");
            // In the capped text '999999+', the '+' is at index 6.
            if ((data1.getTotalLearn()+30)/60>999999){
                ssb1.setSpan(superscriptSpan, 6, 7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The span end adds 1 so it also covers the space after the number. For example, '12
            // 分钟' is spanned from 0 to 3.
            ssb1.setSpan(rcolorSpan, 0, total.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb1.setSpan(absoluteSizeSpan, 0, total.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sumStudyTv.setText(ssb1);

            String today ;
            // The cap is again on the minutes shown, so the cut-off is 999 minutes.
            if ((data1.getTodayLearn()+30)/60>999){
                today = "999+";
            }else {
                // Same rounding as the total: 2970 gives 3000/60 = 50.
                today = String.valueOf((data1.getTodayLearn()+30)/60);
            }
            SpannableStringBuilder ssb2 = new SpannableStringBuilder(today).append(" 分钟");
            ssb2.setSpan(rcolorSpan, 0, today.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb2.setSpan(absoluteSizeSpan, 0, today.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // '999+' followed by the suffix puts the '+' at index 3.
            if ((data1.getTodayLearn()+30)/60>999)
                ssb2.setSpan(superscriptSpan, 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            todayStudyTv.setText(ssb2);
        }


    }

}
