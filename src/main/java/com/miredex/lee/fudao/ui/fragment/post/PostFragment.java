/*
 * Shows a paged list of one user's own posts with pull-to-refresh and load-more, and reports the
 * post count to the host screen. Each post can be liked, unliked or opened for comments.
 * onCreateView binds the views, wires the adapter and listeners, and requests page 1;
 * requestPostList then replaces or appends rows depending on isRefresh. Like and comment taps
 * arrive from UserCenterPostAdapter through the onLike and onComment callbacks, and the host calls
 * onActivityResume to reload.
 */
package com.miredex.lee.fudao.ui.fragment.post;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.model.bbs.UserCenterPostModel;
import com.miredex.lee.fudao.ui.activity.PostDetailActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.adapter.PostAdapter;
import com.miredex.lee.fudao.ui.adapter.UserCenterPostAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostFragment extends BaseFragment implements OnRefreshLoadMoreListener, PostAdapter.onItemClickListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    Unbinder unbinder;
    private View root;
    private int pageNum = 1;
    private String pageSize = "10";
    private int userID;
    /**
     * True makes the next response replace the rows; false makes it append them.
     */
    private boolean isRefresh = true;
    private UserCenterPostAdapter postAdapter;
    /**
     * Given to the adapter at construction, and every later reassignment is also passed to
     * setNewData. This keeps the field and the adapter's data as the same list, so a position
     * indexes into both.
     */
    private List<PostModel> postModels = new ArrayList<>();
    /**
     * Set once the first request has been sent; onActivityResume does nothing before that.
     */
    private boolean isInit = false;

    public static PostFragment newInstance(int userID) {
        PostFragment postFragment = new PostFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", userID);
        postFragment.setArguments(bundle);
        return postFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup and the first request run only while no root view exists; later calls return the
        // cached root.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_post, null);
            unbinder = ButterKnife.bind(this, root);
            // If no arguments were set, getArguments() returns null and this line throws.
            userID = getArguments().getInt("user_id");
            initView();
            initListener();
            isRefresh = true;
            pageNum = 1;
            requestPostList();
            isInit = true;
        }

        return root;
    }

    @Override
    protected void initView() {
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 10-pixel gap above every row.
                outRect.top = 10;
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment itself receives the adapter's like and comment taps.
        postAdapter = new UserCenterPostAdapter(postModels, this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_post_list, null);
        postAdapter.setEmptyView(view);
        recycler.setAdapter(postAdapter);
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Requests one page of userID's posts. The post count from the response is passed to the host,
     * which must be a SelfPostActivity for the cast to work. A failed load-more steps pageNum back
     * by one, so a failed page 4 returns it to 3 and the next load-more asks for 4 again. A failed
     * refresh keeps page 1.
     */
    private void requestPostList() {
        Map map = new HashMap();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", pageSize);
        map.put("userId", "" + userID);
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/usercenter/post", UserInfoManager.getInstance().getToken(), new XCallBack<UserCenterPostModel>() {
            @Override
            public void onSuccess(UserCenterPostModel model) {
                // Ignores a response that arrives after the fragment has left its activity, since
                // the toast and the host cast need one.
                if (getActivity() == null) {
                    return;
                }
                List<PostModel> models = model.getData().getPostList();
                // An empty page shows the "no more" toast on refresh as well as on load-more, and
                // on refresh the previous rows are cleared.
                if (models != null && models.size() > 0) {
                    if (isRefresh) {
                        postModels = models;
                        postAdapter.setNewData(models);
                    } else {
                        postModels.addAll(models);
                        postAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (isRefresh) {
                        postModels = new ArrayList<>();
                        postAdapter.setNewData(postModels);
                    }
                    ToastUtils.showShort(getContext(), R.string.no_any_more);
                }
                ((SelfPostActivity) getActivity()).setPostCount(model.getData().getPostCount());
                finishLoad();
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onAuthFailure(UserCenterPostModel model) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more asks for the next page (page 2 after the first load, for example) and appends
        // the result.
        isRefresh = false;
        pageNum++;
        requestPostList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts from page 1 and replaces the rows.
        isRefresh = true;
        pageNum = 1;
        requestPostList();
    }

    private void finishLoad() {
        // Ends whichever indicator is running; the null check covers a response that arrives after
        // the views were unbound.
        if (refreshView != null) {
            refreshView.finishRefresh();
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void onLike(int position) {
        likeIt(position);
    }

    @Override
    public void onComment(int position) {
        // Opens the post's detail screen with the model as the "post_detail" extra.
        Intent intent = new Intent(getActivity(), PostDetailActivity.class);
        intent.putExtra("post_detail", postModels.get(position));
        startActivity(intent);
    }

    /**
     * Toggles the like on the post at position: operType 1 likes an unliked post and 0 removes an
     * existing like. The local model is flipped, its count adjusted and the row redrawn only on
     * success; for example, an unliked post with 5 likes becomes liked with 6. Every failure
     * callback leaves the row as it was.
     */
    private void likeIt(final int position) {
        // The model is captured before the request, so the success handler updates this object.
        final PostModel postModel = postModels.get(position);
        Map map = new HashMap();
        map.put("postId", "" + postModel.getPostId());
        map.put("operType", "" + (postModel.isPraised() ? 0 : 1));
        LogUtil.e("like\t" + position + "\t" + postModel.isPraised());
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/praise", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                postModel.setPraised(!postModel.isPraised());
                if (postModel.isPraised()) {
                    postModel.setPraiseCount(postModel.getPraiseCount() + 1);
                } else {
                    postModel.setPraiseCount(postModel.getPraiseCount() - 1);
                }
                postAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String msg) {

            }

            @Override
            public void onAuthFailure(BaseModel model) {

            }

            @Override
            public void onError(ErrorModel errorModel) {

            }
        });
    }

    /**
     * Reloads from page 1 through the refresh listener once the first load has started; before
     * that, the call is ignored.
     */
    public void onActivityResume() {
        if (isInit) {
            refreshView.autoRefresh();
        }
    }
}
