package com.miredex.lee.fudao.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.github.library.bubbleview.BubbleImageView;
import com.github.library.bubbleview.BubbleLinearLayout;
import com.github.library.bubbleview.BubbleTextView;

public class ChatViewHolder extends BaseViewHolder {
    public RelativeLayout leftMessage;
    public RelativeLayout rightMessage;

    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel; //message panel


    public ProgressBar sending;
    public ImageView error;

    public TextView sender;
    public TextView rightDesc;

    public TextView systemMessage;

    public ImageView leftAvatar;
    public ImageView rightAvatar;

    /**
     * 左侧 文字消息
     */
    public BubbleTextView leftTextMessgaeView;

    /**
     * 左侧 图片消息
     */
    public BubbleImageView leftImageView;

    /**
     * 右侧 文字消息
     */
    public BubbleTextView rightTextMessageView;

    /**
     * 右侧 图片消息
     */
    public BubbleImageView rightImageView;

    /**
     * 左侧 文件消息
     */

    public BubbleLinearLayout leftFileBubbleLayout;
    public TextView leftFileName;
    public TextView leftFileSize;
    public ImageView leftFileType;

    /**
     * 右侧 文件消息
     */
    public BubbleLinearLayout rightFileBubbleLayout;
    public TextView rightFileName;
    public TextView rightFileSize;
    public ImageView rightFileType;

    /**
     * 左侧 语音消息
     */
    public LinearLayout leftVoiceLayout;
    public TextView leftVoiceLength;
    public ImageView leftVoiceIcon;

    /**
     * 右侧 语音消息
     */
    public LinearLayout rightVoiceLayout;
    public ImageView rightVoiceIcon;
    public TextView rightVoiceLength;

    /**
     * 左侧 视频消息
     */
    public CardView leftVideoMessage;
    public ImageView leftSnapshotImage;

    /**
     * 右测 视频消息
     */
    public CardView rightVideoMessage;
    public ImageView rightSnapshotImage;

    public ImageView voiceIsRead;

    private Activity mActvity;
    public Context mContext;
    public ChatViewHolder(View itemView) {
        super(itemView);
        mContext=itemView.getContext();
        leftMessage = (RelativeLayout) itemView.findViewById(R.id.leftMessage);
        rightMessage = (RelativeLayout) itemView.findViewById(R.id.rightMessage);
        leftPanel = (RelativeLayout) itemView.findViewById(R.id.leftPanel);
        rightPanel = (RelativeLayout) itemView.findViewById(R.id.rightPanel);
        sending = (ProgressBar) itemView.findViewById(R.id.sending);
        error = (ImageView) itemView.findViewById(R.id.sendError);
        sender = (TextView) itemView.findViewById(R.id.sender);
        rightDesc = (TextView) itemView.findViewById(R.id.rightDesc);
        systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
        leftAvatar = (ImageView) itemView.findViewById(R.id.leftAvatar);
        rightAvatar = (ImageView) itemView.findViewById(R.id.rightAvatar);

        leftTextMessgaeView = (BubbleTextView) itemView.findViewById(R.id.left_textmessage);
        leftImageView = (BubbleImageView) itemView.findViewById(R.id.left_bubble_image);
        rightTextMessageView = (BubbleTextView) itemView.findViewById(R.id.right_textmessage);
        rightImageView = (BubbleImageView) itemView.findViewById(R.id.right_bubble_image);

        leftFileBubbleLayout = (BubbleLinearLayout) itemView.findViewById(R.id.left_file_messgae);
        leftFileName = (TextView) itemView.findViewById(R.id.left_file_name);
        leftFileSize = (TextView) itemView.findViewById(R.id.left_file_size);
        leftFileType = (ImageView) itemView.findViewById(R.id.left_file_type);

        rightFileBubbleLayout = (BubbleLinearLayout) itemView.findViewById(R.id.right_file_messgae);
        rightFileName = (TextView) itemView.findViewById(R.id.right_file_name);
        rightFileSize = (TextView) itemView.findViewById(R.id.right_file_size);
        rightFileType = (ImageView) itemView.findViewById(R.id.right_file_type);

        leftVoiceLayout = (LinearLayout) itemView.findViewById(R.id.left_voice_message);
        leftVoiceLength = (TextView) itemView.findViewById(R.id.left_voice_length);
        leftVoiceIcon = (ImageView) itemView.findViewById(R.id.left_voice_icon);

        rightVoiceLayout = (LinearLayout) itemView.findViewById(R.id.right_voice_message);
        rightVoiceIcon = (ImageView) itemView.findViewById(R.id.right_voice_icon);
        rightVoiceLength = (TextView) itemView.findViewById(R.id.right_voice_length);


        leftVideoMessage = (CardView) itemView.findViewById(R.id.left_video_message);
        leftSnapshotImage = (ImageView) itemView.findViewById(R.id.left_snapshot_img);

        rightVideoMessage = (CardView) itemView.findViewById(R.id.right_video_message);
        rightSnapshotImage = (ImageView) itemView.findViewById(R.id.right_snapshot_img);

        voiceIsRead = (ImageView) itemView.findViewById(R.id.voice_isread);


        itemView.setTag(this);
    }

    public Activity getActivity() {
        return mActvity;
    }

    public void setActivity(Activity activity) {
        if (mActvity != activity) {
            mActvity = activity;
        }
    }
}
