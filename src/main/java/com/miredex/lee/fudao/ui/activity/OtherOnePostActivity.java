/*
 * Shows another user's profile page: the avatar and name from the PostAuthorModel passed in the
 * intent, a paged list of that user's posts, and a dialog to follow or unfollow them. initView
 * reads the extra, sets up the list and the dialog, then sends requestData for the follow state
 * and requestPostList for page 1. Pull-to-refresh and load-more set isRefresh and pageNum before
 * calling requestPostList. Every list response ends in finishLoad, and failures step pageNum back
 * through rollbackPage. isFollow is set by requestData and flipped by requestFocus on success,
 * while likes change the shown post object in place.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.model.bbs.UserCenterModel;
import com.miredex.lee.fudao.model.bbs.UserCenterPostModel;
import com.miredex.lee.fudao.ui.adapter.PostAdapter;
import com.miredex.lee.fudao.ui.adapter.UserCenterPostAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherOnePostActivity extends BaseActivity implements PostAdapter.onItemClickListener, OnRefreshLoadMoreListener, View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.self_cover)
    ImageView selfCover;
    @BindView(R.id.head_img)
    RoundedImageView headImg;

    private UserCenterPostAdapter postAdapter;
    /**
     * 1-based page number sent with the next list request: onRefresh resets it to 1, onLoadMore
     * increments it, and rollbackPage steps it back after a failed load.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    /**
     * Read when a list response arrives, to decide whether the page replaces the list (true) or is
     * appended (false).
     */
    private boolean isRefresh = true;
    /**
     * Backing list for the adapter; a refresh reassigns it and hands it to the adapter again, so
     * onComment and likeIt index the list that was last given to it.
     */
    private List<PostModel> postModels = new ArrayList<>();
    private PostAuthorModel postAuthorModel;
    private CustomDialog focusDialog;
    /**
     * 0 shows the follow label and makes requestFocus send type 1; 1 shows the cancel label and
     * sends type 0.
     */
    private int isFollow = 0;
    private final static String ATTENTION = "https://api.app.example/community/follow";
    private final static String USER_CENTER = "https://api.app.example/community/usercenter";
    private final static String USERCENTER_POST = "https://api.app.example/community/usercenter/post";
    /**
     * Intent extra key for the Serializable PostAuthorModel; without it the activity closes at
     * once.
     */
    public final static String USER_MODEL = "USER_MODEL";

    @Override
    protected void initView() {
        // From API 21, content is laid out under the status bar and the bar is tinted a
        // half-transparent grey, so the header shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.argb(128, 0x88, 0x88, 0x88));
        }
        this.postAuthorModel = (PostAuthorModel) getIntent().getSerializableExtra(USER_MODEL);
        // Every request needs the author's userId, so without the extra there is nothing to load;
        // return skips the rest of the setup.
        if (postAuthorModel == null) {
            ToastUtils.showShort(getApplicationContext(), R.string.user_not_exist);
            finish();
            return;
        }
        // Puts a 10-pixel gap above each post row.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 10;
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));

        postAdapter = new UserCenterPostAdapter(postModels, this);
        recycler.setAdapter(postAdapter);
        // Inflated with no parent; the adapter shows it while the list is empty.
        View postEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_post_list, null);
        postAdapter.setEmptyView(postEmptyView);
        GlideUtils.loadHeadImage(this, postAuthorModel.getHeadurl(), headImg);
        if (!TextUtils.isEmpty(postAuthorModel.getName())) {
            userName.setText(postAuthorModel.getName());
        }
        // Built once and reused: requestData and requestFocus change the label of the focus
        // button, and tapping it sends the request and closes the dialog without waiting for the
        // reply.
        focusDialog = new CustomDialog.Builder(this)
                .cancelTouchout(true)
                .widthdp(288)
                .view(R.layout.dialog_post_focus_layout)
                .addViewOnclick(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        focusDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.focus, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestFocus();
                        focusDialog.dismiss();
                    }
                })
                .build();
        // Same state as onRefresh, so the first page replaces the list instead of being appended.
        isRefresh = true;
        pageNum = 1;
        requestData();
        requestPostList();
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshLoadMoreListener(this);
        back.setOnClickListener(this);
        rightImg.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_post_activity;
    }

    /**
     * Posts pageNum, pageSize and the author's userId with the user's token; all five callbacks
     * call finishLoad so the spinners stop whatever the outcome.
     */
    private void requestPostList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize);
        params.put("userId", postAuthorModel.getUserId() + "");
        // Captures the page at send time, so a failure can tell whether a later refresh or
        // load-more has already moved pageNum.
        final int requestedPage = pageNum;
        OkHttpUtils.getInstance().sendPost(params,
                USERCENTER_POST,
                UserInfoManager.getInstance().getToken(),
                new XCallBack<UserCenterPostModel>() {
                    @Override
                    public void onFailedCode(String code, String msg) {
                        rollbackPage(requestedPage);
                        finishLoad();
                    }

                    @Override
                    public void onSuccess(UserCenterPostModel baseModel) {
                        List<PostModel> news = baseModel.getData().getPostList();
                        // A refreshed page replaces the list even when empty; on load-more a null
                        // or empty page leaves the list as it is.
                        if (isRefresh) {
                            postModels = news != null ? news : new ArrayList<PostModel>();
                            postAdapter.setNewData(postModels);
                        } else if (news != null && news.size() > 0) {
                            postModels.addAll(news);
                            postAdapter.notifyDataSetChanged();
                        }
                        // Stops both the refresh and the load-more indicator, whichever one
                        // started this request.
                        finishLoad();
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        rollbackPage(requestedPage);
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        rollbackPage(requestedPage);
                        finishLoad();
                    }

                    @Override
                    public void onAuthFailure(UserCenterPostModel baseModel) {
                        rollbackPage(requestedPage);
                        finishLoad();
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advancing pageNum before the call makes requestPostList ask for the next page; isRefresh
        // false makes it append.
        isRefresh = false;
        ++pageNum;
        requestPostList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Back to page 1 with replace mode, so the response swaps out the whole list.
        isRefresh = true;
        pageNum = 1;
        requestPostList();
    }

    private void finishLoad() {
        // The view binding clears refreshView on unbind, so a response that arrives after that has
        // no view to stop.
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    /**
     * Steps pageNum back when a page after the first failed to load and no later request moved it.
     */
    private void rollbackPage(int page) {
        // Example: load-more moves pageNum from 2 to 3, and page 3 fails while pageNum is still 3,
        // so pageNum becomes 2 and the next load-more asks for 3 again. If a refresh reset pageNum
        // to 1 in between, the values differ and nothing changes. Page 1 is never stepped back, so
        // pageNum stays at least 1.
        if (page > 1 && pageNum == page) {
            pageNum = page - 1;
        }
    }

    @Override
    public void onLike(int position) {
        likeIt(position);
    }

    @Override
    public void onComment(int position) {
        // Opens the detail screen with the tapped post as the "post_detail" extra.
        Intent intent = new Intent(this, PostDetailActivity.class);
        intent.putExtra("post_detail", postModels.get(position));
        startActivity(intent);
    }

    private final static String POST_LIKE = "https://api.app.example/community/praise";

    private void likeIt(final int index) {
        // The post object is captured so the callback updates that same object even though the
        // response arrives later.
        final PostModel post = postModels.get(index);
        Map<String, String> params = new HashMap<>();
        params.put("postId", post.getPostId() + "");
        // operType 0 when the post is already praised and 1 when it is not; the local state
        // changes only after the server succeeds.
        params.put("operType", post.isPraised() ? "0" : "1");
        LogUtil.e("like" + "\t" + index + "\t" + post.isPraised());
        OkHttpUtils.getInstance().sendPost(params,
                POST_LIKE,
                UserInfoManager.getInstance().getToken(),
                new XCallBack<BaseModel>() {
                    @Override
                    public void onFailedCode(String code, String msg) {

                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // Example: praised false with count 5 sends operType 1; on success praised
                        // becomes true and the count 6, then only that row is redrawn. Failure
                        // callbacks leave the post as it was.
                        post.setPraised(!post.isPraised());
                        if (post.isPraised()) {
                            post.setPraiseCount(post.getPraiseCount() + 1);
                        } else {

                            post.setPraiseCount(post.getPraiseCount() - 1);
                        }
                        postAdapter.notifyItemChanged(index);
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the right-hand image are handled; other ids fall through.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_img:
                focusDialog.show();
                break;
        }
    }

    //请求获得是否加过关注等信息
    private void requestData() {
        // Sends the page parameters too, but only isFollow is read from the reply; on failure
        // isFollow and the dialog label keep their previous values.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize);
        params.put("userId", postAuthorModel.getUserId() + "");
        OkHttpUtils.getInstance().sendPost(params,
                USER_CENTER,
                UserInfoManager.getInstance().getToken(),
                new XCallBack<UserCenterModel>() {
                    @Override
                    public void onFailedCode(String code, String msg) {

                    }

                    @Override
                    public void onSuccess(UserCenterModel baseModel) {
                        isFollow = baseModel.getData().getIsFollow();
                        if (isFollow == 0) {
                            focusDialog.setText(R.id.focus, R.string.follow);
                        } else {
                            focusDialog.setText(R.id.focus, R.string.cancel_follow);
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    @Override
                    public void onAuthFailure(UserCenterModel baseModel) {

                    }
                });
    }

    //关注或取消关注
    private void requestFocus() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", postAuthorModel.getUserId() + "");
        // A value other than 0 or 1 sends the request without a type.
        if (isFollow == 0) {
            params.put("type", 1 + "");
        } else if (isFollow == 1) {
            params.put("type", 0 + "");

        }
        OkHttpUtils.getInstance().sendPost(params,
                ATTENTION,
                UserInfoManager.getInstance().getToken(),
                new XCallBack<BaseModel>() {
                    @Override
                    public void onFailedCode(String code, String msg) {
                        // Only coded failures and auth failures show the server's message; errors
                        // and network failures are silent.
                        ToastUtils.showShort(getApplicationContext(), msg);
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // Flips whatever isFollow holds when the reply arrives and relabels the
                        // button to match; other values are left unchanged.
                        switch (isFollow) {
                            case 0:
                                isFollow = 1;
                                focusDialog.setText(R.id.focus, R.string.cancel_follow);
                                break;
                            case 1:
                                isFollow = 0;
                                focusDialog.setText(R.id.focus, R.string.follow);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onError(ErrorModel errorModel) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {
                        ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
                    }
                });

    }
}
