/*
 * Shows the comments for one health-care item: a scrollable list whose header holds the comment
 * count, the overall score and one bar per star level. The item comes from the fragment arguments.
 * Score details arrive through the public setScoreInfo, which the detail request also calls, and
 * are stored until the header views exist. The first page of comments loads on the first
 * visibility-hint change after the views are built, load-more fetches further pages and appends
 * them, and pull-to-refresh re-requests the item detail, replacing the score header and the list.
 * Hidden and visibility changes go to an optional OnHiddenChangeListener.
 */
package com.miredex.lee.fudao.ui.fragment.healthcare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.HealthCareCommentListModel;
import com.miredex.lee.fudao.model.goods.HealthCareCommentModel;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.model.goods.HealthCareDetailModel;
import com.miredex.lee.fudao.model.goods.HealthCareScoreInfoModel;
import com.miredex.lee.fudao.ui.adapter.HealthCareCommentAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFrgment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {

    @BindView(R.id.comment_recycler)
    RecyclerView commentRecycler;
    @BindView(R.id.comment_refresh_view)
    SmartRefreshLayout commentRefreshView;

    /**
     * Released in onDestroyView, which clears the two bound views.
     */
    Unbinder unbinder;

    private View root;
    private HealthCareDataModel healthCareDataModel;
    private HealthCareCommentAdapter careCommentAdapter;
    private OnHiddenChangeListener listener;
    /**
     * Header views are looked up by hand in initView because they live in the separately inflated
     * header layout, not in the bound root.
     */
    TextView commentNum;
    TextView health_score;
    ProgressBar fiveProgress;
    ProgressBar fourProgress;
    ProgressBar threeProgress;
    ProgressBar twoProgress;
    ProgressBar oneProgress;
    /**
     * Latest score breakdown; it may be set before the views exist and is then applied at the end
     * of initView.
     */
    private HealthCareScoreInfoModel scoreInfo;

    private View headerView;
    /**
     * Becomes true once initView has created the header views; setScoreInfo and setUserVisibleHint
     * touch the views only after that.
     */
    private boolean isInit = false;

    /**
     * One-based page index sent with each comment request; load-more raises it and a failed
     * request steps it back, never below 1.
     */
    private int pageNum = 1;
    private String pageSize = "10";

    /**
     * 首次可见时加载评论列表
     */
    private boolean firstLoad = true;

    /**
     * Stores the item under the argument key that initView reads back, so the item travels with
     * the fragment's arguments.
     */
    public static CommentFrgment newInstance(HealthCareDataModel healthCareDataModel) {
        CommentFrgment fragment = new CommentFrgment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("health_care", healthCareDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and initialised only on the first call; later calls return
        // the same root, so initView runs once per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_comment, null);
            unbinder = ButterKnife.bind(this, root);
            initView();
            initListener();
        }
        return root;
    }

    public void setListener(OnHiddenChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        healthCareDataModel = (HealthCareDataModel) getArguments().getSerializable("health_care");
        careCommentAdapter = new HealthCareCommentAdapter(R.layout.adapter_care_comment);
        commentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commentRecycler.setAdapter(careCommentAdapter);

        // The header is added to the adapter rather than to the layout, so it scrolls as the first
        // row above the comments.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_comment_fragment, null);
        commentNum = headerView.findViewById(R.id.comment_num);
        health_score = headerView.findViewById(R.id.health_score);
        fiveProgress = headerView.findViewById(R.id.five_progress);
        fourProgress = headerView.findViewById(R.id.four_progress);
        threeProgress = headerView.findViewById(R.id.three_progress);
        twoProgress = headerView.findViewById(R.id.two_progress);
        oneProgress = headerView.findViewById(R.id.one_progress);

        careCommentAdapter.addHeaderView(headerView);

        // Set before setView so that a score delivered afterwards goes straight to the views.
        isInit = true;

        // Shows the item's own score first; setView overwrites it with the breakdown's score when
        // one is already known.
        if (healthCareDataModel != null) {
            health_score.setText("" + healthCareDataModel.getScore());
        }
        setView();
    }

    /**
     * Stores the breakdown and, if the header exists, redraws it at once; a null breakdown leaves
     * the header as it was.
     */
    public void setScoreInfo(HealthCareScoreInfoModel scoreInfo) {
        this.scoreInfo = scoreInfo;

        LogUtils.e("setScoreInfo");
        if (isInit && this.scoreInfo != null) {
            setView();
        }
    }

    /**
     * Each star bar uses the total rating count as its maximum and that star's count as progress,
     * so with 20 ratings of which 12 are five-star, the five-star bar is 60% full. Does nothing
     * until a breakdown is set.
     */
    private void setView() {
        if (scoreInfo != null) {
            LogUtils.e("setView  scoreInfo!=null");
            commentNum.setText(String.format("有%d人评价", scoreInfo.getScoreCnt()));
            fiveProgress.setMax(scoreInfo.getScoreCnt());
            fourProgress.setMax(scoreInfo.getScoreCnt());
            threeProgress.setMax(scoreInfo.getScoreCnt());
            twoProgress.setMax(scoreInfo.getScoreCnt());
            oneProgress.setMax(scoreInfo.getScoreCnt());

            fiveProgress.setProgress(scoreInfo.getScore5());
            fourProgress.setProgress(scoreInfo.getScore4());
            threeProgress.setProgress(scoreInfo.getScore3());
            twoProgress.setProgress(scoreInfo.getScore2());
            oneProgress.setProgress(scoreInfo.getScore1());
            health_score.setText("" + scoreInfo.getScore());
        }
    }

    @Override
    protected void initListener() {
        commentRefreshView.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Tells the listener whenever the fragment is shown or hidden through the fragment manager.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (listener != null) {
            listener.hidden(hidden);
        }
    }

    /**
     * Forwards the inverted hint to the listener, so becoming visible reports hidden as false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (listener != null) {
            listener.hidden(!isVisibleToUser);
        }

        // The first call after initView starts the first page of comments whatever the hint value;
        // a call before initView waits for a later one, because the views and the item are not
        // ready yet.
        if (firstLoad&&isInit) {
            getCommentList();
            firstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Posts the item id, page number and page size with the user's token. On success a running
     * refresh replaces the list and otherwise the page is appended; each failure path steps the
     * page back and stops the indicators.
     */
    private void getCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", "" + healthCareDataModel.getId());
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", pageSize);
        OkHttpUtils.getInstance().sendPost(params
                , "https://api.learning.example/sso/health/queryHealthCommentList"
                , UserInfoManager.getInstance().getToken()
                , new XCallBack<HealthCareCommentModel>() {
                    @Override
                    public void onSuccess(HealthCareCommentModel result) {
                        if (result != null && result.getData() != null) {
                            List<HealthCareCommentListModel> list = result.getData().getList();
                            if (list != null && list.size() > 0) {
                                // Separates a pull-to-refresh result, which restarts the list,
                                // from a first load or load-more result, which extends it.
                                if (commentRefreshView != null && commentRefreshView.isRefreshing()) {
                                    careCommentAdapter.setNewData(list);
                                } else {
                                    careCommentAdapter.addData(list);
                                }
                            } else {
                                // An empty page means there are no more comments, reported with a
                                // short toast.
                                ToastUtils.showShort(getContext(), R.string.no_any_more);
                            }
                        }
                        // Runs after every success outcome so the refresh or load-more spinner
                        // stops.
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable ex) {
                        // Undoes the increment from onLoadMore so the same page is asked for again
                        // next time.
                        rollBackPage();
                        finishLoad();
                    }

                    @Override
                    public void onFailedCode(String code, String errorMsg) {
                        rollBackPage();
                        finishLoad();
                        ToastUtils.showShort(getContext(), errorMsg);
                    }

                    @Override
                    public void onAuthFailure(HealthCareCommentModel errorModel) {
                        rollBackPage();
                        finishLoad();
                        ToastUtils.showShort(getContext(), errorModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel body) {
                        rollBackPage();
                        finishLoad();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request and stepped back if it fails, so the next load-more asks
        // for the page that did not arrive.
        pageNum++;
        getCommentList();
    }

    /**
     * Keeps pageNum at 1 or above, so a failure on page 3 goes back to 2 but a failure on page 1
     * stays at 1.
     */
    private void rollBackPage() {
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts paging at 1 and reloads the whole item detail, which brings both the score
        // breakdown and the first comments.
        pageNum = 1;
        requestHealthCardDetail();
    }

    /**
     * Ends whichever indicator is running; the null check covers a callback that arrives after the
     * bound views were cleared in onDestroyView.
     */
    private void finishLoad() {
        if (commentRefreshView != null) {
            if (commentRefreshView.isRefreshing()) {
                commentRefreshView.finishRefresh();
            }
            if (commentRefreshView.isLoading()) {
                commentRefreshView.finishLoadMore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Requests the item detail by its id. A score breakdown in the reply goes through
     * setScoreInfo, and a non-empty comment list replaces the adapter data, while an empty one
     * keeps the current list.
     */
    private void requestHealthCardDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", healthCareDataModel.getId() + "");
        OkHttpUtils.getInstance().sendPost(params
                , "https://api.learning.example/goods/healthtips/detail"
                , UserInfoManager.getInstance().getToken()
                , new XCallBack<HealthCareDetailModel>() {
                    @Override
                    public void onSuccess(HealthCareDetailModel bean) {
                        if (bean != null && bean.getData() != null) {
                            if (bean.getData().getScoreInfo() != null) {
                                setScoreInfo(bean.getData().getScoreInfo());
                            }

                            List<HealthCareCommentListModel> commentList = bean.getData().getCommentList();
                            if (commentList != null && commentList.size() > 0) {
                                careCommentAdapter.setNewData(commentList);
                            }
                        }
                        finishLoad();
                    }

                    @Override
                    public void onFailed(Throwable ex) {
                        finishLoad();
                    }

                    @Override
                    public void onFailedCode(String code, String errorMsg) {
                        finishLoad();
                        ToastUtils.showShort(getContext(), errorMsg);
                    }

                    @Override
                    public void onAuthFailure(HealthCareDetailModel errorModel) {
                        finishLoad();
                        ToastUtils.showShort(getContext(), errorModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel body) {
                        finishLoad();
                    }
                });
    }

    /**
     * Receives true when the fragment becomes hidden or loses the user-visible hint, and false
     * when it is shown.
     */
    public interface OnHiddenChangeListener {
        void hidden(boolean hidden);
    }

    /**
     * Lets the caller supply a fresh first page: replaces the list and resets paging so the next
     * load-more asks for page 2.
     */
    public void refreshCommentList(List<HealthCareCommentListModel> commentList) {
        pageNum = 1;
        careCommentAdapter.setNewData(commentList);
    }
}
