/*
 * Lists the users who liked a given post, paged with pull-to-refresh and load-more, and lets the
 * viewer follow or unfollow each of them or open their posts. The post id comes from the launching
 * intent. reqeustLikeList sends it with pageNum and pageSize and either replaces or extends
 * likeDataModels depending on isRefresh. Item clicks and the adapter's follow callback both index
 * into likeDataModels by row position, so that list must match what the adapter displays.
 * initListener uses likeAdapter, which only initView creates.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.LikeData;
import com.miredex.lee.fudao.model.bbs.LikeModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.ui.adapter.LikeAdapter;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener,
        LikeAdapter.onFoucsClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Intent extra key under which the caller passes the post id as an int.
     */
    public static final String LIKE_POST_ID="LIKE_POST_ID";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.like_list)
    RecyclerView likeRecycler;

    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    private int postId;
    private LikeAdapter likeAdapter;
    private int pageNum=1;
    private String pageSize="10";
    private boolean isRefresh = true;
    /**
     * Rows of the current list. It is replaced on refresh, appended to on load-more, and read by
     * position in onItemClick and requestFocus.
     */
    private List<PostAuthorModel> likeDataModels=new ArrayList<>();
    @Override
    protected void initView() {
        // Defaults to -1 when no post id was passed, and that value is still sent to the server as
        // "-1".
        postId=getIntent().getIntExtra(LIKE_POST_ID,-1);
        title.setText(R.string.like_title);
        likeAdapter = new LikeAdapter(R.layout.adapter_post_like_layout, LikeListActivity.this);
        likeRecycler.setLayoutManager(new LinearLayoutManager(this));
        likeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Sets a top offset of 3 raw pixels above each row, not scaled for screen density.
                outRect.top=3;
            }
        });
        likeRecycler.setAdapter(likeAdapter);
        isRefresh=true;
        pageNum=1;
        reqeustLikeList();
    }



    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshLoadMoreListener(this);
        likeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Unlike the refresh path there is no end-of-list check here. The next page is always
     * requested, and pageNum is rolled back only if the request fails.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum++;
        reqeustLikeList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        reqeustLikeList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_like_list_layout;
    }
    private void reqeustLikeList() {
        Map<String, String> params = new HashMap<>();
        params.put("postId", postId+"");
        params.put("pageNum", pageNum+"");
        params.put("pageSize", pageSize);
        LogUtil.e("\t"+postId);
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/community/praiseList",
                UserInfoManager.getInstance().getToken(), new XCallBack<LikeModel>() {
            @Override
            public void onSuccess(LikeModel likeModel) {
                LikeData likeData = likeModel.getData();
                if (isRefresh) {
                    // The same getPraiseList result is both stored and handed to the adapter. The
                    // load-more branch then appends only to likeDataModels and calls
                    // notifyDataSetChanged, so new rows appear only if the adapter keeps that list
                    // rather than a copy.
                    likeDataModels=likeData.getPraiseList();
                    likeAdapter.setNewData(likeData.getPraiseList());
                } else {
                    likeDataModels.addAll(likeData.getPraiseList());
                    likeAdapter.notifyDataSetChanged();
                }
                finishLoad();
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failed load-more steps pageNum back so the next attempt asks for the same page
                // again; a failed refresh leaves it at 1.
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String message) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), message);
            }

            @Override
            public void onAuthFailure(LikeModel likeModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), likeModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    /**
     * Stops both indicators whichever gesture started the request. refreshView is null-checked
     * because unbind clears it.
     */
    private void finishLoad() {
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    /**
     * Called by LikeAdapter with the position of the row whose follow control was tapped.
     */
    @Override
    public void onFocus(int position) {
        requestFocus(position);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostAuthorModel model = likeDataModels.get(position);
        // Compares the row's user id with the signed-in user's id. A match opens the viewer's own
        // posts screen; anything else opens the other user's screen with the row's model as the
        // USER_MODEL extra.
        if (model.getUserId() == UserInfoManager.getInstance().getUserDataModel().getId()) {
            startActivity(new Intent(LikeListActivity.this, SelfPostActivity.class));
        } else {
            Intent intent = new Intent(LikeListActivity.this, OtherOnePostActivity.class);
            intent.putExtra("USER_MODEL", model);
            startActivity(intent);
        }
    }
    private void requestFocus(int position) {
        PostAuthorModel data = likeDataModels.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("userId", data.getUserId()+"");
        // isFollow 1 sends type 0 and isFollow 0 sends type 1; any other value sends no type
        // parameter.
        if (data.getIsFollow() == 1) {
            params.put("type", "0");
        } else if (data.getIsFollow() == 0) {
            params.put("type", "1");
        }
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/community/follow", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The local follow flag is flipped only after the server confirms, and then just
                // this row is redrawn. data and position are the ones captured when the request
                // was sent.
                if (data.getIsFollow() == 1) {
                    data.setIsFollow(0);
                } else if (data.getIsFollow() == 0) {
                    data.setIsFollow(1);
                }
                likeAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }

            // Error codes and auth failures show a toast, while transport failures and onError
            // change nothing.
            @Override
            public void onFailedCode(String code, String message) {
                ToastUtils.showShort(getApplicationContext(), message);
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {

            }
        });
    }
}
