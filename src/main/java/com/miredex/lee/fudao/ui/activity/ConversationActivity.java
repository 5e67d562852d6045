/*
 * Shows chat groups in a two-column grid, first filled from the home data passed in the intent
 * under "data", then refreshed or extended page by page through pull-to-refresh and load-more.
 * Both gestures set pageNum and loadMode before calling requestGroupList, whose callback reads
 * loadMode to decide whether to replace or append the list, and finishLoad reads it to know which
 * indicator to stop. A failed load-more steps pageNum back, so the same page is requested again
 * next time.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.CommunityHomeDataModel;
import com.miredex.lee.fudao.model.bbs.GroupListModel;
import com.miredex.lee.fudao.model.conversation.CommunityGroupModel;
import com.miredex.lee.fudao.ui.adapter.HorGroupAdapter;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationActivity extends BaseActivity implements View .OnClickListener, OnRefreshListener, OnRefreshLoadMoreListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.conversation_recycler)
    RecyclerView conversationRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    private CommunityHomeDataModel communityHomeDataModel;
    private HorGroupAdapter horGroupAdapter;
    /**
     * Backing list shown by the adapter; a refresh swaps in the response list, and a load-more
     * appends to whichever list is current.
     */
    private List<GroupListModel> groupListModels = new ArrayList<>();

    /**
     * Page to request next: reset to 1 on refresh and raised by one before each load-more.
     */
    private int pageNum = 1;

    /**
     * 0 until the first gesture, 1 for refresh, 2 for load-more; in mode 0 the callbacks neither
     * replace nor append, and finishLoad stops no indicator.
     */
    private int loadMode = 0;

    @Override
    protected void initView() {
        title.setText(R.string.chat_room);
        communityHomeDataModel = (CommunityHomeDataModel) getIntent().getSerializableExtra("data");
        horGroupAdapter = new HorGroupAdapter(R.layout.adapter_hor_group_layout);
        conversationRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        // Gives outer edges a full gap and the inner side of each cell a half gap, so the gap
        // between the columns equals the outer margins. If dp2px gives 28 px, item 0 (even) gets
        // left 28 and right 14, item 1 (odd) gets left 14 and right 28, and the middle gap is 14 +
        // 14 = 28.
        conversationRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                int space = SizeUtils.dp2px(ConversationActivity.this, 14.0F);
                if (parent.getChildLayoutPosition(view) % 2 == 1) {
                    outRect.right = space;
                } else {
                    outRect.right = space / 2;
                }

                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = space;
                } else {
                    outRect.left = space / 2;
                }

                // Every item gets the full gap above it, including the first row.
                outRect.top = space;
            }
        });

        conversationRecycler.setAdapter(horGroupAdapter);

        // The first content comes from the intent extra, not the network; no request is made until
        // the user pulls.
        groupListModels = communityHomeDataModel.getGroupList();

        horGroupAdapter.setNewData(groupListModels);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        // One listener covers both gestures; onRefresh and onLoadMore below are its callbacks.
        refreshView.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    /**
     * Only the back button is given this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 请求聊天室
     */
    private void requestGroupList () {
        // Page size is fixed at 10; pageNum is whatever onRefresh or onLoadMore set just before
        // this call.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "10");

        OkHttpUtils.getInstance().sendPost(map, "https://api.course-app.example/user/getGroupList", UserInfoManager.getInstance().getToken(), new XCallBack<CommunityGroupModel>() {
            @Override
            public void onSuccess(CommunityGroupModel communityGroupModel) {

                List<GroupListModel> groupList = communityGroupModel.getData();

                // A missing or empty list in either mode leaves the grid unchanged and only shows
                // the no-more toast; pageNum is not stepped back in this branch.
                if (groupList != null && groupList.size() > 0) {

                    if (loadMode == 1) {
                        // The response list itself becomes the backing list, so later load-mores
                        // append to it.
                        groupListModels = groupList;
                        horGroupAdapter.setNewData(groupListModels);

                    } else if (loadMode == 2) {

                        // The new page is appended in place to the list the adapter already holds,
                        // then the adapter is notified so it appears below the current items.
                        groupListModels.addAll(groupList);
                        horGroupAdapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtils.showShort(getApplicationContext(), R.string.no_any_more);
                }

                finishLoad();
            }

            @Override
            public void onAuthFailure(CommunityGroupModel communityGroupModel) {
                // Undo the increment made in onLoadMore, e.g. pageNum 4 goes back to 3, so the
                // next load-more asks for page 4 again.
                if (loadMode == 2) {
                    pageNum--;
                }
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), communityGroupModel.getMsg());
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Same rollback of the load-more page as for an auth failure.
                if (loadMode == 2) {
                    pageNum--;
                }
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // Same rollback of the load-more page as for an auth failure.
                if (loadMode == 2) {
                    pageNum--;
                }
                finishLoad();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // Same rollback of the load-more page as for an auth failure.
                if (loadMode == 2) {
                    pageNum--;
                }
                finishLoad();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        loadMode = 1;
        pageNum = 1;
        requestGroupList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // The page is advanced before the request; the failure callbacks undo it.
        pageNum ++;
        loadMode = 2;
        requestGroupList();
    }

    private void finishLoad () {

        // unbind in the binding class sets this field to null, so a callback arriving afterwards
        // skips the indicator.
        if (refreshView != null) {
            if (loadMode == 1) {
                refreshView.finishRefresh();
            }

            if (loadMode == 2) {
                refreshView.finishLoadMore();
            }
        }
    }
}
