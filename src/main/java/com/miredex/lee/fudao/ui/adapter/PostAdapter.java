/*
 * Binds forum posts into a single shared row layout that holds an author header, optional images
 * or a video cover, text with inline emoticons and tappable links, and like and comment counters.
 * The library calls convert once per visible row. Convert first hides every media area, then
 * reveals only the one that matches the post's type, because row views are recycled and would
 * otherwise keep the previous post's media. Like and comment taps are passed to the listener given
 * to the constructor. Avatar, media, link and body taps start activities directly through the base
 * adapter's context.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.model.bbs.PostModel;
import com.miredex.lee.fudao.ui.activity.OtherOnePostActivity;
import com.miredex.lee.fudao.ui.activity.PostDetailActivity;
import com.miredex.lee.fudao.ui.activity.PublishImagerPreviewActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.activity.VideoPreviewActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.ui.view.MyGridView;
import com.miredex.lee.fudao.utils.EmoticonUtil;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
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

public class PostAdapter extends BaseMultiItemQuickAdapter<PostModel, BaseViewHolder> {

    /**
     * Type codes that item.getType() is compared against. TXT has no case of its own in convert,
     * so a text post falls to the default branch and shows no media.
     */
    public static final int TXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    private Context context;

    private onItemClickListener listener;

    private ClipboardManager clipboardManager;

    /**
     * All three types are registered to the same layout, so the views for every type exist in each
     * row and convert only toggles their visibility. The clipboard service is fetched once here
     * and reused by every row's copy menu.
     */
    public PostAdapter(List<PostModel> data, onItemClickListener listener, Context context) {
        super(data);
        this.listener = listener;
        this.context = context;
        addItemType(TXT, R.layout.adapter_post_layout);
        addItemType(IMAGE, R.layout.adapter_post_layout);
        addItemType(VIDEO, R.layout.adapter_post_layout);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PostModel item) {
        // The author is read without a null check, so each post must carry an author. An empty
        // head URL shows the bundled default avatar instead of a network image.
        RoundedImageView userImg = helper.getView(R.id.user_img);
        final PostAuthorModel authorModel = item.getAuthor();
        if (!TextUtils.isEmpty(authorModel.getHeadurl())) {
            GlideUtils.loadHeadImage(userImg.getContext(), authorModel.getHeadurl(), userImg);
        } else {
            userImg.setImageResource(R.mipmap.head_img);
        }
        helper.setText(R.id.user_name, authorModel.getName());
        helper.setText(R.id.post_time, TimeUtil.getTimeLineFromStamp(item.getPostTime()));
        helper.setText(R.id.comment_num, item.getCommentCount() + "");
        helper.setText(R.id.like_num, item.getPraiseCount() + "");

        // In this library setGone with false sets the view to GONE. Resetting all three media
        // areas first stops a recycled row from showing a previous post's images or video.
        helper.setGone(R.id.post_video, false);
        helper.setGone(R.id.post_images, false);
        helper.setGone(R.id.single_image, false);
        // Tapping the avatar compares the logged-in user's id with the author's id. A match opens
        // the user's own post list. Any other author opens the other-user screen, with the author
        // model passed as "USER_MODEL".
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().getUserDataModel().getId() == authorModel.getUserId()) {//自己的
                    Intent intent = new Intent(mContext, SelfPostActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OtherOnePostActivity.class);
                    intent.putExtra("USER_MODEL", authorModel);
                    mContext.startActivity(intent);
                }
            }
        });

        switch (item.getType()) {
            case IMAGE:
                // A null or empty picture list leaves both image views hidden. Two or more URLs
                // fill the grid, and a fresh grid adapter is created on every bind. Exactly one
                // URL uses the single large image, and tapping it opens the previewer at index 0
                // with saving allowed.
                if (item.getPictureurl() != null) {

                    if (item.getPictureurl().size() > 1) {
                        MyGridView postImages = helper.getView(R.id.post_images);
                        postImages.setVisibility(View.VISIBLE);
                        PostNinePicAdapter adapter = new PostNinePicAdapter(postImages.getContext());
                        postImages.setAdapter(adapter);
                        adapter.setDatas(item.getPictureurl());
                    } else if (item.getPictureurl().size() > 0) {
                        ImageView singleImage = helper.getView(R.id.single_image);
                        singleImage.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(singleImage.getContext(), item.getPictureurl().get(0), singleImage);
                        singleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PublishImagerPreviewActivity.class);
                                intent.putStringArrayListExtra("path", (ArrayList<String>) item.getPictureurl());
                                intent.putExtra("index", 0);
                                intent.putExtra("can_save_pic", true);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
                break;
            case VIDEO:
                // The video cover comes from getPostPic, not from the video URL. A tap does
                // nothing when the video URL is empty. Otherwise it opens the previewer with
                // PREVIEW_TYPE 0 and the URL as "path".
                helper.setVisible(R.id.post_video, true);
                ImageView videoCover = helper.getView(R.id.video_cover);
                GlideUtils.loadImage(videoCover.getContext(), item.getPostPic(), videoCover);
                helper.setOnClickListener(R.id.post_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getVideourl())) {
                            Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                            intent.putExtra("PREVIEW_TYPE", 0);
                            intent.putExtra("path", item.getVideourl());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            default:
                break;
        }

        // The like icon is set in both branches so that a recycled row never keeps the previous
        // post's liked state.
        if (item.isPraised()) {
            helper.setImageResource(R.id.like_img, R.drawable.like_pressed);
        } else {
            helper.setImageResource(R.id.like_img, R.drawable.like);
        }

        if (!TextUtils.isEmpty(item.getMsg())) {
            helper.setGone(R.id.post_content, true);
            AutoLinkTextView postContent = helper.getView(R.id.post_content);
            String content = item.getMsg();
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
            // One space is appended after the content, so the builder is one character longer than
            // content. Offsets found with content.indexOf therefore stay valid inside the builder.
            ssb.append(content).append(" ");
            // preStart makes each search begin after the previous match, so repeated tokens map to
            // successive occurrences. For example, with "[x]" at table index 5 and the content
            // "ok[x]", start is 2. The span covers 2 to 5, the image comes from "emoticon/5.png",
            // and preStart becomes 5.
            int preStart = 0;
            for (int i = 0; i < emoticonIndex.size(); i++) {
                String emoticonStr = EmoticonUtil.emoticonData[emoticonIndex.get(i)];
                int start = content.indexOf(emoticonStr, preStart);
                try {
                    InputStream is = mContext.getAssets().open(String.format("emoticon/%d.png", emoticonIndex.get(i)));

                    if (is != null) {
                        BitmapDrawable drawable = new BitmapDrawable(
                                BitmapFactory.decodeStream(is));
                        // Each emoticon image is scaled into a 20sp square so that it sits inline
                        // with the text.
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
            // A long press shows a one-item menu. Choosing the paste item copies the raw message
            // to the clipboard, so bracketed emoticon tokens are copied as text, and a toast is
            // shown. Both handlers return false, so the events are not marked as consumed.
            postContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(mContext, postContent);
                    popupMenu.getMenuInflater().inflate(R.menu.paste_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (menuItem.getItemId() == R.id.paste) {
                                //两个参数ClipData表示要复制到钻版上的字符，一个传入null就可以了，还有个参数是要复制都剪切板的内容
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, item.getMsg()));
                                ToastUtils.showShort(mContext, R.string.copy_success);
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                    return false;
                }
            });
            // Emails, phone numbers and URLs in the text become clickable. The click handler
            // routes each kind: email starts a send chooser with the address in EXTRA_EMAIL, phone
            // starts a dial intent with a "tel:" URI, and URL opens the in-app web screen with
            // "WEB_URL". A missing email or dialer app only produces a toast.
            postContent.addAutoLinkMode(
                    AutoLinkMode.MODE_EMAIL,
                    AutoLinkMode.MODE_PHONE,
                    AutoLinkMode.MODE_URL);
            postContent.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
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
            // The text is set after the link modes and handler are configured, so the links are
            // detected on the final spannable that already holds the emoticon spans.
            postContent.setText(ssb);
        } else {
            // An empty or null message hides the text view completely.
            helper.setGone(R.id.post_content, false);
        }

        // The position is read when the tap happens, not when the row is bound, so it stays
        // correct if rows move. Nothing happens when no listener was supplied.
        helper.setOnClickListener(R.id.like_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLike(helper.getLayoutPosition());
            }
        });
        helper.setOnClickListener(R.id.comment_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onComment(helper.getLayoutPosition());
            }
        });
        // Tapping the post body opens the detail screen with the whole post model passed as
        // "post_detail".
        helper.setOnClickListener(R.id.post_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(userImg.getContext(), PostDetailActivity.class);
                intent.putExtra("post_detail", item);
                userImg.getContext().startActivity(intent);
            }
        });

    }

    /**
     * Receives adapter layout positions. The implementer must look up the post in the adapter's
     * data.
     */
    public interface onItemClickListener {
        void onLike(int position);

        void onComment(int position);
    }
}
