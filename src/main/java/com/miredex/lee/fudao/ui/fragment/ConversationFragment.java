/*
 * Lists IM conversations, filtered by isShown and kept sorted, and opens a chat when a row is
 * tapped. ConversationPresenter gets this fragment as its ConversationView. initView(List)
 * rebuilds the list, updateMessage replaces or adds one conversation, and removeConversation drops
 * one; each ends in refresh, which sorts and redraws. onResume redraws again, and onDestroyView
 * stops the presenter before releasing the view bindings.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.conversation.GroupInfo;
import com.miredex.lee.fudao.model.conversation.NomalConversation;
import com.miredex.lee.fudao.presenter.ConversationPresenter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.viewfeatures.ConversationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 学习圈的"学习群"页：IM 会话列表（所在的群和单聊），显示最后一条消息、时间和未读数，点击进入聊天。
 */
public class ConversationFragment extends BaseFragment implements ConversationView, OnRefreshListener {

    /**
     * Bound in onCreateView and unbound in onDestroyView.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    private Unbinder unbinder;
    private ConversationPresenter presenter;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private final List<NomalConversation> conversationList = new ArrayList<>();
    private ConversationAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversation, container, false);
        unbinder = ButterKnife.bind(this, root);
        initView();
        initListener();
        return root;
    }

    @Override
    protected void initView() {
        adapter = new ConversationAdapter(conversationList);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        // Only pull-to-refresh is enabled; the list is not paged.
        refreshView.setEnableLoadMore(false);
        presenter = new ConversationPresenter(this);
        // The first load starts once the adapter is in place.
        presenter.getConversation();
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // There is no header, so the position indexes conversationList directly.
                conversationList.get(position).navToDetail(getActivity());
            }
        });
    }

    /**
     * 从聊天返回时未读数和最后一条消息已变
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-sorts and redraws the current entries without asking the presenter again.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped before the views are unbound.
        presenter.stop();
        unbinder.unbind();
    }

    /**
     * 只有一个学习群时直接进入该群聊天，返回 true，此时不切换到列表页
     */
    public boolean isGoToChat() {
        // Opens only when there is exactly one entry and it is a group; otherwise it returns false
        // and nothing opens.
        if (conversationList.size() != 1 || !conversationList.get(0).isGroup()) {
            return false;
        }
        conversationList.get(0).navToDetail(getActivity());
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.getConversation();
        // Ends the spinner at once, not when the presenter's result arrives.
        refreshLayout.finishRefresh();
    }

    /**
     * 不列系统会话、没有对方标识的会话和已不在其中的群
     */
    private boolean isShown(TIMConversation conversation) {
        // Group conversations are shown only while GroupInfo reports membership of the peer.
        return conversation.getType() != TIMConversationType.System && !TextUtils.isEmpty(conversation.getPeer())
                && (conversation.getType() != TIMConversationType.Group || GroupInfo.getInstance().isInGroup(conversation.getPeer()));
    }

    @Override
    public void initView(List<TIMConversation> conversations) {
        // Entries that fail isShown are skipped, so the list can be shorter than the input.
        conversationList.clear();
        for (TIMConversation conversation : conversations) {
            if (isShown(conversation)) {
                conversationList.add(new NomalConversation(conversation));
            }
        }
        refresh();
    }

    @Override
    public void refresh() {
        // Sorted in place by NomalConversation's natural ordering.
        Collections.sort(conversationList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateMessage(TIMMessage message) {
        TIMConversation conversation = message.getConversation();
        if (!isShown(conversation)) {
            return;
        }
        NomalConversation nomalConversation = new NomalConversation(conversation);
        // remove drops an existing entry only when NomalConversation.equals matches the new one.
        // The appended entry is then placed by the sort.
        conversationList.remove(nomalConversation);
        conversationList.add(nomalConversation);
        refresh();
    }

    /**
     * 列表里没有好友关系的内容
     */
    @Override
    public void updateFriendshipMessage() {
    }

    @Override
    public void removeConversation(String identify) {
        for (int i = 0; i < conversationList.size(); i++) {
            // Only the first matching entry is removed.
            if (conversationList.get(i).getIdentify().equals(identify)) {
                conversationList.remove(i);
                refresh();
                return;
            }
        }
    }

    /**
     * 群名、头像在显示时读取，刷新即可
     */
    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        refresh();
    }

    private static class ConversationAdapter extends BaseQuickAdapter<NomalConversation, BaseViewHolder> {

        ConversationAdapter(List<NomalConversation> data) {
            super(R.layout.adapter_item_conversation, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NomalConversation item) {
            // Counts above 99 show "99+", e.g. 150 does, and a count of 0 hides the badge.
            long unread = item.getUnreadNum();
            helper.setText(R.id.name, item.getName())
                    .setText(R.id.last_message, item.getLastMessageSummary())
                    .setText(R.id.message_time, TimeUtil.getChatTimeStr(item.getLastMessageTime()))
                    .setText(R.id.unread_num, unread > 99 ? "99+" : String.valueOf(unread))
                    .setVisible(R.id.unread_num, unread > 0);
            GlideUtils.loadHeadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        }
    }
}
