/*
 * Lists partners fetched by a GET request in a pull-to-refresh list. The STUDENT_TYPE extra, -1
 * when absent, decides whether the request carries action=1 and where a tapped row leads: the
 * partner detail screen, or a student list keyed by the partner's id. Every reply path ends
 * refreshing through finishRefresh, and the three error paths that carry a message show it as a
 * toast.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;
import com.miredex.lee.fudao.model.goods.PartnerModel;
import com.miredex.lee.fudao.ui.adapter.PartnerAdapter;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合伙人列表页面
 */
public class MyPartnerActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {


    public static final String IS_MINE = "ISMIME";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.partner_recycler)
    RecyclerView partnerRecycler;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private PartnerAdapter partnerAdapter;
    private List<PartnerDataModel> datas;
    private int studentType;//不为-1时请求带action参数，并决定条目点击的跳转页面
    private int[] resLevel = {7, 3, 2, 1};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_partner;
    }

    @Override
    protected void initView() {
        title.setText(R.string.partner);
        // Defaults to -1 when the caller passes no STUDENT_TYPE, which selects the detail-screen
        // branch in onItemClick.
        studentType = getIntent().getIntExtra("STUDENT_TYPE", -1);
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);
        partnerAdapter = new PartnerAdapter(R.layout.partner_item_layout);
        partnerRecycler.setLayoutManager(new LinearLayoutManager(this));
        partnerRecycler.setAdapter(partnerAdapter);
        requestPartner();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        partnerAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void requestPartner() {
        // Stays empty unless a student type was passed in.
        Map<String, String> params = new HashMap();
        if (studentType != -1) {
            params.put("action", "1");
        }
        OkHttpUtils.getInstance().sendGet(params, "https://api.courses.example/partner/list", new XCallBack<PartnerModel>() {
            @Override
            public void onSuccess(PartnerModel partnerModel) {
                finishRefresh();
                // datas always takes the reply's list, and the adapter is replaced with it even
                // when that list is empty or missing, so the rows match datas.
                datas = partnerModel.getData();
                partnerAdapter.setNewData(datas);
                if (datas != null && datas.size() > 0) {
                    LogUtils.e("requestPartner", datas.size() + datas.toString());
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                // A thrown failure only stops the spinner; no message is shown and the list keeps
                // its earlier rows.
                finishRefresh();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                finishRefresh();
                // Shows the server's message for a failure code as a short toast.
                ToastUtils.showShort(MyPartnerActivity.this, msg);
            }

            @Override
            public void onAuthFailure(PartnerModel jsonModel) {
                finishRefresh();
                ToastUtils.showShort(MyPartnerActivity.this, jsonModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                finishRefresh();
                ToastUtils.showShort(MyPartnerActivity.this, errorModel.getMessage());
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestPartner();
    }

    private void finishRefresh() {
        // unbind in the ViewBinding nulls refreshView, so a late reply skips this; load-more is
        // ended too though it is switched off.
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a student type the row opens partner details: PARTNER always carries the
        // position, while PARTNERDETAIL is added only when datas has that index, so a null or
        // short list sends the position alone.
        if (studentType == -1) {
            Intent intent = new Intent(this, PartnerDetailActivity.class);
            if (datas != null && datas.size() > position) {
                PartnerDataModel partnerDataModel = datas.get(position);
                intent.putExtra("PARTNERDETAIL", partnerDataModel);
            }
            intent.putExtra("PARTNER", position);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, StudentListActivity.class);
            intent.putExtra("STUDENT_TYPE",studentType);
            if (datas != null && datas.size() > position) {
                PartnerDataModel partnerDataModel = datas.get(position);
                // STUDENT_LEVEL carries the tapped partner's id, and STUDENT_TYPE passes the
                // incoming type on unchanged.
                intent.putExtra("STUDENT_LEVEL", partnerDataModel.getId());
            }
            startActivity(intent);
        }

    }
}
