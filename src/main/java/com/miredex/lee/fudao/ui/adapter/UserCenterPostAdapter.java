/*
 * Binds each post in a user's post list into one shared row layout. Each row gets the author
 * avatar, the post time, the comment and like counts, a media area chosen by the post type, and a
 * like icon taken from the praised flag. The message text has its emoticon tokens replaced by
 * inline images, and its email, phone and URL text is made clickable. Like and comment taps are
 * passed to the listener given to the constructor, together with the row's layout position. A tap
 * on the post area opens the detail screen with the whole post.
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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.activity.PostDetailActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.ui.view.MyGridView;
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
import java.util.List;

public class UserCenterPostAdapter extends BaseMultiItemQuickAdapter<PostModel, BaseViewHolder> {
    /**
     * Type codes matched against item.getType() in convert to decide which media view the row
     * shows.
     */
    public static final int VIDEO = 0;
    public static final int IMAGE = 1;
    public static final int TXT = 2;

    /**
     * May be null; both click handlers check it before calling, so a null listener just ignores
     * like and comment taps.
     */
    private PostAdapter.onItemClickListener listener;

    public interface onItemClickListener {
        void onLike(int position);

        void onComment(int position);
    }

    /**
     * All three types use the same layout, so rows differ only in which media views convert makes
     * visible.
     */
    public UserCenterPostAdapter(List<PostModel> data, PostAdapter.onItemClickListener listener) {
        super(data);
        this.listener = listener;
        addItemType(VIDEO, R.layout.adapter_usercenter_post_layout);
        addItemType(IMAGE, R.layout.adapter_usercenter_post_layout);
        addItemType(TXT, R.layout.adapter_usercenter_post_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PostModel item) {
        RoundedImageView userImg = helper.getView(R.id.user_img);
        PostAuthorModel user = item.getAuthor();
        GlideUtils.loadHeadImage(userImg.getContext(), user.getHeadurl(), userImg);
        helper.setText(R.id.post_time, TimeUtil.getTimeLineFromStamp(item.getPostTime()));
        helper.setText(R.id.comment_num, item.getCommentCount() + "");
        helper.setText(R.id.like_num, item.getPraiseCount() + "");
        // Hide all three media views before the switch so that a recycled row never keeps the
        // media of the post it showed before.
        helper.setGone(R.id.post_video, false);
        helper.setGone(R.id.post_images, false);
        helper.setGone(R.id.single_image, false);
        switch (item.getType()) {
            case IMAGE:
                // More than one picture goes to the grid, exactly one goes to the single image
                // view, and an empty list leaves both hidden.
                if (item.getPictureurl().size() > 1) {
                    //多图
                    MyGridView gridView = helper.getView(R.id.post_images);
                    gridView.setVisibility(View.VISIBLE);
                    // A fresh grid adapter is created on every bind, so the grid always shows only
                    // this post's picture list.
                    PostNinePicAdapter adapter = new PostNinePicAdapter(gridView.getContext());
                    gridView.setAdapter(adapter);
                    adapter.setDatas(item.getPictureurl());
                } else {
                    //单图
                    if (item.getPictureurl().size() > 0) {
                        ImageView imageView = helper.getView(R.id.single_image);
                        imageView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(imageView.getContext(), item.getPictureurl().get(0), imageView);
                    }

                }
                break;
            // VIDEO (0) has no case of its own and falls to default, so it leaves every media view
            // hidden.
            case TXT:
                // 类型2显示视频封面
                helper.setVisible(R.id.post_video, true);
                ImageView imageView1 = helper.getView(R.id.video_cover);
                GlideUtils.loadImage(imageView1.getContext(), item.getPostPic(), imageView1);
                break;
            default:
                break;
        }
        if (item.isPraised()) {
            helper.setImageResource(R.id.like_img, R.drawable.like_pressed);
        } else {
            helper.setImageResource(R.id.like_img, R.drawable.like);
        }
        if (!TextUtils.isEmpty(item.getMsg())) {
            String content = item.getMsg();
            // Collects bracketed tokens made of letters, digits, slashes or CJK characters, which
            // are candidates for emoticons.
            ArrayList<String> listEmotion = Util.getAllSatisfyStr(content, "\\[[a-zA-Z0-9\\/\\u4e00-\\u9fa5]+\\]");
            ArrayList<Integer> usedEmoticonId = new ArrayList<>();
            if (listEmotion != null && listEmotion.size() > 0) {
                // Each token adds the index of every emoticonData entry equal to it, keeping token
                // order; tokens with no match add nothing and stay plain text.
                for (int employ = 0; employ < listEmotion.size(); employ++) {
                    for (int m = 0; m < EmoticonUtil.emoticonData.length; m++) {
                        if (EmoticonUtil.emoticonData[m].equals(listEmotion.get(employ))) {
                            usedEmoticonId.add(m);
                        }
                    }
                }
            }
            // 将字符串中对应的表情替换
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The builder starts with content, so indexes found in content are valid span
            // positions in the builder.
            spannableStringBuilder.append(content).append(" ");
            int lastEnd = 0;
            for (int k = 0; k < usedEmoticonId.size(); k++) {
                String employStr = EmoticonUtil.emoticonData[usedEmoticonId.get(k)];
                // Searching from lastEnd maps repeated tokens to successive occurrences: with a
                // five-character token at 0 and 7, the first lookup finds 0, lastEnd becomes 5,
                // and the second lookup finds 7.
                int end = content.indexOf(employStr, lastEnd);
                InputStream is;
                try {
                    is = mContext.getAssets().open(String.format("emoticon/%d.png", (usedEmoticonId.get(k))));
                    if (is != null) {
                        BitmapDrawable drawable = new BitmapDrawable(
                                BitmapFactory.decodeStream(is));
                        // Every emoticon is drawn as a 20sp square, whatever the bitmap's own
                        // size.
                        drawable.setBounds(0, 0, SizeUtils.sp2px(mContext, 20),
                                SizeUtils.sp2px(mContext, 20));
                        ImageSpan span = new ImageSpan(drawable);
                        spannableStringBuilder.setSpan(span, end,
                                end + employStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        is.close();
                        // lastEnd moves past the token only after a successful load; if the asset
                        // fails, the next search starts from the same place.
                        lastEnd = end + employStr.length();
                    }
                } catch (IOException e) {
                    //let it go, insert it as normal text
                }
            }
            AutoLinkTextView textView = helper.getView(R.id.post_content);
            textView.setVisibility(View.VISIBLE);
            // Only email, phone and URL text is detected, and each kind is handled by the click
            // listener below.
            textView.addAutoLinkMode(AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL);
            textView.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                @Override
                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String content) {
                    // Email opens a chooser for ACTION_SEND with the address in EXTRA_EMAIL; if no
                    // app can handle it, a toast is shown instead of a crash.
                    if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                        try {
                            //使用Intent打开邮件客户端
                            Intent intent = new Intent();
                            String[] mailto = {content};
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_EMAIL, mailto);
                            mContext.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                        } catch (ActivityNotFoundException ex) {
                            ToastUtils.showShort(mContext, "没有找到邮件应用");
                        }
                    } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                            mContext.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
                        } catch (ActivityNotFoundException ex) {
                            ToastUtils.showShort(mContext, "没有找到拨号应用");
                        }
                    } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                        //在应用内网页中打开链接
                        Intent intent = new Intent(mContext, WebActivity.class);
                        // URLs open inside the app; WebActivity gets the link under the "WEB_URL"
                        // extra.
                        intent.putExtra("WEB_URL", content);
                        mContext.startActivity(intent);
                    }
                }
            });
            // The text is set after the link modes and listener are configured, so the link
            // detection applies to this text.
            textView.setText(spannableStringBuilder);
        } else {
            // An empty message hides the content view instead of showing a blank line.
            helper.setGone(R.id.post_content, false);
        }
        helper.setOnClickListener(R.id.like_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects where the row is now, not
                    // where it was when it was bound.
                    listener.onLike(helper.getLayoutPosition());
                }

            }
        });
        helper.setOnClickListener(R.id.comment_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onComment(helper.getLayoutPosition());
                }
            }
        });
        helper.setOnClickListener(R.id.post_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole PostModel is passed as the "post_detail" extra, so the detail screen
                // needs no fetch to show it.
                Intent intent = new Intent(userImg.getContext(), PostDetailActivity.class);
                intent.putExtra("post_detail", item);
                userImg.getContext().startActivity(intent);
            }
        });
    }
}
