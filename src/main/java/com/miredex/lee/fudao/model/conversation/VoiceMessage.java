package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MediaUtil;
import com.miredex.lee.fudao.utils.MyActivityManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {
    private final static String TAG = "VoiceMessage";

    public ChatViewHolder chatViewHolder;
    /**
     * Holds the chat screen's voice message list when one is found. Otherwise it stays empty, so
     * auto-play never finds a next message.
     */
    private List<VoiceMessage> voiceMessages = new ArrayList<>();
    /**
     * Never reassigned, so auto-play is always on.
     */
    private boolean isAutoPlay =true;
    private TIMMessageExt timMessageExt;
    private ChatActivity chatActivity;
    /**
     * 发送消息
     */
    public VoiceMessage(long time, String voicePath) {

        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(voicePath);
        elem.setDuration(time);
        message.addElement(elem);
        timMessageExt = new TIMMessageExt(message);
    }

    /**
     * 接收消息
     */
    public VoiceMessage(TIMMessage message) {
        // Incoming messages look up the open ChatActivity so playback can continue to the next
        // unread voice.
        this.message= message;
        timMessageExt = new TIMMessageExt(message);
        //获取所有未读语音消息
        chatActivity = MyActivityManager.getInstance().findChatActivity();
        if(chatActivity!= null){
            this.voiceMessages= chatActivity.getVoiceMessages();
            LogUtils.e(TAG,"getVoiceMessageList \t"+voiceMessages.size());
        }
    }

    @Override
    public void showMessage(final ChatViewHolder viewHolder, final Context context) {

        if (checkRevoke(viewHolder)) {
            return;
        }
        final boolean isSelf = initView(viewHolder);
        // Kept so that playAudio() and the read-marking in onSuccess can reach this row later.
        this.chatViewHolder = viewHolder;
        // If the first element is not a sound, the message shows as unplayable and no click
        // handler is set.
        if (message.getElement(0)  instanceof TIMSoundElem) {

            if (isSelf) {
                viewHolder.rightVoiceLayout.setVisibility(View.VISIBLE);
                viewHolder.rightVoiceIcon.setBackgroundResource(R.drawable.right_voice);
                final AnimationDrawable frameAnimatio = (AnimationDrawable) viewHolder.rightVoiceIcon.getBackground();
                // For example, a duration of 5 shows as "5’".
                viewHolder.rightVoiceLength.setText(String.valueOf(((TIMSoundElem)message.getElement(0)).getDuration()) + "’");
                viewHolder.rightVoiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while any audio is playing stops it instead of starting this
                        // message. Only this bubble's animation is reset.
                        if (MediaUtil.getInstance().getPlayer() != null && MediaUtil.getInstance().getPlayer().isPlaying()) {
                            MediaUtil.getInstance().stop();
                            frameAnimatio.stop();
                            frameAnimatio.selectDrawable(0);
                        } else {
                            playAudio(frameAnimatio,true);
                        }
                    }
                });
            } else {
                viewHolder.leftVoiceLayout.setVisibility(View.VISIBLE);
                viewHolder.leftVoiceIcon.setBackgroundResource(R.drawable.left_voice);
                final AnimationDrawable frameAnimatio = (AnimationDrawable) viewHolder.leftVoiceIcon.getBackground();
                viewHolder.leftVoiceLength.setText(String.valueOf(((TIMSoundElem)message.getElement(0)).getDuration()) + "’");
                viewHolder.leftVoiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        if (MediaUtil.getInstance().getPlayer() != null && MediaUtil.getInstance().getPlayer().isPlaying()) {
                            MediaUtil.getInstance().stop();
                            frameAnimatio.stop();
                            frameAnimatio.selectDrawable(0);
                        } else {
                            // Hides the unread dot on tap, before the download finishes.
                            viewHolder.voiceIsRead.setVisibility(View.GONE);//收到消息后原点消失
                            playAudio(frameAnimatio,false);

                        }
                    }
                });
            }
            // Custom int 0 means unread and shows the dot. An incoming message is set to 1 once
            // its audio is fetched.
            if(timMessageExt.getCustomInt() == 0){
                viewHolder.voiceIsRead.setVisibility(View.VISIBLE);
            }else{
                viewHolder.voiceIsRead.setVisibility(View.GONE);
            }

        } else {
            if (isSelf) {
                viewHolder.rightVoiceLayout.setVisibility(View.VISIBLE);
                viewHolder.rightVoiceIcon.setBackgroundResource(R.drawable.right_voice);
                viewHolder.rightVoiceLength.setText("该语音消息无法播放");
            } else {
                viewHolder.leftVoiceLayout.setVisibility(View.VISIBLE);
                viewHolder.leftVoiceIcon.setBackgroundResource(R.drawable.left_voice);
                viewHolder.leftVoiceLength.setText("该语音消息无法播放");
            }
        }

        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        final String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        return MyApplication.getInstance().getString(R.string.summary_voice);
    }

    @Override
    public void save() {
        // no need
    }

    /**
     * Downloads the sound to a temp file, then plays it and animates the bubble.
     */
    private void playAudio( final AnimationDrawable frameAnimatio, final boolean isSelf){
        final TIMSoundElem elem = (TIMSoundElem)message.getElement(0);
        final File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        elem.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

                // On a download error, playback skips ahead to the next unread incoming voice so
                // the chain does not stall.
                if(isAutoPlay){
                    if(voiceMessages!= null&& voiceMessages.size()>0){
                        int posistion = voiceMessages.indexOf(VoiceMessage.this);
                        // The chain advances only when this message sits at index 1 or later and
                        // has a successor. Index 0 and a missing entry (-1) stop it.
                        if(posistion>0 && posistion+1 < voiceMessages.size()){
                            VoiceMessage voiceMessage =  voiceMessages.get(posistion+1);
                            LogUtils.e(TAG,""+posistion);
                            // Only an unread message from the other side is played next.
                            if(voiceMessage!= null&& voiceMessage.getTimMessageExt().getCustomInt()==0&& !voiceMessage.isSelf()){
                                voiceMessage.playAudio();
                            }
                        }

                    }
                }
            }

            @Override
            public void onSuccess() {
                // Any exception here is swallowed. If opening or playing the file fails, the
                // animation is not started.
                try {
                    if(!isSelf){
                        // Marks the message as read only on a successful fetch of an incoming
                        // voice.
                        getTimMessageExt().setCustomInt(1);//1表示已经阅读过
                        //取消未读语音图片
                        getChatViewHolder().voiceIsRead.setVisibility(View.GONE);
                    }
                    FileInputStream fis = new FileInputStream(tempAudio);
                    MediaUtil.getInstance().play(fis);
                    frameAnimatio.start();
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            frameAnimatio.stop();
                            frameAnimatio.selectDrawable(0);
                        }

                        @Override
                        public void onComplete() {
                            frameAnimatio.stop();
                            frameAnimatio.selectDrawable(0);
                            /**播放完毕后继续播放其它语音*/
                            if(isAutoPlay&& !isSelf){
                                if(voiceMessages!= null&& voiceMessages.size()>0){
                                    int posistion = voiceMessages.indexOf(VoiceMessage.this);
                                    if(posistion>0 && posistion+1 < voiceMessages.size()){
                                        VoiceMessage voiceMessage =  voiceMessages.get(posistion+1);
                                        LogUtils.e(TAG,""+posistion+"\t"+voiceMessages.size());
                                        if(voiceMessage!= null&& voiceMessage.getTimMessageExt().getCustomInt()==0&& !voiceMessage.isSelf()){
                                            voiceMessage.playAudio();
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Entry point for auto-play. It always animates the left (incoming) icon and needs showMessage
     * to have stored the holder first.
     */
    public void playAudio(){
        final ChatViewHolder viewHolder = getChatViewHolder();
        final AnimationDrawable frameAnimatio = (AnimationDrawable) viewHolder.leftVoiceIcon.getBackground();
        playAudio(frameAnimatio,false);
    }

    public ChatViewHolder getChatViewHolder(){
        return chatViewHolder;
    }

    public TIMMessageExt getTimMessageExt(){
        return timMessageExt;
    }

    @Override
    public int getItemType() {
        // Row type for voice messages.
        return 3;
    }



}
