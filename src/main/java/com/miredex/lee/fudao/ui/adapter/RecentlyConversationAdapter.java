/*
 * Binds recent conversations to rows that show a name, an avatar and an optional checkbox, and
 * reports taps to an onChooseConversationListener. In single mode a tap reports the conversation
 * straight away. In multi mode each tap toggles the conversation's membership in checkCover, up to
 * maxChooseSize, and the listener hears each addition, each removal with its former index, or a
 * refusal when the selection is full. setMultiType and setCheckCover replace the selection and
 * rebind every row, and each bind redraws the checkbox from checkCover. Avatars load
 * asynchronously, with a tag check that guards against recycled holders.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.conversation.Conversation;
import com.miredex.lee.fudao.model.conversation.NomalConversation;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentlyConversationAdapter extends BaseQuickAdapter<TIMConversation, BaseViewHolder> {

    /**
     * May be null. Every call site checks it, so taps without a listener only update the
     * checkboxes.
     */
    private onChooseConversationListener listener;
    /**
     * Selected conversations, kept in the order they were picked. Membership is tested with
     * contains and indexOf, so it depends on TIMConversation.equals matching the adapter's items.
     */
    private List<TIMConversation> checkCover = new ArrayList<>();
    private boolean multiType = false;
    /**
     * Cap on checkCover that only the tap handler enforces. setCheckCover copies its list in
     * without checking this limit.
     */
    private int maxChooseSize = 9;

    public RecentlyConversationAdapter(int mLayoutResId) {
        super(mLayoutResId);
    }

    public void setListener(onChooseConversationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TIMConversation item) {
        // Visibility is set on every bind in both modes because a reused holder may still carry
        // the other mode's state.
        if (multiType){
            helper.setVisible(R.id.checkbox,true);
        }else{
            helper.setVisible(R.id.checkbox,false);
        }
        final RoundedImageView headImage = helper.getView(R.id.avatar);
        final Conversation conversation = new NomalConversation(item);
        helper.setText(R.id.name, conversation.getName());
        // The row's conversation is tagged on the avatar, so a callback that returns after the
        // holder was reused for another row leaves that row's avatar alone.
        headImage.setTag(R.id.avatar, conversation.getIdentify());
        if (conversation.isGroup()) {
            GroupManagerPresenter.getGroupDetailInfo(Collections.singletonList(conversation.getIdentify())
                    , new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                        @Override
                        public void onError(int code, String s) {

                        }

                        @Override
                        public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                            String faceUrl = timGroupDetailInfos.get(0).getFaceUrl();
                            if (conversation.getIdentify().equals(headImage.getTag(R.id.avatar))) {
                                GlideUtils.loadHeadImage(headImage.getContext(), faceUrl, headImage);
                            }
                        }
                    });
        } else {
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(conversation.getIdentify()), new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String s) {

                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    TIMUserProfile timUserProfile = timUserProfiles.get(0);
                    String faceUrl = timUserProfile.getFaceUrl();
                    if (conversation.getIdentify().equals(headImage.getTag(R.id.avatar))) {
                        GlideUtils.loadHeadImage(headImage.getContext(), faceUrl, headImage);
                    }
                }
            });
        }

        // A recycled holder may still show the previous row's tick, so the checked state is
        // recomputed from checkCover. In single mode the box is hidden and left untouched.
        if (multiType) {
            if (!checkCover.contains(item)) {
                helper.setChecked(R.id.checkbox, false);
            } else {
                helper.setChecked(R.id.checkbox, true);
            }
        }

        helper.setOnClickListener(R.id.conversation_rela, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multiType) {
                    if (checkCover.contains(item)) {
                        // The index is read before removal, so the listener gets the position the
                        // item held in the selection. For example, removing the second of three
                        // picks reports 1, not an adapter position.
                        int position = checkCover.indexOf(item);
                        helper.setChecked(R.id.checkbox, false);
                        checkCover.remove(item);
                        if (listener!=null)
                            listener.onCancelChoose(item,position);
                    } else {
                        // With the default cap of 9 and nine items already selected, a tap on an
                        // unselected row leaves the checkbox and list unchanged and only fires
                        // onChooseSizeAlreadyMax.
                        if (checkCover.size() < maxChooseSize) {
                            helper.setChecked(R.id.checkbox, true);
                            checkCover.add(item);
                            if (listener!=null)
                                listener.onChooseConversation(item);
                        } else {
                            if (listener!=null)
                                listener.onChooseSizeAlreadyMax();
                        }
                    }
                } else {
                    if (listener!=null)
                        listener.onChooseConversation(item);
                }
            }
        });
    }

    /**
     * Switching mode in either direction drops the selection and redraws all rows, so checkbox
     * visibility and ticks match the new mode.
     */
    public void setMultiType(boolean multiType) {
        this.multiType = multiType;
        checkCover.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection with data's elements. Later taps count against maxChooseSize starting
     * from this size, and a list longer than the cap blocks all further additions until items are
     * removed.
     */
    public void setCheckCover(List<TIMConversation> data) {
        checkCover.clear();
        checkCover.addAll(data);
        LogUtils.e("setCheckCover\t"+checkCover.size());
        notifyDataSetChanged();
    }

    public interface onChooseConversationListener {
        void onChooseConversation(TIMConversation item);
        /**
         * position is the item's index in the selection list at the moment it was removed.
         */
        void onCancelChoose(TIMConversation item, int position);
        void onChooseSizeAlreadyMax();
    }
}
