/*
 * Shows the community feed: a paged post list under a header that holds a group strip and an
 * unread-message tip, plus a bottom dialog that pages through messages. Refresh and load-more
 * share requestPostList, which is steered by isRefresh and pageNum. pageNum changes only when a
 * page arrives, so a failed load-more asks for the same page again. Likes go through likeIt, which
 * flips the post's praised flag and count once the server accepts. Adapter positions count the
 * header, so every callback subtracts one before indexing postModels.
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
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.RefreshCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.CommunityHomeDataModel;
import com.miredex.lee.fudao.model.bbs.GroupListModel;
import com.miredex.lee.fudao.model.bbs.MessageListModel;
import com.miredex.lee.fudao.model.bbs.MessageModel;
import com.miredex.lee.fudao.model.bbs.PostListDataModel;
import com.miredex.lee.fudao.model.bbs.PostListModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.model.conversation.CommunityGroupModel;
import com.miredex.lee.fudao.ui.activity.ConversationActivity;
import com.miredex.lee.fudao.ui.activity.PostDetailActivity;
import com.miredex.lee.fudao.ui.adapter.HorGroupAdapter;
import com.miredex.lee.fudao.ui.adapter.PostAdapter;
import com.miredex.lee.fudao.ui.adapter.PostMessageAdapter;
import com.miredex.lee.fudao.ui.dialog.MyBottomBarDialog;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习圈的"朋友圈"页：帖子分页列表（点赞、评论、打开帖子/作者/图片/视频由 PostAdapter 处理），
 * 头部是聊天室横条和新消息提示，点提示在底部弹出消息列表。
 */
public class CommunityFragment extends BaseFragment implements OnRefreshLoadMoreListener, PostAdapter.onItemClickListener, View.OnClickListener {

    /**
     * Kept across onCreateView calls, so the views, adapters and first requests are set up only
     * once.
     */
    private View root;
    private RecyclerView recycler;
    private SmartRefreshLayout refreshView;
    private PostAdapter postAdapter;
    /**
     * 交给 PostAdapter 的列表。列表上面有一个头部，所以 adapter 回调的位置减 1 才是这里的下标。
     */
    private List<PostModel> postModels = new ArrayList<>();
    /**
     * The last post page that loaded successfully.
     */
    private int pageNum = 1;
    /**
     * True asks for page 1 and replaces the list; false asks for pageNum + 1 and appends to it.
     */
    private boolean isRefresh = true;

    private View messageLinear;
    private RoundedImageView messageHead;
    private TextView messageCount;
    private HorGroupAdapter groupAdapter;
    /**
     * Holds the group list that the "more" button passes to ConversationActivity.
     */
    private CommunityHomeDataModel communityHomeDataModel = new CommunityHomeDataModel();

    private MyBottomBarDialog messageDialog;
    private SmartRefreshLayout messageRefresh;
    private PostMessageAdapter messageAdapter;
    /**
     * The last message page loaded; load-more asks for the next one.
     */
    private int messagePageNum = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_community, null);
            recycler = root.findViewById(R.id.recycler);
            refreshView = root.findViewById(R.id.refresh_view);
            initView();
            initListener();
            // The first requests run only when root is first built.
            requestGroupList();
            requestPostList();
        }
        return root;
    }

    @Override
    protected void initView() {
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds postModels itself, so changes to that list appear after a notify call.
        postAdapter = new PostAdapter(postModels, this, getContext());
        recycler.setAdapter(postAdapter);

        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_community_layout, null);
        header.findViewById(R.id.more_group).setOnClickListener(this);
        messageLinear = header.findViewById(R.id.message_linear);
        messageHead = header.findViewById(R.id.message_head);
        messageCount = header.findViewById(R.id.message_count);
        RecyclerView groupRecycler = header.findViewById(R.id.group_recycler);
        groupRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new HorGroupAdapter(R.layout.adapter_hor_group_layout);
        groupRecycler.setAdapter(groupAdapter);
        // Gives the activity an empty list to receive if "more" is tapped before the group request
        // returns.
        communityHomeDataModel.setGroupList(new ArrayList<GroupListModel>());
        // From here on, post i sits at adapter position i + 1.
        postAdapter.addHeaderView(header);

        messageDialog = new MyBottomBarDialog(getActivity());
        messageDialog.setContentView(R.layout.dialog_post_message_layout);
        messageRefresh = messageDialog.findViewById(R.id.message_refresh);
        RecyclerView messageRecycler = messageDialog.findViewById(R.id.message_recycler);
        messageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new PostMessageAdapter(R.layout.adapter_post_message_layout);
        messageRecycler.setAdapter(messageAdapter);
        // The message dialog only loads more; its first page is requested when the tip is tapped.
        messageRefresh.setEnableRefresh(false);
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshLoadMoreListener(this);
        messageLinear.setOnClickListener(this);
        messageRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestMessages(messagePageNum + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_group:
                // ConversationActivity opens only when isGotoLogin returns false.
                if (!AppUtils.isGotoLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), ConversationActivity.class);
                    intent.putExtra("data", communityHomeDataModel);
                    startActivity(intent);
                }
                break;
            case R.id.message_linear:
                messageLinear.setVisibility(View.GONE);
                // Cleared before page 1 because requestMessages appends; without this, earlier
                // messages would show twice.
                messageAdapter.setNewData(null);
                requestMessages(1);
                messageDialog.show();
                break;
        }
    }

    private void requestPostList() {
        Map<String, String> map = new HashMap<>();
        // Computed once and captured by the callback. For example, with pageNum 2 a load-more asks
        // for 3, and pageNum becomes 3 only in onLoaded.
        final int page = isRefresh ? 1 : pageNum + 1;
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/postList", UserInfoManager.getInstance().getToken(), new RefreshCallBack<PostListModel>(refreshView) {
            @Override
            public void onLoaded(PostListModel model) {
                pageNum = page;
                PostListDataModel data = model.getData();
                // A null data block is treated as an empty page.
                List<PostModel> list = data == null ? null : data.getPostList();
                if (isRefresh) {
                    // Cleared only when the response arrives, so the old posts stay visible while
                    // loading. An empty first page then leaves the list empty with no toast.
                    postModels.clear();
                    showMessageTips(data);
                }
                if (list != null && list.size() > 0) {
                    postModels.addAll(list);
                } else if (!isRefresh) {
                    ToastUtils.showShort(getContext(), R.string.no_any_more);
                }
                postAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 有未读消息时显示"N条新消息"和最近一位发消息人的头像。
     */
    private void showMessageTips(PostListDataModel data) {
        // Null data or a count of zero unread hides the tip.
        if (data != null && data.getUnReadCount() > 0) {
            messageLinear.setVisibility(View.VISIBLE);
            messageCount.setText(data.getUnReadCount() + "条新消息");
            if (data.getMsgObj() != null) {
                GlideUtils.loadHeadImage(getContext(), data.getMsgObj().getHeadurl(), messageHead);
            }
        } else {
            messageLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 聊天室横条，"更多"把同一份列表交给 ConversationActivity。
     */
    private void requestGroupList() {
        Map<String, String> map = new HashMap<>();
        // Only the first ten groups are requested for the strip.
        map.put("pageNum", "1");
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().sendPost(map, "https://api.course-app.example/user/getGroupList", UserInfoManager.getInstance().getToken(), new XCallBack<CommunityGroupModel>() {
            @Override
            public void onSuccess(CommunityGroupModel model) {
                // Null data keeps the previous list in both the strip and the model passed on.
                if (model.getData() != null) {
                    communityHomeDataModel.setGroupList(model.getData());
                    groupAdapter.setNewData(model.getData());
                }
            }

            // Failures leave the current strip unchanged.
            @Override
            public void onFailed(Throwable ex) {
            }

            @Override
            public void onFailedCode(String code, String msg) {
            }

            @Override
            public void onAuthFailure(CommunityGroupModel model) {
            }

            @Override
            public void onError(ErrorModel error) {
            }
        });
    }

    private void requestMessages(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/messageList", UserInfoManager.getInstance().getToken(), new RefreshCallBack<MessageModel>(messageRefresh) {
            @Override
            public void onLoaded(MessageModel model) {
                // Set before the list is checked, so an empty page still moves messagePageNum to
                // that page.
                messagePageNum = page;
                List<MessageListModel> list = model.getData() == null ? null : model.getData().getMsgList();
                if (list != null && list.size() > 0) {
                    messageAdapter.addData(list);
                } else if (page > 1) {
                    ToastUtils.showShort(getContext(), R.string.no_any_more);
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads both posts and groups; load-more reloads only posts.
        isRefresh = true;
        pageNum = 1;
        requestPostList();
        requestGroupList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        requestPostList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 回到学习圈且停在这一页时重新拉第一页
        if (!hidden && root != null) {
            isRefresh = true;
            pageNum = 1;
            requestPostList();
        }
    }

    @Override
    public void onLike(int position) {
        // Skips the like when isGotoLogin returns true.
        if (AppUtils.isGotoLogin(getActivity())) {
            return;
        }
        likeIt(position);
    }

    @Override
    public void onComment(int position) {
        Intent intent = new Intent(getActivity(), PostDetailActivity.class);
        // Subtracts the header from the adapter position.
        intent.putExtra("post_detail", postModels.get(position - 1));
        startActivity(intent);
    }

    /**
     * position 是 adapter 里的位置（含头部），下标是 position - 1。
     */
    private void likeIt(final int position) {
        // The post is looked up now and captured for the success callback.
        final PostModel postModel = postModels.get(position - 1);
        Map<String, String> map = new HashMap<>();
        map.put("postId", "" + postModel.getPostId());
        // Sends "0" when the post is already praised and "1" otherwise, so each successful tap
        // toggles the like.
        map.put("operType", postModel.isPraised() ? "0" : "1");
        OkHttpUtils.getInstance().sendPost(map, "https://api.community.example/community/praise", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Example: an unpraised post with 5 likes sends "1"; on success praised becomes
                // true and the count becomes 6.
                postModel.setPraised(!postModel.isPraised());
                postModel.setPraiseCount(postModel.getPraiseCount() + (postModel.isPraised() ? 1 : -1));
                // Uses the adapter position, which already includes the header.
                postAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed(Throwable ex) {
            }

            // Server error codes show their message; network failures and errors stay silent.
            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                ToastUtils.showShort(getContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel error) {
            }
        });
    }

    /**
     * 刚发布的帖子放到最前面。
     */
    public void publishUpdate(PostModel postModel) {
        // Null before the view is created, and then nothing is added.
        if (postAdapter == null) {
            return;
        }
        // Index 0 is adapter position 1, just below the header.
        postModels.add(0, postModel);
        postAdapter.notifyDataSetChanged();
        quickScrollTop();
    }

    public void quickScrollTop() {
        // Null before onCreateView. Position 0 is the header, so this scrolls to the very top.
        if (recycler != null) {
            recycler.scrollToPosition(0);
        }
    }
}
