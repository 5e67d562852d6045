/*
 * Loads a partner list over HTTP into a pull-to-refresh list and opens a detail screen for a
 * tapped row. onCreateView binds the views first, then initView builds the adapter, layout manager
 * and login dialog, initListener wires item clicks and pull-to-refresh, and requestPartner starts
 * the first load. Each pull runs requestPartner again, and every outcome of the request ends the
 * refresh animation through finishRefresh. The datas field holds the list from the last successful
 * response, and onItemClick reads it. The same list object is also passed to the adapter.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;
import com.miredex.lee.fudao.model.goods.PartnerModel;
import com.miredex.lee.fudao.ui.activity.PartnerDetailActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.adapter.PartnerAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PartnerFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    public View root;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.partner_recycler)
    RecyclerView partnerRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    /**
     * Holds the list from the last successful response and is indexed by onItemClick with the
     * adapter position. It is empty until the first response arrives, and it becomes null if a
     * response carries no list.
     */
    private List<PartnerDataModel> datas;
    private boolean isVisible = true;
    private PartnerAdapter partnerRecyclerAdapter;
    private Unbinder unbinder;
    private CustomDialog tipLoginDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout parameters on its root are not
        // resolved against the container.
        root = inflater.inflate(R.layout.fragment_partner, null);

        // Binding must come before initView and initListener, because both use the bound views.
        // The unbinder is kept so onDestroyView can clear those fields.
        unbinder = ButterKnife.bind(this, root);
        initView();
        initListener();
        // The first load starts here, with no pull gesture.
        requestPartner();
        return root;
    }

    @Override
    protected void initView() {

        back.setVisibility(View.GONE);
        title.setText(R.string.partner);

        partnerRecyclerAdapter = new PartnerAdapter(R.layout.partner_item_layout);
        partnerRecycler.setAdapter(partnerRecyclerAdapter);

        partnerRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        datas = new ArrayList<>();

        // The dialog is built once and reused. Touching outside it cancels it.
        tipLoginDialog = new CustomDialog.Builder(getContext())
                .view(R.layout.dialog_single_tip_layout)
                .cancelTouchout(true)
                .style(R.style.Dialog)
                .build();
        tipLoginDialog.setText(R.id.tips, "您还未登录,是否登录?");
        tipLoginDialog.setText(R.id.title, "温馨提示");
        // The confirm button closes the dialog before starting WxLoginActivity. The request is
        // made from the fragment, so the result under code 10000 is delivered to this fragment's
        // onActivityResult.
        tipLoginDialog.addViewOnclick(R.id.deter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipLoginDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getContext(), WxLoginActivity.class);
                startActivityForResult(intent, 10000);
            }
        });
        // Cancel only closes the dialog and changes no other state.
        tipLoginDialog.addViewOnclick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipLoginDialog.dismiss();
            }
        });
    }

    @Override
    protected void initListener() {
        partnerRecyclerAdapter.setOnItemClickListener(this);

        refreshView.setOnRefreshListener(this);
        // The whole list arrives in one response, so only pull-to-refresh is enabled.
        refreshView.setEnableLoadMore(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets the bound view fields back to null. A request that finishes after this point
        // relies on the null check in finishRefresh.
        unbinder.unbind();
    }

    private void requestPartner() {
        // The request is sent with no parameters and parsed into PartnerModel. Each of the five
        // callbacks ends with finishRefresh, so the refresh header cannot stay spinning after any
        // outcome.
        OkHttpUtils.getInstance().sendGet(null,
                "https://api.partner-service.example/partner/list", new XCallBack<PartnerModel>() {
                    @Override
                    public void onSuccess(PartnerModel data) {
                        // datas is replaced even when the response list is null or empty. In that
                        // case the adapter is cleared as well, so no row is shown without its data.
                        datas = data.getData();
                        if (datas != null && datas.size() > 0) {
                            LogUtils.e("requestPartner", datas.size() + datas.toString());
                            partnerRecyclerAdapter.setNewData(data.getData());
                        } else {
                            partnerRecyclerAdapter.setNewData(new ArrayList<PartnerDataModel>());
                        }
                        finishRefresh();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        finishRefresh();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        // Only the server message is shown. The list keeps its previous rows.
                        ToastUtils.showShort(getContext(), msg);
                        finishRefresh();
                    }

                    @Override
                    public void onAuthFailure(PartnerModel data) {
                        // On an authentication failure the message is read from the parsed model,
                        // and the current rows stay in place.
                        ToastUtils.showShort(getContext(), data.getMsg());
                        finishRefresh();
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        finishRefresh();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), PartnerDetailActivity.class);
        // The size check keeps a position past the stored list from being read. For example, with
        // 3 items, position 3 skips the PARTNERDETAIL extra but still sends 3 as PARTNER.
        if (datas != null && datas.size() > position)
            intent.putExtra("PARTNERDETAIL", datas.get(position));
        intent.putExtra("PARTNER", position);
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh replaces the whole list rather than appending to it.
        requestPartner();
    }

    private void finishRefresh() {
        // refreshView is null once the view is unbound, while a pending request can still call
        // back afterwards.
        if (refreshView != null) {
            refreshView.finishRefresh();
        }
    }
}
