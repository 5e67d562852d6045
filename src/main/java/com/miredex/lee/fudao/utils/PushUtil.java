/*
 * Turns incoming instant messages into heads-up Android notifications. The single instance
 * registers itself as an observer of MessageEvent when it is constructed and sets up a
 * high-importance notification channel. Each update that carries a TIMMessage goes to PushNotify.
 * PushNotify drops the message or posts a notification with an intent back to its conversation.
 * Notification ids are kept stable per C2C sender or group name through pushIdMap, and pushId
 * holds the last id used, which reset cancels.
 */
package com.miredex.lee.fudao.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.model.conversation.CustomMessage;
import com.miredex.lee.fudao.model.conversation.GroupInfo;
import com.miredex.lee.fudao.model.conversation.GroupTipMessage;
import com.miredex.lee.fudao.model.conversation.Message;
import com.miredex.lee.fudao.model.conversation.MessageFactory;
import com.miredex.lee.fudao.model.conversation.TextMessage;
import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.ui.activity.SplashActivity;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer {

    private static final String TAG = PushUtil.class.getSimpleName();
    private static int pushNum = 0;
    /**
     * Built when the class loads, so the observer registration and channel setup in the
     * constructor run before any caller gets the instance.
     */
    private static PushUtil instance = new PushUtil();
    private NotificationUtils notificationUtils;
    private NotificationUtils.ChannelBuilder channelBuilder;
    /**
     * Both the counter for handing out new notification ids and the id of the most recent
     * notification; it starts at 0, so the first id assigned is 1.
     */
    private int pushId = 0;
    /**
     * Maps a C2C sender identifier or a group name to its notification id, so later messages from
     * the same source reuse and replace one notification instead of stacking new ones.
     */
    private HashMap<String, Integer> pushIdMap = new HashMap<>();

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
        // Sound is turned off and vibration on, and Do Not Disturb is not bypassed; these settings
        // belong to the channel built here.
        channelBuilder = new NotificationUtils.ChannelBuilder("消息通知", "会话消息", NotificationManager.IMPORTANCE_HIGH);
        channelBuilder.setChannelName("会话消息");
        channelBuilder.setByPassDnd(false);
        channelBuilder.setEnableSound(false);
        channelBuilder.setEnableVibrate(true);
        channelBuilder.setShowBadge(false);
        channelBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationUtils = new NotificationUtils(MyApplication.getInstance(), channelBuilder);
        notificationUtils.init("会话消息", "会话消息", "消息通知", "消息通知");
    }

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * Runs a chain of early returns: it drops null or unparseable messages, other conversation
     * types, the user's own messages and CustomMessage, group tips, and muted messages without a
     * mention. It also drops messages for the chat already open. Anything left becomes a
     * notification keyed by sender or group.
     */
    private void PushNotify(TIMMessage timMessage) {
        if (timMessage == null) {
            return;
        }
        Message message = MessageFactory.getMessage(timMessage);
        if (message == null) {
            return;
        }
        String summary = message.getSummary();
        //忽略自己发送的消息和定制的CustomMessage
        if (timMessage.getConversation().getType() == TIMConversationType.Group
                || timMessage.getConversation().getType() == TIMConversationType.C2C) {
            // The empty branch is intentional: only messages from others that are not
            // CustomMessage continue past this check.
            if (!timMessage.isSelf() && !(message instanceof CustomMessage)) {
            } else {
                return;
            }
        } else {
            return;
        }
        // 系统消息暂时不推送
        if (message instanceof GroupTipMessage) {
            return;
        }

        LogUtils.e(TAG, summary + timMessage.getRecvFlag());
        // For conversations set to receive without notifying, a notification is still posted, but
        // only for a TextMessage that mentions a member.
        if (timMessage.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            if (!(message instanceof TextMessage)) {
                return;
            }
            TextMessage textMessage = (TextMessage)message;
            boolean isMemberMention = textMessage.isMemtionMember();
            LogUtils.e(TAG,isMemberMention+"");
            if (!isMemberMention){
                return;
            }

        }

        // No notification when the foreground ChatActivity is already showing this same peer,
        // since the user is reading it.
        if (MyActivityManager.getInstance().getTopActivity() != null && MyActivityManager.getInstance().getTopActivity() instanceof ChatActivity) {
            if (((ChatActivity) MyActivityManager.getInstance().getTopActivity()).getIdentify().equals(timMessage.getConversation().getPeer())) {
                return;
            }
        }

        PendingIntent pendingIntent = null;

        Intent intent = new Intent();
        // With a task of this package alive, ChatActivity opens directly, and CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance. Otherwise the intent goes through SplashActivity
        // with the same identify and type extras.
        if (isAppRunning(MyApplication.getInstance(),MyApplication.getInstance().getPackageName())) {
            intent.setClass(MyApplication.getInstance(), ChatActivity.class);
            intent.putExtra("identify", timMessage.getConversation().getPeer());
            intent.putExtra("type", timMessage.getConversation().getType());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setClass(MyApplication.getInstance(), SplashActivity.class);
            intent.putExtra("identify", timMessage.getConversation().getPeer());
            intent.putExtra("type", timMessage.getConversation().getType());
        }
        // The request code comes from the peer, so with FLAG_UPDATE_CURRENT the newest message's
        // identify and type extras replace only those of the same conversation's notification.
        pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), timMessage.getConversation().getPeer().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        switch (timMessage.getConversation().getType()) {
            case C2C:
                // Example: sender A gets id 1 and sender B gets 2; another message from A sets
                // pushId back to 1 and replaces A's notification.
                String sender = message.getMessage().getSenderProfile().getIdentifier();
                if (pushIdMap.containsKey(sender)) {
                    pushId = pushIdMap.get(sender);
                } else {
                    pushId++;
                    pushIdMap.put(sender,pushId);
                }

                // The text is the sender, then a colon, then the summary.
                String compContent = message.getSender() + ":" + summary;

                notificationUtils.notifyHeadUp(pushId, pendingIntent, R.mipmap.logo, R.mipmap.logo,
                        compContent, null, message.getSender(),
                        summary, false, true, true);

                break;
            case Group:
                StringBuilder stringBuilder = new StringBuilder();
                if (message instanceof GroupTipMessage){//系统消息不显示发送者
                    stringBuilder.append("系统消息");
                } else {
                    TIMGroupMemberInfo sendeInfo = timMessage.getSenderGroupMemberProfile();
                    // The sender's group name card is shown when set; otherwise the message's own
                    // sender name is used.
                    if (!TextUtils.isEmpty(sendeInfo.getNameCard())) {
                        stringBuilder.append(sendeInfo.getNameCard());
                    } else {
                        stringBuilder.append(message.getSender());
                    }
                }


                // Group notifications are keyed by the group's display name from GroupInfo rather
                // than by the peer id.
                String groupName = GroupInfo.getInstance().getGroupName(timMessage.getConversation().getPeer());
                if (pushIdMap.containsKey(groupName)) {
                    pushId = pushIdMap.get(groupName);
                } else {
                    pushId++;
                    pushIdMap.put(groupName, pushId);
                }

                String content = stringBuilder.toString() + ":" + summary;

                notificationUtils.notifyHeadUp(pushId, pendingIntent, R.mipmap.logo, R.mipmap.logo,
                        content, null, groupName,
                        content, false, true, true);



                break;
        }
    }

    public static void resetPushNum() {
        pushNum = 0;
    }

    /**
     * Cancels only the notification whose id is currently in pushId, which is the one most
     * recently posted or reused; others stay visible.
     */
    public void reset() {
        ((NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(pushId);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Acts only on MessageEvent updates whose argument is a TIMMessage; other observables or
        // argument types are ignored.
        if (o instanceof MessageEvent && arg instanceof TIMMessage) {
            TIMMessage lastMsg = (TIMMessage) arg;
            if (lastMsg == null) {
                return;
            }
            PushNotify(lastMsg);
        }
    }

    /**
     * Checks up to 100 running tasks for one whose base activity belongs to packageName; an empty
     * list or no match gives false.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        if (list.size() <= 0){
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

}
