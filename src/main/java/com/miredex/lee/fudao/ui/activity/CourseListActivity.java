/*
 * Shows the courses of one category, chosen by a type code from the starting Intent, in a
 * pull-to-refresh list with a banner on top. initView reads the code, sets up the list, adapter,
 * header and click handling, picks the title and banner, then starts the first fetch. Each pull to
 * refresh repeats that fetch. Every fetch outcome stops the refresh indicator through
 * finishRefresh. A successful fetch replaces datas, which item clicks read to open
 * CourseIntroActivity for the tapped course.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.HomeDataModel;
import com.miredex.lee.fudao.ui.adapter.OnlineCourseAdapter;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.course_recycler)
    RecyclerView courseRecycler;
    @BindView(R.id.course_refresh_view)
    SmartRefreshLayout courseRefreshView;

    /**
     * Intent extra key for the type code; initView handles "7" and "6" and rejects other values.
     */
    public static final String COURSE_TYPE = "COURSE_TYPE";
    private String type;

    private OnlineCourseAdapter courseAdapter;

    /**
     * The list last shown. Each successful fetch replaces it as a whole, and item clicks read from
     * it.
     */
    List<GoodsModel> datas = new ArrayList<>();

    /**
     * Banner drawables indexed by type: entry 1 is used for "7" and entry 0 for "6".
     */
    private int[] bannerId = new int[]{
            R.drawable.course_list_banner_male,
            R.drawable.course_list_banner_female};

    @Override
    protected void initView() {
        type = getIntent().getStringExtra(COURSE_TYPE);
        courseAdapter = new OnlineCourseAdapter(R.layout.course_item_layout);
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseRecycler.setAdapter(courseAdapter);
        courseRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Leaves 4 raw pixels (not dp) below every row, the header included, as a gap.
                outRect.bottom = 4;
            }
        });
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsModel data = datas.get(position);
                Intent intent = new Intent();
                intent.setClass(view.getContext(), CourseIntroActivity.class);
                LogUtils.e(data.getGoodsType());
                // The course id is sent as a String under goodsId, next to goodsType.
                intent.putExtra("goodsId", String.valueOf(data.getId()));
                intent.putExtra("goodsType", data.getGoodsType());
                view.getContext().startActivity(intent);
            }
        });
        ImageView view = new ImageView(this);
        // Adding the header first gives the image layout params from its container, which the cast
        // below expects to be LinearLayout params; before it is added, getLayoutParams returns
        // null.
        courseAdapter.addHeaderView(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        // This image stays only if the type code matches neither branch below.
        view.setImageResource(R.drawable.share_qq_zone);
        courseRefreshView.setOnRefreshListener(this);
        if (type.equals("7")) {
            title.setText("女性课程");
            view.setImageResource(bannerId[1]);
        } else if (type.equals("6")) {
            title.setText("男性课程");
            view.setImageResource(bannerId[0]);
        } else {
            ToastUtils.showShort(getApplicationContext(), "无效的类型");
            // finish only schedules closing, so the rest of initView, including the fetch, still
            // runs.
            finish();
        }
        requestCourseData();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }

    }


    private void requestCourseData() {
        // Code "7" selects the women's course address; any other code uses the general class
        // address.
        OkHttpUtils.getInstance().sendGet(null,
                type.equals("7")?"https://api.courses.example/goods/womenclasss":"https://api.courses.example/goods/classs",
                new XCallBack<HomeDataModel>() {
                    @Override
                    public void onSuccess(HomeDataModel model) {
                        LogUtils.e("requestWomenCourseData");
                        // Rebinding datas to the new list keeps item clicks in step with what the
                        // adapter shows.
                        datas = model.getData();
                        courseAdapter.setNewData(datas);
                        courseAdapter.notifyDataSetChanged();
                        finishRefresh();
                    }

                    // The failure branches only stop the refresh, so the previous list stays on
                    // screen. onAuthFailure and onError also show the message from the reply.
                    @Override
                    public void onFailed(Throwable e) {
                        finishRefresh();
                    }

                    @Override
                    public void onFailedCode(String code, String message) {
                        finishRefresh();
                    }

                    @Override
                    public void onAuthFailure(HomeDataModel model) {
                        ToastUtils.showShort(getApplicationContext(), model.getMsg());
                        finishRefresh();
                    }

                    @Override
                    public void onError(ErrorModel model) {
                        ToastUtils.showShort(getApplicationContext(), model.getMessage());
                        finishRefresh();
                    }
                });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull reloads the whole list with the same request as the first load.
        requestCourseData();
    }

    private void finishRefresh() {
        // The field is null after the binding's unbind, so a reply that arrives after the screen
        // is torn down skips these calls.
        if (courseRefreshView != null) {
            courseRefreshView.finishRefresh();
            // Both indicators are stopped, so whichever is active ends.
            courseRefreshView.finishLoadMore();
        }
    }

}
