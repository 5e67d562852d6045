/*
 * Builds rows for the list of replies under a video comment. Each row shows the sender's avatar
 * and name, then one text line of the form "回复{recipient}:message" with the recipient's name
 * coloured. The relative time follows in smaller grey text. A tap on the text passes that reply's
 * model to the listener. Rows reuse convertView and look up their child views on every bind.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.bbs.CommentReplyModel;
import com.miredex.lee.fudao.model.bbs.PostAuthorModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 视频评论回复列表
 */
public class VideoReplyAdapter extends MyBaseAdapter<CommentReplyModel> {
    private LayoutInflater inflater;
    private Context context;
    private OnCommentReplyClickListener listener;
    private ClipboardManager clipboardManager;
    private int MasterId;

    public VideoReplyAdapter(Context ctx, OnCommentReplyClickListener listener) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent, final CommentReplyModel model) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_video_reply_layout, null);
        }
        CircleImageView userImg = convertView.findViewById(R.id.user_img);
        TextView userName = convertView.findViewById(R.id.user_name);
        TextView content = convertView.findViewById(R.id.content);
        PostAuthorModel authorModel = null;
        // A missing sender is replaced by an empty model, so the avatar and name of the recycled
        // row are still overwritten.
        if (model.getFromUser() != null) {
            authorModel = model.getFromUser();
        } else {
            authorModel = new PostAuthorModel();
        }
        if (authorModel != null) {
            GlideUtils.loadHeadImage(context, authorModel.getHeadurl(), userImg);
            userName.setText(authorModel.getName());
        }
        if (model.getToUser() != null) {
            authorModel = model.getToUser();
        } else {
            authorModel = new PostAuthorModel();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(91, 111, 152));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan((float) 0.8);
        String string = model.getMsg();
        // A blank recipient name is normalised to "", so the concatenation and the length used for
        // the span below work.
        if (TextUtils.isEmpty(authorModel.getName())) {
            authorModel.setName("");
        }
        if (TextUtils.isEmpty(authorModel.getHeadurl())) {
            authorModel.setHeadurl("");
        }
        if (authorModel != null) {
            // 以“回复{昵称}:内容”的形式展示，昵称标色
            builder.append("回复" + authorModel.getName() + ":" + string);
            // "回复" is two characters, so the colour runs from 2 to 2 plus the name length; for the
            // name "Ann" it covers positions 2 to 5.
            builder.setSpan(foregroundColorSpan, 2, 2 + authorModel.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append("回复:" + string);
        }

        // The time is appended after four spaces, and both spans start at startPos + 4, so only
        // the time itself is shrunk to 0.8 and greyed; with startPos 10 the time runs from 14 to
        // the end.
        int startPos = builder.length();
        builder.append("    " + TimeUtil.getTimeLineFromStamp(model.getCreateTime()));
        builder.setSpan(relativeSizeSpan, startPos + 4, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(170, 170, 170)), startPos + 4,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(builder);

        // The listener gets this row's model, captured at bind time.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentReply(model);
                }
            }
        });

        return convertView;
    }

    public interface OnCommentReplyClickListener {
        void onCommentReply(CommentReplyModel model);
    }
}
