/*
 * Shows a live-broadcast screen: a pull-to-refresh list whose header holds an image banner, plus a
 * share button for signed-in users. initView wires the views and sends the first request, and
 * pull-to-refresh sends the same request again. Each successful response replaces the list with a
 * single row that holds the whole response. If the response has goods, the first entry sets both
 * the banner image and the share dialog's title, description, image and link. Every response path,
 * success or failure, ends by stopping the refresh spinner.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.other.FudaoLiveModel;
import com.miredex.lee.fudao.ui.adapter.FudaoLiveRecyclerAdapter;
import com.miredex.lee.fudao.ui.dialog.ShareDialog;
import com.miredex.lee.fudao.utils.BannerGlideImageLoader;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 富道直播中心
 */

public class FudaoLiveActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.live_recyclerview)
    RecyclerView liveRecyclerview;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.share)
    ImageView share;
    private View headerView;
    private FudaoLiveRecyclerAdapter fudaoLiveRecyclerAdapter;
    /**
     * Backing list for the adapter; each successful load clears it and adds exactly one element.
     */
    private ArrayList<FudaoLiveModel> datas = new ArrayList<>();
    private Banner banner;
    /**
     * Banner image list, reused across loads; it holds at most one URL, the image of the first
     * goods entry.
     */
    private List<String> imgurls;
    private ShareDialog shareDialog;
    /**
     * First goods entry of the latest non-empty response; it keeps its previous value when a
     * response has no data.
     */
    private GoodsModel dataBean;

    @Override
    protected void initView() {

        title.setText(R.string.fudao_live);
        share.setVisibility(View.VISIBLE);

        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);
        // Only pull-to-refresh is offered; load-more is switched off, so onLoadMore does no
        // paging.
        refreshView.setEnableLoadMore(false);
        refreshView.setEnableRefresh(true);

        // The header is inflated without a parent and handed to the adapter, which places it above
        // the list rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.fudao_live_header_layout, null);
        banner = headerView.findViewById(R.id.banner);
        imgurls = new ArrayList<>();
        // The banner starts with an empty image list; requestLiveList fills it later through
        // banner.update.
        banner.setImageLoader(new BannerGlideImageLoader()).start();

        fudaoLiveRecyclerAdapter = new FudaoLiveRecyclerAdapter(R.layout.fudao_live_item_layout);
        liveRecyclerview.setAdapter(fudaoLiveRecyclerAdapter);
        liveRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        fudaoLiveRecyclerAdapter.addHeaderView(headerView);
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // The adapter shows this view when its data list is empty, for example before the first
        // response arrives.
        fudaoLiveRecyclerAdapter.setEmptyView(view);

        shareDialog = new ShareDialog(this, this);

        // Without a login token, the share button made visible above is hidden again, so only
        // signed-in users can share.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            share.setVisibility(View.GONE);
        }

        requestLiveList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll begins each time the screen resumes.
        banner.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startAutoPlay in onResume, so the banner only scrolls while the screen is in
        // front.
        banner.stopAutoPlay();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fudao_live;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestLiveList();
    }

    /**
     * Left empty because load-more is disabled in initView.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.share:
                shareDialog.show();

                break;
        }
    }

    private void requestLiveList() {
        // Sends a GET with no parameters. Every callback branch calls finishRefresh, so the
        // spinner started by a pull never stays on.
        OkHttpUtils.getInstance().sendGet(null, "https://api.app.example/goods/plays", new XCallBack<FudaoLiveModel>() {
            @Override
            public void onSuccess(FudaoLiveModel fudaoLiveModel) {
                // Null or empty data skips the banner and share updates, which keep whatever the
                // last good response set.
                if (fudaoLiveModel.getData() != null && !fudaoLiveModel.getData().isEmpty()) {
                    dataBean = fudaoLiveModel.getData().get(0);
                    shareDialog.setTitle(dataBean.getGoodsName());
                    shareDialog.setDesc(dataBean.getGoodsRemark());
                    shareDialog.setImgurl(dataBean.getGoodsImg());
                    shareDialog.setUrl("https://m.app.example/broadcast");
                    // Clearing first keeps the banner at one image; otherwise each refresh would
                    // append another copy.
                    imgurls.clear();
                    imgurls.add(dataBean.getGoodsImg());
                    banner.update(imgurls);
                }


                datas.clear();
                // The whole response model, not each goods entry, becomes the single row handed to
                // the adapter.
                datas.add(fudaoLiveModel);
                fudaoLiveRecyclerAdapter.setNewData(datas);
                finishRefresh();
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishRefresh();
            }

            @Override
            public void onFailedCode(String s, String msg) {
                // For a server error code, the server's message is shown as a toast after the
                // spinner stops.
                finishRefresh();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(FudaoLiveModel fudaoLiveModel) {
                // An auth failure shows the message carried in the response model itself.
                finishRefresh();
                ToastUtils.showShort(getApplicationContext(), fudaoLiveModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                finishRefresh();
            }
        });
    }

    /**
     * The null check covers callbacks that arrive after unbind has cleared refreshView.
     */
    private void finishRefresh() {
        if (refreshView != null)
            refreshView.finishRefresh();
    }
}
