/*
 * Binds each recent conversation to a row that only shows its avatar, fetching the avatar URL
 * asynchronously through the IM SDK. A NomalConversation wrapper supplies the identifier and says
 * whether the chat is a group. Group chats read the face URL from group details, and one-to-one
 * chats read it from the peer's user profile. The identifier is stored as a tag on the ImageView
 * before the request is sent, so a late callback for a holder that has since been rebound sees the
 * mismatch and skips loading.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.conversation.Conversation;
import com.miredex.lee.fudao.model.conversation.NomalConversation;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.Collections;
import java.util.List;

public class RecentlyChooseConversationAdapter extends BaseQuickAdapter<TIMConversation,BaseViewHolder> {


    public RecentlyChooseConversationAdapter(int mLayoutResId) {
        super(mLayoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TIMConversation item) {
        final ImageView imageView = helper.getView(R.id.group_img);
        Conversation conversation = new NomalConversation(item);
        final String identify = conversation.getIdentify();
        // The tag key is the view's own id. Each callback compares this tag with the captured
        // identify before touching the image, so a reply that arrives after recycling cannot paint
        // another conversation's avatar.
        imageView.setTag(R.id.group_img, identify);
        if (conversation.isGroup()) {
            GroupManagerPresenter.getGroupDetailInfo(Collections.singletonList(conversation.getIdentify())
                    , new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                        @Override
                        public void onError(int code, String s) {

                        }

                        @Override
                        public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                            if (!identify.equals(imageView.getTag(R.id.group_img))) return;
                            // Exactly one group id was requested, so only the first entry is read.
                            String faceUrl = timGroupDetailInfos.get(0).getFaceUrl();
                            GlideUtils.loadHeadImage(imageView.getContext(), faceUrl, imageView);
                        }
                    });
        } else {
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(conversation.getIdentify()), new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String s) {

                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    if (!identify.equals(imageView.getTag(R.id.group_img))) return;
                    // As with groups, one user id was requested and only the first profile is
                    // used.
                    TIMUserProfile timUserProfile = timUserProfiles.get(0);
                    String faceUrl = timUserProfile.getFaceUrl();
                    GlideUtils.loadHeadImage(imageView.getContext(), faceUrl, imageView);
                }
            });
        }
    }
}
