/*
 * Binds message-list entries into rows that show the sender's avatar and name, an optional post
 * cover, a formatted message time and the message text. The text gets inline emoticon images and
 * clickable email, phone and URL links. Tapping the row area opens the related post's detail
 * screen by post id. The layout is supplied by the caller through the constructor.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.MessageListModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.ui.activity.PostDetailActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.Util;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PostMessageAdapter extends BaseQuickAdapter<MessageListModel, BaseViewHolder> {
    public PostMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageListModel item) {
        // The sender is read without a null check, and the head URL is handed straight to the
        // loader without an empty check.
        RoundedImageView headImg = helper.getView(R.id.head_img);
        PostAuthorModel userModel = item.getFromUserObj();
        GlideUtils.loadHeadImage(mContext, userModel.getHeadurl(), headImg);
        helper.setText(R.id.user_name, userModel.getName());
        ImageView postCoverImg = helper.getView(R.id.post_cover_img);
        // The cover image is shown only when a post picture URL exists. It is otherwise set to
        // GONE, so a recycled row never keeps an old cover.
        if (!TextUtils.isEmpty(item.getPostPic())) {
            postCoverImg.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(mContext, item.getPostPic(), postCoverImg);
        } else {
            postCoverImg.setVisibility(View.GONE);
        }
        // The stored time is integer-divided by 1000 before formatting. For example, 12,345
        // becomes 12, and the remainder is dropped.
        helper.setText(R.id.message_time, TimeUtil.getChatTimeStr(item.getMsgTime() / 1000L));
        // The detail screen receives only the post id, unlike the post list, which passes a whole
        // post model.
        helper.setOnClickListener(R.id.like_rela, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("post_id", item.getPostId());
                mContext.startActivity(intent);
            }
        });

        String content = item.getContent();
        //解析文本所带的emoticon
        ArrayList<String> emoticonList = Util.getAllSatisfyStr(content, "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");
        ArrayList<Integer> emoticonIndex = new ArrayList<>();
        if (emoticonList != null && emoticonList.size() > 0) {
            for (int i = 0; i < emoticonList.size(); i++) {
                for (int j = 0; j < EmoticonUtil.emoticonData.length; j++) {
                    if (EmoticonUtil.emoticonData[j].equals(emoticonList.get(i))) {
                        emoticonIndex.add(j);
                    }
                }
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The extra space makes the builder one character longer than content, so indices found in
        // content remain valid span offsets.
        ssb.append(content).append(" ");
        int preStart = 0;
        for (int i = 0; i < emoticonIndex.size(); i++) {
            String emoticonStr = EmoticonUtil.emoticonData[emoticonIndex.get(i)];
            // Searching from preStart maps repeated tokens to successive occurrences. With "[x]"
            // at table index 5 in "a[x][x]", the first pass finds 1 and sets preStart to 4, and
            // the second pass finds 4.
            int start = content.indexOf(emoticonStr, preStart);
            try {
                InputStream is = mContext.getAssets().open(String.format("emoticon/%d.png", emoticonIndex.get(i)));

                if (is != null) {
                    BitmapDrawable drawable = new BitmapDrawable(
                            BitmapFactory.decodeStream(is));
                    drawable.setBounds(0, 0, SizeUtils.sp2px(mContext, 20.0F),
                            SizeUtils.sp2px(mContext, 20.0F));
                    ImageSpan imageSpan = new ImageSpan(drawable);

                    ssb.setSpan(imageSpan, start, start
                                    + emoticonStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    is.close();
                    preStart = start + emoticonStr.length();
                }

            } catch (IOException e) {
            }
        }
        AutoLinkTextView messageContent = helper.getView(R.id.message_content);
        // Each bind re-adds the link modes and replaces the click handler, and the text is set
        // last so that detection runs on the finished spannable. The handler opens an email
        // chooser, a dial intent or the in-app web screen, and shows a toast when no email or
        // dialer app exists.
        messageContent.addAutoLinkMode(
                AutoLinkMode.MODE_EMAIL,
                AutoLinkMode.MODE_PHONE,
                AutoLinkMode.MODE_URL);
        messageContent.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode,
                                            String matchedText) {
                if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND); // 设置分享行为
                        intent.setType("text/plain"); // 设置分享内容的类型
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{matchedText});
                        mContext.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                    } catch (ActivityNotFoundException e) {
                        // 当系统没有携带分享功能的应用时
                        ToastUtils.showShort(mContext, "没有找到邮件应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + matchedText));
                        mContext.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShort(mContext, "没有找到拨号应用");
                    }
                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("WEB_URL", matchedText);
                    mContext.startActivity(intent);
                }
            }
        });
        messageContent.setText(ssb);
    }
}
