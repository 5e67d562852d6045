/*
 * Drives one chat screen. ChatPresenter loads history and reports new, sent, revoked and
 * group-change events back through the ChatView methods, while this class keeps messageList as the
 * adapter's backing list and rebuilds voiceMessages after every change. Content from the input bar
 * goes through send, which adds the message to the list, scrolls and then asks the presenter to
 * send it. Send results are matched to their rows by object identity. Pickers, camera, file
 * chooser, member list, forward target and group profile all come back through onActivityResult,
 * keyed by the REQUEST codes.
 */
package com.miredex.lee.fudao.ui.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.event.GroupEvent;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.model.conversation.CustomMessage;
import com.miredex.lee.fudao.model.conversation.FileMessage;
import com.miredex.lee.fudao.model.conversation.GroupInfo;
import com.miredex.lee.fudao.model.conversation.GroupTipMessage;
import com.miredex.lee.fudao.model.conversation.ImageMessage;
import com.miredex.lee.fudao.model.conversation.Message;
import com.miredex.lee.fudao.model.conversation.MessageFactory;
import com.miredex.lee.fudao.model.conversation.NomalConversation;
import com.miredex.lee.fudao.model.conversation.TextMessage;
import com.miredex.lee.fudao.model.conversation.VideoMessage;
import com.miredex.lee.fudao.model.conversation.VoiceMessage;
import com.miredex.lee.fudao.presenter.ChatPresenter;
import com.miredex.lee.fudao.ui.adapter.ChatRecyclerAdapter;
import com.miredex.lee.fudao.ui.view.ChatInput;
import com.miredex.lee.fudao.ui.view.VoiceSendingView;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.MediaUtil;
import com.miredex.lee.fudao.utils.PushUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.viewfeatures.ChatView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊、群聊界面：消息列表、输入栏（文字、表情、语音、拍照、图片、视频、文件、@成员）、草稿、撤回、转发，
 * 群聊可进入群资料。extras："identify" 对方或群 id，"type" 会话类型。
 */
public class ChatActivity extends BaseActivity implements ChatView, View.OnClickListener {

    /**
     * Request codes that tell results apart in onActivityResult; they only need to be distinct
     * within this activity.
     */
    private static final int REQUEST_IMAGE = 1001;
    private static final int REQUEST_PREVIEW = 1002;
    private static final int REQUEST_PHOTO = 1003;
    private static final int REQUEST_VIDEO = 1004;
    private static final int REQUEST_FILE = 1005;
    private static final int REQUEST_AT_MEMBER = 1006;
    private static final int REQUEST_FORWARD = 1007;
    private static final int REQUEST_GROUP_PROFILE = 1008;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.input_panel)
    ChatInput input;
    @BindView(R.id.chat_recycler)
    RecyclerView chatRecycler;
    @BindView(R.id.voice_sending)
    VoiceSendingView voiceSending;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.new_message_tips)
    TextView newMessageTips;
    @BindView(R.id.unread_message_rela)
    TextView unreadMessage;

    private String identify;
    private TIMConversationType type;
    private ChatPresenter presenter;
    private ChatRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with ChatRecyclerAdapter; index 0 is the oldest message loaded, and
     * every change must be followed by the matching adapter notify call.
     */
    private final List<Message> messageList = new ArrayList<>();
    /**
     * 列表中的语音消息，按显示顺序；VoiceMessage 持有这个列表来自动播放下一条
     */
    private final List<VoiceMessage> voiceMessages = new ArrayList<>();
    /**
     * 上一页取满时可能还有更早的消息
     */
    private boolean hasMore = true;
    /**
     * Taken when the screen opens and used both for the unread banner text and for the row it
     * jumps to.
     */
    private long unreadNum;
    /**
     * Non-null only while a recording is running; stopRecording and endSendVoice treat null as no
     * recording.
     */
    private MediaRecorder recorder;
    private String voicePath;
    private long voiceStartTime;
    /**
     * True while the finger is off the voice button; the two finger callbacks only switch the hint
     * view when this value actually changes.
     */
    private boolean voiceCancel;
    /**
     * Message picked in the menu; it is kept across the RecentlyConversationActivity round trip
     * because the result intent only carries the targets.
     */
    private Message forwardMessage;

    /**
     * The extras written here are the same keys that initView and onNewIntent read.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        share.setVisibility(View.GONE);
        rightTitle.setText("群资料");
        // The group-profile entry is visible only in group chats, so its click case can only be
        // reached there.
        rightTitle.setVisibility(type == TIMConversationType.Group ? View.VISIBLE : View.GONE);
        showTitle();

        layoutManager = new LinearLayoutManager(this);
        chatRecycler.setLayoutManager(layoutManager);
        adapter = new ChatRecyclerAdapter(this, messageList);
        chatRecycler.setAdapter(adapter);
        // The input bar calls back into this activity, as a ChatView, for every send action.
        input.setChatView(this);
        input.setFragmentManager(getSupportFragmentManager());

        // getUnreadNum is called before start, so the count is taken before the presenter begins
        // loading.
        presenter = new ChatPresenter(this, identify, type);
        unreadNum = presenter.getUnreadNum();
        presenter.start();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        newMessageTips.setOnClickListener(this);
        unreadMessage.setOnClickListener(this);
        adapter.setLongClickListener(new ChatRecyclerAdapter.onItemLongClickListener() {
            @Override
            public void onLongClick(int position, View view) {
                Message message = messageList.get(position);
                // 群聊中长按对方头像即 @ 此人
                if (view.getId() == R.id.leftAvatar) {
                    if (type == TIMConversationType.Group) {
                        input.appendAtMember(message.getMessage().getSender(),
                                message.getMessage().getSenderGroupMemberProfile().getNameCard());
                    }
                } else {
                    showMessageMenu(message);
                }
            }
        });
        chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // 滑到顶部时取更早的一页
                if (hasMore && !messageList.isEmpty() && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    // The oldest loaded message is the anchor for the request; the older page
                    // arrives through showMessage(List), which adds it to the top.
                    presenter.getMessage(messageList.get(0).getMessage());
                }
                // Scrolling to the bottom by hand also hides the new-message hint.
                if (!recyclerView.canScrollVertically(1)) {
                    newMessageTips.setVisibility(View.GONE);
                }
            }
        });
        chatRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes any open input panel; returning false lets the touch
                // still scroll the list.
                input.setInputMode(ChatInput.InputMode.NONE);
                return false;
            }
        });
    }

    /**
     * 通知栏打开另一个会话时换成新的聊天界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newIdentify = intent.getStringExtra("identify");
        // The old screen is finished before the new one starts, so only one chat stays open; a
        // null id or the same id keeps the current chat.
        if (newIdentify != null && !newIdentify.equals(identify)) {
            finish();
            navToChat(this, newIdentify, (TIMConversationType) intent.getSerializableExtra("type"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushUtil.getInstance().reset();
    }

    /**
     * 离开时保存草稿，输入为空则删除草稿
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The text is wrapped in a TextMessage only to get the TIMMessage form the draft needs.
        presenter.saveDraft(input.getText().length() > 0 ? new TextMessage(input.getText()).getMessage() : null);
        presenter.readMessages();
        // Stops any voice playback so it does not keep playing after the screen is left.
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before super.onDestroy unbinds the views.
        presenter.stop();
        // Releases the MediaRecorder if the screen closes in the middle of a recording.
        stopRecording();
        super.onDestroy();
    }

    public String getIdentify() {
        return identify;
    }

    public List<VoiceMessage> getVoiceMessages() {
        return voiceMessages;
    }

    private void showTitle() {
        if (type == TIMConversationType.Group) {
            // Group titles use the cached name and fall back to the raw id when no name is cached;
            // no request is made.
            String name = GroupInfo.getInstance().getGroupName(identify);
            title.setText(TextUtils.isEmpty(name) ? identify : name);
            return;
        }
        // One-to-one chats show the id first, and it is replaced by the nickname if the profile
        // lookup returns a non-empty one.
        title.setText(identify);
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identify), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // The null check covers a callback that arrives after the views have been unbound.
                if (title != null && !TextUtils.isEmpty(profiles.get(0).getNickName())) {
                    title.setText(profiles.get(0).getNickName());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_title:
                Intent intent = new Intent(this, GroupProfileActivity.class);
                intent.putExtra("identify", identify);
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_GROUP_PROFILE);
                break;
            case R.id.new_message_tips:
                scrollToBottom();
                break;
            case R.id.unread_message_rela:
                unreadMessage.setVisibility(View.GONE);
                // Jumps to the first unread row. For example, 30 loaded messages with 5 unread
                // scroll to index 25, and the max keeps the index at 0 when more are unread than
                // are loaded.
                chatRecycler.scrollToPosition((int) Math.max(0, messageList.size() - unreadNum));
                break;
        }
    }

    private void scrollToBottom() {
        newMessageTips.setVisibility(View.GONE);
        if (!messageList.isEmpty()) {
            chatRecycler.scrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * Rebuilt from scratch after every list change so the playback order always matches the
     * display order.
     */
    private void refreshVoiceMessages() {
        voiceMessages.clear();
        for (Message message : messageList) {
            if (message instanceof VoiceMessage) {
                voiceMessages.add((VoiceMessage) message);
            }
        }
    }

    /**
     * 已在列表中的消息只刷新该行，返回 true
     */
    private boolean refreshMessage(TIMMessage message) {
        for (int i = 0; i < messageList.size(); i++) {
            // Compared by reference: the row's Message wraps the same TIMMessage the presenter
            // reports back, so a change in send status refreshes that row in place.
            if (messageList.get(i).getMessage() == message) {
                adapter.notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    private void send(Message message) {
        // The row appears at once, before the send result; onSendMessageSuccess or
        // onSendMessageFail later refresh the same row.
        messageList.add(message);
        refreshVoiceMessages();
        adapter.notifyItemInserted(messageList.size() - 1);
        scrollToBottom();
        presenter.sendMessage(message.getMessage());
    }

    /**
     * 自定义消息（输入状态等）不占行
     */
    @Override
    public void showMessage(TIMMessage message) {
        // A message already in the list, such as one added by send, only has its row refreshed and
        // is not added a second time.
        if (refreshMessage(message)) {
            return;
        }
        Message msg = MessageFactory.getMessage(message);
        if (msg == null || msg instanceof CustomMessage) {
            return;
        }
        // Checked before inserting: a user already at the bottom follows the new message, and a
        // user scrolled up sees the hint instead, unless the message is their own.
        boolean atBottom = !chatRecycler.canScrollVertically(1);
        messageList.add(msg);
        refreshVoiceMessages();
        adapter.notifyItemInserted(messageList.size() - 1);
        if (atBottom || msg.isSelf()) {
            scrollToBottom();
        } else {
            newMessageTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 一页历史消息，新的在前，加到列表顶部
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        // An empty list means this is the first load, which scrolls to the bottom; later pages
        // keep the reading position.
        boolean firstPage = messageList.isEmpty();
        int count = 0;
        for (TIMMessage timMessage : messages) {
            Message msg = MessageFactory.getMessage(timMessage);
            if (msg != null && !(msg instanceof CustomMessage)) {
                // Inserting each message at 0 turns a newest-first page into oldest-first order;
                // for example, page [m3, m2, m1] ends up as m1, m2, m3 above the existing rows.
                messageList.add(0, msg);
                count++;
            }
        }
        // Counted on the raw page, including skipped custom messages: a full page means more may
        // exist, and a short page stops further requests from the top of the list.
        hasMore = messages.size() == ChatPresenter.PAGE_SIZE;
        refreshVoiceMessages();
        adapter.notifyDataSetChanged();
        if (firstPage) {
            scrollToBottom();
            if (unreadNum > 0) {
                unreadMessage.setText(unreadNum + "条新消息");
                unreadMessage.setVisibility(View.VISIBLE);
            }
        } else {
            // The row that was first before the load now sits at index count, so scrolling there
            // keeps the same message at the top.
            layoutManager.scrollToPositionWithOffset(count, 0);
        }
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
        refreshVoiceMessages();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        refreshMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        refreshMessage(message);
        switch (code) {
            case 10017:
                showToast("您已被禁言");
                break;
            case 10007:
                showToast("您已不在该群");
                break;
            default:
                showToast("发送失败");
                break;
        }
    }

    /**
     * 本群改名时换标题；退出或被移出本群时关闭
     */
    @Override
    public void groupChange(GroupEvent.NotifyCmd cmd) {
        if (cmd.type == GroupEvent.NotifyType.DEL) {
            if (identify.equals(cmd.data)) {
                finish();
            }
        } else if (identify.equals(((TIMGroupCacheInfo) cmd.data).getGroupInfo().getGroupId())) {
            showTitle();
        }
    }

    /**
     * 必须调用一次 input.showDraft，输入框的监听在其中注册
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        // A null draft still calls showDraft, with an empty string.
        input.showDraft(draft == null ? "" : TextMessage.getEmoticonText(this, NomalConversation.getDraftText(draft)));
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        for (int i = 0; i < messageList.size(); i++) {
            if (new TIMMessageExt(messageList.get(i).getMessage()).checkEquals(locator)) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void showMessageMenu(final Message message) {
        // The menu is built for each message, so the handler below matches on the label text and
        // not on fixed positions.
        final List<String> items = new ArrayList<>();
        if (message instanceof TextMessage) {
            items.add("复制");
        }
        if (!(message instanceof GroupTipMessage)) {
            items.add("转发");
        }
        // Revoke is offered only for the user's own messages that finished sending.
        if (message.isSelf() && message.getMessage().status() == TIMMessageStatus.SendSucc) {
            items.add("撤回");
        }
        if (message instanceof FileMessage) {
            items.add("保存");
        }
        new AlertDialog.Builder(this).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (items.get(which)) {
                    case "复制":
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // The cast holds because 复制 is added only for a TextMessage.
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", ((TextMessage) message).getText()));
                        break;
                    case "转发":
                        forwardMessage = message;
                        Intent intent = new Intent(ChatActivity.this, RecentlyConversationActivity.class);
                        // Only the summary goes to the picker, for display; the message itself
                        // stays in forwardMessage.
                        intent.putExtra("summary", message.getSummary());
                        startActivityForResult(intent, REQUEST_FORWARD);
                        break;
                    case "撤回":
                        presenter.revokeMessage(message.getMessage());
                        break;
                    case "保存":
                        message.save();
                        break;
                }
            }
        }).show();
    }

    /**
     * 转发到 RecentlyConversationActivity 选中的会话（单选或多选）
     */
    private void forward(Intent data) {
        if (forwardMessage == null) {
            return;
        }
        // choosemode 0 means one target given by type and identify; otherwise the targets come
        // under forwardmsg as a map from peer id to conversation type.
        if (data.getIntExtra("choosemode", 0) == 0) {
            forwardTo((TIMConversationType) data.getSerializableExtra("type"), data.getStringExtra("identify"));
        } else {
            HashMap<String, TIMConversationType> map = (HashMap<String, TIMConversationType>) data.getSerializableExtra("forwardmsg");
            for (Map.Entry<String, TIMConversationType> entry : map.entrySet()) {
                forwardTo(entry.getValue(), entry.getKey());
            }
        }
    }

    private void forwardTo(TIMConversationType toType, String peer) {
        // A new TIMMessage is built for each target by adding the original's elements one by one,
        // so each send gets its own message object.
        TIMMessage copy = new TIMMessage();
        for (int i = 0; i < forwardMessage.getMessage().getElementCount(); i++) {
            copy.addElement(forwardMessage.getMessage().getElement(i));
        }
        // Forwarding into this same chat goes through send, so the copy shows up in the list like
        // any outgoing message.
        if (toType == type && peer.equals(identify)) {
            send(MessageFactory.getMessage(copy));
            return;
        }
        TIMManager.getInstance().getConversation(toType, peer).sendMessage(copy, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                showToast("转发失败");
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // Reported to MessageEvent, which ConversationPresenter observes, so the target
                // conversation shows the forwarded message.
                MessageEvent.getInstance().onNewMessage(timMessage);
                showToast("已转发");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在群资料里退出了群就关闭；否则聊天记录可能已清空，重新加载
        if (requestCode == REQUEST_GROUP_PROFILE) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                // Setting unreadNum to zero stops the reload from showing the unread banner again.
                unreadNum = 0;
                clearAllMessage();
                // null requests the newest page; because the list was just cleared, showMessage
                // treats the result as the first page.
                presenter.getMessage(null);
            }
            return;
        }
        // Every other request needs RESULT_OK and a data intent.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                // Picked images first go to a preview screen, and only the paths it returns are
                // sent.
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putStringArrayListExtra("path", data.getStringArrayListExtra("select_result"));
                startActivityForResult(intent, REQUEST_PREVIEW);
                break;
            case REQUEST_PREVIEW:
                ArrayList<String> paths = data.getStringArrayListExtra("path");
                if (paths != null) {
                    for (String path : paths) {
                        // One message per image, in the order the preview returned them.
                        send(new ImageMessage(path));
                    }
                }
                break;
            case REQUEST_PHOTO:
                send(new ImageMessage(data.getStringExtra("CAPTURE_IMAGE_PATH")));
                break;
            case REQUEST_VIDEO:
                // Duration uses integer division by 1000, so 4500 becomes 4, and a missing extra
                // gives 0.
                send(new VideoMessage(data.getStringExtra(TCVideoRecordActivity.VIDEO_RECORD_VIDEPATH),
                        data.getStringExtra(TCVideoRecordActivity.VIDEO_RECORD_COVERPATH),
                        data.getLongExtra("duration", 0) / 1000));
                break;
            case REQUEST_FILE:
                // The content URI is copied into the cache first so FileMessage gets a plain file
                // path; if the copy fails, nothing is sent.
                String path = copyToCache(data.getData());
                if (path != null) {
                    send(new FileMessage(path));
                }
                break;
            case REQUEST_AT_MEMBER:
                input.appendAtMember(data.getStringExtra("group_member_id"), data.getStringExtra("group_member_namecard"));
                break;
            case REQUEST_FORWARD:
                forward(data);
                break;
        }
    }

    /**
     * 选中的文件复制到缓存目录，保留原文件名
     */
    private String copyToCache(Uri uri) {
        // The last path segment is the fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File file = new File(FileUtil.getCacheFilePath(name));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or less.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Any failure, checked or runtime, shows a toast and returns null, so the caller sends
            // nothing.
            showToast("文件读取失败");
            return null;
        }
    }

    @Override
    public void videoAction() {
        startActivityForResult(new Intent(this, TCVideoRecordActivity.class), REQUEST_VIDEO);
    }

    /**
     * 输入状态只能在线推给对方，会话里不存这类消息，这里不发送
     */
    @Override
    public void sending() {
    }

    @Override
    public void sendPhoto() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra(CaptureActivity.RECORD_TYPE, 0);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    public void sendText() {
        // Built before the input is cleared, so the message keeps the typed text.
        Message message = new TextMessage(input.getText());
        input.setText("");
        // The mention list is cleared together with the text, so the next message starts with no
        // old @members.
        input.clearMemtionMember();
        send(message);
    }

    @Override
    public void atMember() {
        // Only group chats have members to @.
        if (type != TIMConversationType.Group) {
            return;
        }
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        intent.putExtra(GroupMemberListActivity.GROUP_MEMBER_TYPE, GroupMemberListActivity.ChooseType.CHOOSE_AT_MEMBER);
        intent.putExtra("GROUP_ID", identify);
        startActivityForResult(intent, REQUEST_AT_MEMBER);
    }

    @Override
    public void sendImage() {
        Intent intent = new Intent(this, MultiImageSelectActivity.class);
        // At most 9 images per pick, with the camera entry hidden.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("show_camera", false);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void sendVideo(String path) {
        send(new VideoMessage(path));
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type, limited to openable content so copyToCache can read it as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_FILE);
    }

    /**
     * 手指在按钮上：松开发送
     */
    @Override
    public void sendVoiceFingerPress() {
        if (voiceCancel) {
            voiceCancel = false;
            voiceSending.showRecording();
        }
    }

    /**
     * 手指上滑离开：松开取消
     */
    @Override
    public void sendVoiceFingerLose() {
        if (!voiceCancel) {
            voiceCancel = true;
            voiceSending.showCancel();
        }
    }

    @Override
    public void cancelSendVoice() {
        hideVoiceSending();
        stopRecording();
    }

    @Override
    public void startSendVoice() {
        voiceCancel = false;
        voiceSending.setVisibility(View.VISIBLE);
        voiceSending.showRecording();
        // Each recording gets a new temp file; endSendVoice sends this path.
        voicePath = FileUtil.getTempFile(FileUtil.FileType.AUDIO).getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voicePath);
            recorder.prepare();
            recorder.start();
            voiceStartTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            // If any setup step fails, recorder is left null, and endSendVoice reports that as a
            // recording failure.
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void endSendVoice() {
        hideVoiceSending();
        // Captured before stopRecording sets recorder to null.
        boolean recording = recorder != null;
        long seconds = stopRecording();
        // Checked in order: no recorder first, then under one whole second; for example, a 900 ms
        // press gives 0 and shows the too-short toast.
        if (!recording) {
            showToast("录音失败");
        } else if (seconds < 1) {
            showToast("说话时间太短");
        } else {
            send(new VoiceMessage(seconds, voicePath));
        }
    }

    private void hideVoiceSending() {
        voiceSending.release();
        voiceSending.setVisibility(View.GONE);
    }

    /**
     * 停止录音，返回录音秒数
     */
    private long stopRecording() {
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时 stop 会失败
        }
        recorder.release();
        recorder = null;
        // Integer division truncates, so a 2.7 s recording reports 2.
        return (System.currentTimeMillis() - voiceStartTime) / 1000;
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShort(getApplicationContext(), text);
    }
}
