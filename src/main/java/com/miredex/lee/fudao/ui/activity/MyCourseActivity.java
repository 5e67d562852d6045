/*
 * Shows the signed-in user's courses in a pull-to-refresh list, topped by a header with rank,
 * total and today's study figures. initView wires the list, its empty view and header, then calls
 * requestMyCourse at once; pulling to refresh calls it again. A successful reply replaces both
 * datas and the adapter's rows with the same list and hands the second payload to setLearnTime,
 * which writes styled text into the three header TextViews. Every reply path ends the refresh
 * animation, and tapping a row opens CourseIntroActivity for the goods at that position in datas.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.CourseModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.LearnTimeDataModel;
import com.miredex.lee.fudao.ui.adapter.MyCourseRecyclerAdapter;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程页面
 */
public class MyCourseActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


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
    private MyCourseRecyclerAdapter myCourseRecyclerAdapter;
    /**
     * Inflated once in initView; the three TextViews below are looked up from it a single time so
     * setLearnTime can write to them on every reply without searching again.
     */
    private View headerView;
    private TextView todayStudyTv;
    private TextView rankTv;
    private TextView sumStudyTv;
    /**
     * Mirrors the adapter's rows for the click listener; each successful reply reassigns it rather
     * than appending, so positions index the rows now on screen.
     */
    private List<GoodsModel> datas;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initView() {
        title.setText(R.string.my_course);
        refreshView.setEnableRefresh(true);
        // The whole list arrives in one request, so load-more stays off and the registered
        // onLoadMore handler has nothing to do.
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);
        datas = new ArrayList<>();
        myCourseRecyclerAdapter = new MyCourseRecyclerAdapter(R.layout.my_course_item_layout);
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        myCourseRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bound check against datas skips any position past the fetched list.
                if(position<datas.size()){
                    GoodsModel goodsModel = datas.get(position);
                    if(goodsModel!=null){
                        Intent intent = new Intent(view.getContext(), CourseIntroActivity.class);
                        // Both extras go out as strings through String.valueOf, so the receiving
                        // screen has to read them with getStringExtra.
                        intent.putExtra("goodsId",String.valueOf(goodsModel.getId()));
                        intent.putExtra("goodsType",String.valueOf(goodsModel.getGoodsType()));
                        view.getContext().startActivity(intent);
                    }
                }
            }
        });
        courseRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Layout positions 0 and 1 get no offset; with the header at position 0, the 1dp
                // gap starts above the second course row.
                if(parent.getChildLayoutPosition(view)>1){
                    outRect.top = SizeUtils.dp2px(view.getContext(),1);
                }
            }
        });
        courseRecycler.setAdapter(myCourseRecyclerAdapter);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // The adapter shows this view in place of rows while the list is empty.
        myCourseRecyclerAdapter.setEmptyView(view);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_course_view,null);
        todayStudyTv = headerView.findViewById(R.id.today_study_tv);
        rankTv = headerView.findViewById(R.id.rank_tv);
        sumStudyTv = headerView.findViewById(R.id.sum_study_tv);
        myCourseRecyclerAdapter.addHeaderView(headerView);

        // First load happens as soon as the views are set up; onRefresh repeats the same request.
        requestMyCourse();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestMyCourse();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void requestMyCourse() {
        // The stored token goes with an empty parameter map, so the server picks the courses by
        // token alone.
        String token = SharedPreferencesUtils.getToken(getApplicationContext());
        Map<String, String> params = new HashMap();
        OkHttpUtils.getInstance().sendPost(params, "https://api.courses.example/sso/course/query", token, new XCallBack<CourseModel>() {
            @Override
            public void onSuccess(CourseModel courseModel) {
                datas = courseModel.getData();
                myCourseRecyclerAdapter.setNewData(courseModel.getData());
                // The ViewBinding's unbind sets refreshView to null, so a reply arriving after
                // that skips the call instead of failing.
                if (refreshView != null)
                    refreshView.finishRefresh();
                // getData1 may be null; setLearnTime then fills the header with placeholder
                // values.
                setLearnTime(courseModel.getData1());
            }

            @Override
            public void onFailed(Throwable ex) {
                // Failure paths only stop the spinner; rows and header keep whatever the last
                // successful reply put there.
                if (refreshView != null)
                    refreshView.finishRefresh();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (refreshView != null)
                    refreshView.finishRefresh();
            }

            @Override
            public void onAuthFailure(CourseModel jsonModel) {
                if (refreshView != null)
                    refreshView.finishRefresh();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (refreshView != null)
                    refreshView.finishRefresh();
            }
        });
    }


    /**
     * Builds three styled strings: rank, total minutes and today's minutes. In each, the number
     * (plus the space after it for minutes) gets the course colour and an 18sp size, and when a
     * value is capped with "+", only the plus sign is raised as superscript. The three span
     * objects are created once per call and shared by all the builders.
     */
    private void setLearnTime(LearnTimeDataModel dataModel) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.course_learn_time));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.sp2px(getApplicationContext(), 18));
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        if (dataModel == null) {
            // In "第 999+ 名" characters 2 to 5 are "999+", so colour and size run 2..6 and the
            // superscript 5..6 covers just the "+".
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("第 999+ 名");
            spannableStringBuilder.setSpan(foregroundColorSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(absoluteSizeSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(superscriptSpan, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankTv.setText(spannableStringBuilder);

            // One "0 分钟" string serves both minute fields; 0..1 covers the "0".
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("0 分钟");
            spannableStringBuilder2.setSpan(foregroundColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder2.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sumStudyTv.setText(spannableStringBuilder2);
            todayStudyTv.setText(spannableStringBuilder2);
        } else {
            String ranking;
            // Ranks above 999 and ranks of zero or less both show as "999+"; 42 gives "第 42 名",
            // styled over 2..4.
            if (dataModel.getRanking() > 999 || dataModel.getRanking() <= 0) {
                ranking = "999+";
            } else {
                ranking = String.valueOf(dataModel.getRanking());
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("第 ").append(ranking).append(" 名");
            spannableStringBuilder.setSpan(foregroundColorSpan, 2, ranking.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(absoluteSizeSpan, 2, ranking.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (dataModel.getRanking() > 999 || dataModel.getRanking() <= 0) {
                // Only reached when ranking is "999+", so 5..6 is again the plus sign.
                spannableStringBuilder.setSpan(superscriptSpan, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            rankTv.setText(spannableStringBuilder);

            String total;
            // The cap tests the minutes shown, after dividing by 60.
            if ((dataModel.getTotalLearn() + 30) / 60 > 999999) {
                total = "999999+";
            } else {
                // With whole-number values, adding 30 before dividing by 60 rounds to the nearest:
                // 89 gives 1, 90 gives 2.
                total = String.valueOf((dataModel.getTotalLearn() + 30) / 60);
            }

            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(total).append(" 分钟");
            if ((dataModel.getTotalLearn() + 30) / 60 > 999999) {
                // In "999999+ 分钟" index 6 is the plus sign.
                spannableStringBuilder2.setSpan(superscriptSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The end total.length()+1 also takes the following space: "120 分钟" is styled over
            // 0..4, which is "120 ".
            spannableStringBuilder2.setSpan(foregroundColorSpan, 0, total.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder2.setSpan(absoluteSizeSpan, 0, total.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sumStudyTv.setText(spannableStringBuilder2);

            String todayLearn;
            // The cap tests the divided result at 999, not the raw value.
            if ((dataModel.getTodayLearn() + 30) / 60 > 999) {
                todayLearn = "999+";
            } else {
                // Same rounding as the total, with a lower cap: 59970 gives 999, one more unit
                // gives "999+".
                todayLearn = String.valueOf((dataModel.getTodayLearn() + 30) / 60);
            }
            SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(todayLearn).append(" 分钟");
            spannableStringBuilder3.setSpan(foregroundColorSpan, 0, todayLearn.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder3.setSpan(absoluteSizeSpan, 0, todayLearn.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if ((dataModel.getTodayLearn() + 30) / 60 > 999) {
                // In "999+ 分钟" index 3 is the plus sign.
                spannableStringBuilder3.setSpan(superscriptSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            todayStudyTv.setText(spannableStringBuilder3);
        }

    }
}
