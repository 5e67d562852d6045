/*
 * Holds direct references to every sub-view of one chat-list row, so binding code can read fields
 * instead of searching the view tree on each bind. The row layout has a left and a right side, and
 * each side has its own text, image, file, voice and video bubble views. The side panels, the
 * sending spinner, the error icon, the sender and description labels, the system-message label and
 * the voice read marker are shared. All views are looked up once in the constructor. An Activity
 * can be attached later through the setter.
 */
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
    /**
     * Root container for each side of the row.
     */
    public RelativeLayout leftMessage;
    public RelativeLayout rightMessage;

    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel; //message panel


    /**
     * Progress indicator and error icon for the send state of a message.
     */
    public ProgressBar sending;
    public ImageView error;

    /**
     * Label for the sender's name.
     */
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

    /**
     * Marker view for whether a voice message has been read.
     */
    public ImageView voiceIsRead;

    /**
     * Stays null until setActivity is called. It is kept apart from mContext, which comes from the
     * item view.
     */
    private Activity mActvity;
    /**
     * Context of the inflated row, taken from itemView in the constructor.
     */
    public Context mContext;
    /**
     * Each findViewById runs only here, once per holder. Any ID that is absent from the inflated
     * layout leaves its field null, so binding code must null-check the fields for views that a
     * given row layout may lack.
     */
    public ChatViewHolder(View itemView) {
        super(itemView);
        mContext=itemView.getContext();
        leftMessage = itemView.findViewById(R.id.leftMessage);
        rightMessage = itemView.findViewById(R.id.rightMessage);
        leftPanel = itemView.findViewById(R.id.leftPanel);
        rightPanel = itemView.findViewById(R.id.rightPanel);
        sending = itemView.findViewById(R.id.sending);
        error = itemView.findViewById(R.id.sendError);
        sender = itemView.findViewById(R.id.sender);
        rightDesc = itemView.findViewById(R.id.rightDesc);
        systemMessage = itemView.findViewById(R.id.systemMessage);
        leftAvatar = itemView.findViewById(R.id.leftAvatar);
        rightAvatar = itemView.findViewById(R.id.rightAvatar);

        leftTextMessgaeView = itemView.findViewById(R.id.left_textmessage);
        leftImageView = itemView.findViewById(R.id.left_bubble_image);
        rightTextMessageView = itemView.findViewById(R.id.right_textmessage);
        rightImageView = itemView.findViewById(R.id.right_bubble_image);

        leftFileBubbleLayout = itemView.findViewById(R.id.left_file_messgae);
        leftFileName = itemView.findViewById(R.id.left_file_name);
        leftFileSize = itemView.findViewById(R.id.left_file_size);
        leftFileType = itemView.findViewById(R.id.left_file_type);

        rightFileBubbleLayout = itemView.findViewById(R.id.right_file_messgae);
        rightFileName = itemView.findViewById(R.id.right_file_name);
        rightFileSize = itemView.findViewById(R.id.right_file_size);
        rightFileType = itemView.findViewById(R.id.right_file_type);

        leftVoiceLayout = itemView.findViewById(R.id.left_voice_message);
        leftVoiceLength = itemView.findViewById(R.id.left_voice_length);
        leftVoiceIcon = itemView.findViewById(R.id.left_voice_icon);

        rightVoiceLayout = itemView.findViewById(R.id.right_voice_message);
        rightVoiceIcon = itemView.findViewById(R.id.right_voice_icon);
        rightVoiceLength = itemView.findViewById(R.id.right_voice_length);


        leftVideoMessage = itemView.findViewById(R.id.left_video_message);
        leftSnapshotImage = itemView.findViewById(R.id.left_snapshot_img);

        rightVideoMessage = itemView.findViewById(R.id.right_video_message);
        rightSnapshotImage = itemView.findViewById(R.id.right_snapshot_img);

        voiceIsRead = itemView.findViewById(R.id.voice_isread);


        // Stores the holder on its root view, so code that has only the View can get the holder
        // back with getTag().
        itemView.setTag(this);
    }

    /**
     * Returns whatever setActivity last stored, or null if it was never called.
     */
    public Activity getActivity() {
        return mActvity;
    }

    /**
     * The identity check only skips a redundant write. The result is the same as a plain
     * assignment.
     */
    public void setActivity(Activity activity) {
        if (mActvity != activity) {
            mActvity = activity;
        }
    }
}
