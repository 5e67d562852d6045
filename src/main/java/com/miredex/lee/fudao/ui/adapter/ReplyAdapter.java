/*
 * Binds forum comments to rows showing the author's avatar, name and relative time, plus the
 * message text. Emoticon tags in the text are drawn as images, and email addresses, phone numbers
 * and URLs are tappable. Comments with replies get a nested preview of at most two, rendered by a
 * fresh CommentReplyAdapter that forwards reply taps to the listener given here. Tapping the reply
 * area opens CommentReplyActivity with the post id, the comment and the master id. Long-pressing
 * the text offers to copy it, and tapping the avatar opens either the own-posts screen or another
 * user's posts.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.CommentListModel;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.ui.activity.CommentReplyActivity;
import com.miredex.lee.fudao.ui.activity.OtherOnePostActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.ui.view.MyListView;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.utils.Util;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<CommentListModel, BaseViewHolder> {
    private CommentReplyAdapter.OnCommentReplyClickListener listener;
    private Context context;
    private ClipboardManager clipboardManager;

    /**
     * Stays -1 until setMasterId is called. It is read at bind time for each nested
     * CommentReplyAdapter, so rows bound before the call keep -1 in their previews.
     */
    private int MasterId = -1;
    /**
     * Read only when the reply area is tapped, so a later setPostId call still reaches rows that
     * are already bound.
     */
    private int postId = -1;


    public ReplyAdapter(int layoutResId, CommentReplyAdapter.OnCommentReplyClickListener listener, Context context) {
        super(layoutResId);
        this.listener = listener;
        this.context = context;
        // Fetched once here and reused by every row's copy action.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
   }

    public void setMasterId(int masterId){
        this.MasterId = masterId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentListModel item) {
        RoundedImageView headImage = helper.getView(R.id.head_img);
        final PostAuthorModel fromUser = item.getFromUser();
        GlideUtils.loadHeadImage(mContext, fromUser.getHeadurl(), headImage);
        helper.setText(R.id.user_name, fromUser.getName());
        helper.setText(R.id.reply_time, TimeUtil.getTimeLineFromStamp(item.getCommentTime()));
        if (item.getReplyCount() > 0) {
            helper.setVisible(R.id.reply_detail_linear, true);
            // A new adapter is created on every bind, so a recycled row never shows the previous
            // comment's replies. Reply taps are relayed to the outer listener only when that
            // listener is non-null.
            CommentReplyAdapter adapter = new CommentReplyAdapter(MasterId, mContext, new CommentReplyAdapter.OnCommentReplyClickListener() {
                @Override
                public void onCommentReply(CommentReplyModel model) {
                    if (listener != null) {
                        listener.onCommentReply(model);
                    }
                }
            });
            MyListView listView = helper.getView(R.id.comment_reply_list);
            listView.setAdapter(adapter);
            List<CommentReplyModel> dateSource = item.getReplyList();
            // getReplyCount, not the size of replyList, decides the cut. With a count of 5 the
            // preview is subList(0, 2), so replyList must then hold at least two entries.
            adapter.setDatas(item.getReplyCount() > 2 ? dateSource.subList(0, 2) : dateSource);
            adapter.notifyDataSetChanged();
            // The footer appears only when more replies exist than the preview shows. For example,
            // a count of 5 fills reply_count with "5".
            if (item.getReplyCount() > 2) {
                helper.setGone(R.id.reply_num_linear, true);
                helper.setText(R.id.reply_num, String.format(mContext.getString(R.string.reply_count), item.getReplyCount() + ""));
            } else {
                helper.setGone(R.id.reply_num_linear, false);
            }
            helper.setOnClickListener(R.id.reply_detail_linear, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CommentReplyActivity.class);
                    intent.putExtra("POST_ID", postId);
                    intent.putExtra("COMMENT_REPLY", item);
                    intent.putExtra("master_id", MasterId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            helper.setGone(R.id.reply_detail_linear, false);
        }

        String str = item.getMsg();
        // Collects every square-bracketed run of letters, digits, slashes or CJK ideographs.
        // Tokens that do not appear in emoticonData are dropped by the loop below.
        ArrayList<String> emoticonTokens = Util.getAllSatisfyStr(str, "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");
        final ArrayList<Integer> indexs = new ArrayList<>();
        if (emoticonTokens != null && emoticonTokens.size() > 0) {
            for (int i = 0; i < emoticonTokens.size(); i++) {
                // A token's position in emoticonData is also its asset number, so indexs holds
                // image numbers in the order the tokens appear in the message.
                for (int j = 0; j < EmoticonUtil.emoticonData.length; j++) {
                    if (EmoticonUtil.emoticonData[j].equals(emoticonTokens.get(i))) {
                        indexs.add(j);
                    }
                }
            }
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Because str is the builder's prefix, the str offsets used for the spans below also
        // address the builder.
        spannableString.append(str).append(" ");
        // Replace each emoticon tag in the message with its bitmap from assets
        int lastIndex = 0;
        for (int i = 0; i < indexs.size(); i++) {
            String emoticonStr = EmoticonUtil.emoticonData[indexs.get(i)];
            // The search resumes after the previous match, so repeated emoticons each get their
            // own occurrence. For example, two identical tags at offsets 0 and 6 receive spans
            // starting at 0 and 6. lastIndex advances only when a bitmap was applied.
            int index = str.indexOf(emoticonStr, lastIndex);
            try {
                // The asset name comes from the emoticonData index, so index 12 reads
                // emoticon/12.png. A missing asset throws IOException, which skips that tag and
                // leaves its bracketed text visible.
                InputStream is = mContext.getAssets().open(String.format("emoticon/%d.png", indexs.get(i)));
                if(is != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    ImageSpan imageSpan = new ImageSpan(mContext, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(imageSpan, index, (index + emoticonStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    is.close();
                    lastIndex = index + emoticonStr.length();
                }
            } catch (IOException e) {
            }
        }


        AutoLinkTextView replyContent = helper.getView(R.id.reply_content);
        replyContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PopupMenu popupMenu = new PopupMenu(mContext, replyContent);
                popupMenu.getMenuInflater().inflate(R.menu.paste_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.paste:
                                // Copies the raw message, with emoticon tags as plain text rather
                                // than images.
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, item.getMsg()));
                                ToastUtils.showShort(mContext,R.string.copy_success);
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
                return false;
            }
        });

        // Only these three kinds of match become clickable. All three are handled in the listener
        // below.
        replyContent.addAutoLinkMode(AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
        replyContent.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

                if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                    try {
                        Intent intent = new Intent();
                        String address[] = {matchedText};
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, address);

                        // EXTRA_EMAIL takes an array of recipients, so the single matched address
                        // is wrapped in one. The chooser lets the user pick the sending app, and
                        // the catch shows a toast when no app can handle the intent.
                        mContext.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                    } catch (android.content.ActivityNotFoundException ex) {
                        ToastUtils.showShort(mContext, "没有找到邮件应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. If no app handles it, a toast is shown.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + matchedText));
                        mContext.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                    } catch (android.content.ActivityNotFoundException ex) {
                        ToastUtils.showShort(mContext, "没有找到拨号应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                    // URLs open inside the app's WebActivity rather than an external browser.
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("WEB_URL", matchedText);
                    mContext.startActivity(intent);
                }

            }
        });

        replyContent.setText(spannableString);



        helper.setOnClickListener(R.id.head_img, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the signed-in user's id with the author's. A match opens the own-posts
                // screen without extras, and any other author is passed to OtherOnePostActivity as
                // USER_MODEL.
                if (UserInfoManager.getInstance().getUserDataModel().getId() == fromUser.getUserId()) {
                    Intent intent = new Intent(mContext, SelfPostActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OtherOnePostActivity.class);
                    intent.putExtra("USER_MODEL",fromUser);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
