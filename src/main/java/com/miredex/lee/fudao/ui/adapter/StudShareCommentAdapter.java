/*
 * Binds the comments of one post, each with author, like state, text, time and a nested reply list
 * shown in a MyListView through a VideoReplyAdapter. Two maps keyed by comment id hold state
 * across rebinds: the last reply page requested and whether the replies are expanded. Tapping the
 * reply label either collapses the list or bumps the page and calls requestData, which posts to
 * the reply endpoint with the user token. On success it appends to the comment's reply list and
 * calls notifyItemChanged with the comment as payload. The payload overload of onBindViewHolder
 * then redraws only the like state and the reply list. Every failure callback steps the page back
 * so the same page is asked for again.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.CommentDescDataModel;
import com.miredex.lee.fudao.model.bbs.CommentDescModel;
import com.miredex.lee.fudao.model.bbs.CommentListModel;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.view.MyListView;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards taps on nested replies to the outer listener through onCommentReply.
 */
public class StudShareCommentAdapter extends BaseQuickAdapter<CommentListModel, BaseViewHolder>
        implements VideoReplyAdapter.OnCommentReplyClickListener {

    /**
     * Receives like taps and reply taps. It may be null, and each call site checks it first.
     */
    private OnCommentClickListner onCommentClickListner;
    /**
     * Comment id to the last reply page requested. It starts at 0 on first bind, so the first
     * request asks for page 1.
     */
    private Map<Integer, Integer> pageNumMap = new HashMap<>();
    /**
     * Comment id to whether its replies are shown. The map keeps that state when a recycled row is
     * bound again.
     */
    private Map<Integer, Boolean> replyIsExpand = new HashMap<>();
    /**
     * Sent as the post id with every reply request.
     */
    private int postId;

    public StudShareCommentAdapter(int postId, int layoutResId) {
        super(layoutResId);
        this.postId = postId;
    }

    public interface OnCommentClickListner {
        /**
         * Receives the row's layout position at tap time.
         */
        void onCommentLike(int position);

        void onReplyComment(CommentReplyModel commentReplyModel);
    }

    public void setOnCommentClickListner(OnCommentClickListner onCommentClickListner) {
        this.onCommentClickListner = onCommentClickListner;
    }

    /**
     * 清空页数及展开状态的保存记录
     */
    public void clearPageNumMap() {
        pageNumMap.clear();
        replyIsExpand.clear();
    }

    /**
     * Affects only requests made after this call.
     */
    public void setPostId(int postId){
        this.postId = postId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentListModel item) {
        // Default entries are created first so the later map lookups never unbox a missing value.
        if (!pageNumMap.containsKey(item.getCommentId())) {
            pageNumMap.put(item.getCommentId(), 0);
        }

        if (!replyIsExpand.containsKey(item.getCommentId())){
            replyIsExpand.put(item.getCommentId(),false);
        }

        PostAuthorModel fromUser = item.getFromUser();
        CircleImageView authorImg = helper.getView(R.id.user_img);
        // A new reply adapter is attached on each bind. The click listener below captures it to
        // show already loaded replies.
        final VideoReplyAdapter replyAdapter = new VideoReplyAdapter(mContext, this);

        final MyListView listView = helper.getView(R.id.comment_desc);
        listView.setAdapter(replyAdapter);

        if (fromUser != null) {
            GlideUtils.loadHeadImage(mContext, fromUser.getHeadurl(), authorImg);
            helper.setText(R.id.user_name, fromUser.getName());
        }

        if (item.isPraised()) helper.setImageResource(R.id.like_img, R.drawable.had_like);
        else helper.setImageResource(R.id.like_img, R.drawable.noshaow_like_num);

        helper.setText(R.id.like_num, String.valueOf(item.getPraiseCount()));
        helper.setText(R.id.comment_content, item.getMsg());
        helper.setText(R.id.timestamp, TimeUtil.getTimeLineFromStamp(item.getCommentTime()));
        helper.setOnClickListener(R.id.like_linear, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it stays correct after rows above are
                // inserted or removed.
                if (onCommentClickListner != null) onCommentClickListner.onCommentLike(helper.getLayoutPosition());
            }
        });

        if (item.getReplyCount() > 0) {
            helper.setVisible(R.id.more_reply_tv,true);
            helper.setText(R.id.more_reply_tv,String.format("展开查看%d条回复",item.getReplyCount()));
        }else{
            // No replies means the label is hidden, not merely invisible.
            helper.setGone(R.id.more_reply_tv,false);
        }

        // Expanded rows show the loaded replies. Collapsed rows hide the list.
        if (replyIsExpand.get(item.getCommentId())){
            List<CommentReplyModel> commentReplyModels = item.getReplyList();
            if (commentReplyModels != null && commentReplyModels.size() > 0){
                listView.setVisibility(View.VISIBLE);
                replyAdapter.setDatas(commentReplyModels);
                replyAdapter.notifyDataSetChanged();

                // When every reply is loaded, the label offers "收起". Otherwise it keeps the count,
                // so a tap loads the next page. For example, 15 replies with 10 loaded still shows
                // "展开查看15条回复".
                if (item.getReplyCount() == commentReplyModels.size()){
                    helper.setVisible(R.id.more_reply_tv,true);
                    helper.setText(R.id.more_reply_tv,"收起");
                }else{
                    helper.setVisible(R.id.more_reply_tv,true);
                    helper.setText(R.id.more_reply_tv,String.format("展开查看%d条回复",item.getReplyCount()));
                }
            }
        } else listView.setVisibility(View.GONE);

        final TextView moreReplyTv = helper.getView(R.id.more_reply_tv);
        helper.setOnClickListener(R.id.more_reply_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text decides the action: "收起" collapses, and any other text expands or
                // loads more.
                if (moreReplyTv.getText().toString().equals("收起")){
                    helper.setText(R.id.more_reply_tv,String.format("展开查看%d条回复",item.getReplyCount()));

                    listView.setVisibility(View.GONE);
                    replyIsExpand.put(item.getCommentId(),false);
                }else {
                    // Nothing is loaded yet, so the page goes from 0 to 1 and replies are fetched.
                    // Expansion is set only when the fetch succeeds.
                    if (item.getReplyList() == null || item.getReplyList().size() <= 0){
                        int currentNum = pageNumMap.get(item.getCommentId());
                        pageNumMap.put(item.getCommentId(), currentNum + 1);
                        requestData(helper.getLayoutPosition(), item);
                    }else{
                        // Replies already loaded are shown at once, without waiting for the
                        // network.
                        replyAdapter.setDatas(item.getReplyList());
                        listView.setVisibility(View.VISIBLE);

                        replyIsExpand.put(item.getCommentId(),true);

                        if (item.getReplyList().size() == item.getReplyCount()){
                            helper.setText(R.id.more_reply_tv,"收起");
                        }else{
                            helper.setText(R.id.more_reply_tv,String.format("展开查看%d条回复",item.getReplyCount()));
                            // The list is only partly loaded. For example, with page 1 done the
                            // counter becomes 2 and the next ten replies are requested.
                            int currentNum = pageNumMap.get(item.getCommentId());
                            pageNumMap.put(item.getCommentId(), currentNum + 1);
                            requestData(helper.getLayoutPosition(), item);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called by VideoReplyAdapter when one of its replies is tapped.
     */
    @Override
    public void onCommentReply(CommentReplyModel commentReplyModel) {
        if (onCommentClickListner != null) onCommentClickListner.onReplyComment(commentReplyModel);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this is a full bind through convert. Any payload is taken as a
        // CommentListModel sent by requestData.
        if (payloads.isEmpty()) onBindViewHolder(holder, position);
        else {
            // Only the first payload is used, and it must be a CommentListModel or the cast fails.
            CommentListModel commentListModel = (CommentListModel) payloads.get(0);

            if (commentListModel.isPraised()) holder.setImageResource(R.id.like_img, R.drawable.had_like);
            else holder.setImageResource(R.id.like_img, R.drawable.noshaow_like_num);

            holder.setText(R.id.like_num, String.valueOf(commentListModel.getPraiseCount()));

            // A fresh reply adapter is attached here as well, filled from the model's updated
            // reply list.
            final VideoReplyAdapter adapter = new VideoReplyAdapter(mContext, this);
            MyListView listView = holder.getView(R.id.comment_desc);
            listView.setAdapter(adapter);

            List<CommentReplyModel> commentReplyModels = commentListModel.getReplyList();
            // After a successful fetch, requestData has already set this flag.
            if (replyIsExpand.get(commentListModel.getCommentId())){
                if (commentReplyModels != null && commentReplyModels.size() > 0){
                    replyIsExpand.put(commentListModel.getCommentId(),true);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setDatas(commentReplyModels);
                    adapter.notifyDataSetChanged();

                    if (commentListModel.getReplyCount() == commentReplyModels.size()){
                        holder.setVisible(R.id.more_reply_tv,true);
                        holder.setText(R.id.more_reply_tv,"收起");
                    }else{
                        holder.setVisible(R.id.more_reply_tv,true);
                        holder.setText(R.id.more_reply_tv,String.format("展开查看%d条回复",commentListModel.getReplyCount()));
                    }
                }else{
                    // An expanded entry with no replies is reset to collapsed and its label
                    // hidden.
                    replyIsExpand.put(commentListModel.getCommentId(),false);
                    listView.setVisibility(View.GONE);
                    holder.setGone(R.id.more_reply_tv,false);
                }
            } else if (commentListModel.getReplyCount() > 0){
                holder.setVisible(R.id.more_reply_tv,true);
                holder.setText(R.id.more_reply_tv,String.format("展开查看%d条回复",commentListModel.getReplyCount()));
            }
        }
    }

    private void requestData(final int position, final CommentListModel commentsModel) {
        // The page was bumped by the click handler before this call. The captured value is what
        // every failure callback steps back from.
        final int pageNum = pageNumMap.get(commentsModel.getCommentId());
        Map<String, String> params = new HashMap<>();
        params.put("postId", "" + postId);
        params.put("pageNum", pageNum + "");
        // Replies are fetched ten per page, with postId and commentId choosing the thread.
        params.put("pageSize", "10");
        params.put("commentId", "" + commentsModel.getCommentId());
        OkHttpUtils.getInstance().sendPost(params, "https://api.service.example/community/replyList",
                UserInfoManager.getInstance().getToken(), new XCallBack<CommentDescModel>() {
                    @Override
                    public void onFailed(Throwable e) {
                        // Stepping the page back means the next tap asks for the same page again.
                        // For example, a failed page 2 returns the counter to 1.
                        pageNumMap.put(commentsModel.getCommentId(), pageNum - 1);
                    }

                    @Override
                    public void onSuccess(CommentDescModel response) {
                        CommentDescDataModel commentDescDataModel = response.getData();
                        // Only a non-empty page expands the row and is appended to the replies.
                        if (commentDescDataModel.getReplyList() != null && commentDescDataModel.getReplyList().size() > 0) {
                            replyIsExpand.put(commentsModel.getCommentId(),true);
                            LogUtils.e(commentDescDataModel.getReplyList().size() + "");

                            // The new page is appended after replies already held by the comment,
                            // so pages build up in order.
                            List<CommentReplyModel> commentReplyModels = commentsModel.getReplyList();
                            if (commentReplyModels != null) {
                                commentReplyModels.addAll(commentDescDataModel.getReplyList());
                            } else {
                                commentReplyModels = new ArrayList<>();
                                commentReplyModels.addAll(commentDescDataModel.getReplyList());
                            }

                            commentsModel.setReplyList(commentReplyModels);
                            // The comment itself goes as the payload, sending the redraw to the
                            // partial bind above.
                            notifyItemChanged(position, commentsModel);
                        } else {
                            // An empty page still refreshes the row, and the user is told there
                            // are no more replies.
                            notifyItemChanged(position,commentsModel);
                            ToastUtils.showShort(MyApplication.getInstance(), R.string.no_any_more);
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        // Error, auth failure and failure code also roll the page back. The last
                        // two also show the server message.
                        pageNumMap.put(commentsModel.getCommentId(), pageNum - 1);
                    }

                    @Override
                    public void onAuthFailure(CommentDescModel response) {
                        pageNumMap.put(commentsModel.getCommentId(), pageNum - 1);
                        ToastUtils.showShort(MyApplication.getInstance(), response.getMsg());
                    }

                    @Override
                    public void onFailedCode(String status, String message) {
                        pageNumMap.put(commentsModel.getCommentId(), pageNum - 1);
                        ToastUtils.showShort(MyApplication.getInstance(), message);
                    }
                });
    }
}
