/*
 * Drives the study-group chat screens against ImServer and the backend. Each test signs in through
 * home(), which launches from the splash to the main screen's 学习圈 tab. Tests then reach group
 * lists, chats and group profiles by tapping visible texts, and check both the screens and what
 * the IM holds: last messages, member roles, silence ends and group details. The field opened
 * keeps the controller of the chat last built by openChat, so leave() can drive it to destroy and
 * later steps can reach that chat after other screens have opened. The last three tests check
 * MessageFactory's element mapping, a plain member's missing rights, and unread counting.
 */
package com.miredex.lee.fudao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.miredex.lee.fudao.ui.activity.BannedSettingActivity;
import com.miredex.lee.fudao.ui.activity.BannedTimeSettingActivity;
import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.ui.activity.ChooseFriendActivity;
import com.miredex.lee.fudao.ui.activity.EditGroupNameActivity;
import com.miredex.lee.fudao.ui.activity.EditGroupNameCardActivity;
import com.miredex.lee.fudao.ui.activity.EditGroupNoticeActivity;
import com.miredex.lee.fudao.ui.activity.FriendshipManageMessageActivity;
import com.miredex.lee.fudao.ui.activity.GroupAdminActivity;
import com.miredex.lee.fudao.ui.activity.GroupManageMessageActivity;
import com.miredex.lee.fudao.ui.activity.GroupManagerActivity;
import com.miredex.lee.fudao.ui.activity.GroupProfileActivity;
import com.miredex.lee.fudao.ui.activity.VideoActivity;
import com.miredex.lee.fudao.model.conversation.CustomMessage;
import com.miredex.lee.fudao.model.conversation.FileMessage;
import com.miredex.lee.fudao.model.conversation.GroupTipMessage;
import com.miredex.lee.fudao.model.conversation.ImageMessage;
import com.miredex.lee.fudao.model.conversation.MessageFactory;
import com.miredex.lee.fudao.model.conversation.TextMessage;
import com.miredex.lee.fudao.model.conversation.VideoMessage;
import com.miredex.lee.fudao.model.conversation.VoiceMessage;
import com.miredex.lee.fudao.ui.activity.ConversationActivity;
import com.miredex.lee.fudao.ui.activity.GroupMemberListActivity;
import com.miredex.lee.fudao.ui.activity.ImagePreviewActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.RecentlyConversationActivity;
import com.miredex.lee.fudao.ui.fragment.CommunityFragment;
import com.miredex.lee.fudao.ui.fragment.ConversationFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.GroupApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J86-J93, J98: study-group chat in the IM stand-in, with the groups the backend hands out. */
public class ChatTest extends AppTestCase {

    /**
     * Set only by openChat; leave() pauses, stops and destroys it, and j90 and j92 read the chat
     * through it after the profile screens opened.
     */
    private static ActivityController<ChatActivity> opened;
    /**
     * The IDs that the tests match to the groups shown as 辅导学习一群 and 辅导学习二群.
     */
    private static final String GROUP1 = "@TGS#study01", GROUP2 = "@TGS#study02";

    @Test
    public void j88ChatRoom() {
        MainActivity main = home("13800008801");
        CommunityFragment community = (CommunityFragment) fragment(main, CommunityFragment.class);
        // The groups come from the server, so the community page is awaited before tapping 更多.
        await(() -> texts(community.getView()).contains("辅导学习一群"));
        tapText(community.getView(), "更多");
        ConversationActivity rooms = next(main, ConversationActivity.class);
        assertTrue(visibleTexts(rooms).containsAll(Arrays.asList("聊天室", "辅导学习一群", "辅导学习二群")));
        // Each room shows its member count as the number followed by 人.
        assertTrue(visibleTexts(rooms).contains(ImServer.memberCount(GROUP1) + "人"));
        // Pulled to refresh, the screen asks the server again, which counts a member who joined since.
        ImServer.addMember(GROUP2, "s8801");
        String count = ImServer.memberCount(GROUP2) + "人";
        ((SmartRefreshLayout) rooms.findViewById(R.id.refresh_view)).autoRefresh();
        // The member count is the text right after the group name in screen order. If the server
        // now counts N members in GROUP2, that next text must be "N人".
        await(() -> {
            List<String> shown = visibleTexts(rooms);
            return shown.get(shown.indexOf("辅导学习二群") + 1).equals(count);
        });
        tapText(rooms.getWindow().getDecorView(), "辅导学习一群");
        ChatActivity chat = openChat(rooms);
        assertTrue(visibleTexts(chat).contains("辅导学习一群"));
    }

    @Test
    public void j86Chat() throws Exception {
        MainActivity main = home("13800008601");
        ChatActivity chat = groupChat(main, "辅导学习一群");
        // Text: "@" opens the member pick, then an emoticon and words.
        typeMessage(chat, "@");
        // Typing "@" makes the chat start the member picker instead of only inserting the
        // character.
        GroupMemberListActivity pick = next(chat, GroupMemberListActivity.class);
        await(() -> texts(root(pick)).contains("teacher01"));
        tapText(root(pick), "teacher01");
        // Handing the pick back puts the mention into the input, and the emoticon and words are
        // appended after it.
        returnResult(pick, chat);
        click(chat, R.id.btnEmoticon);
        ((RecyclerView) chat.findViewById(R.id.emotion_recycler_detail)).getChildAt(0).performClick();
        typeMessage(chat, "大家好");
        click(chat, R.id.btn_send);
        await(() -> visibleTexts(chat).contains("@teacher01 [微笑]大家好"));
        TIMMessage sent = last(TIMConversationType.Group, GROUP1);
        assertEquals("@teacher01 [微笑]大家好", text(sent));
        // A mention adds a custom element as the second element, and its UTF-8 data names the
        // mentioned member.
        assertTrue(new String(((TIMCustomElem) sent.getElement(1)).getData(), "UTF-8").contains("teacher01"));
        // Revoke it: long press, 撤回.
        lastShown(root(chat), R.id.right_textmessage).performLongClick();
        clickItem("撤回");
        await(() -> visibleTexts(chat).contains("你撤回了一条消息"));
        assertEquals(TIMMessageStatus.HasRevoked, sent.status());

        // Image (gallery, then preview), voice (hold the talk button), video (recorder), file (file picker).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat, R.id.btn_add);
        click(chat, R.id.btn_image);
        // The gallery answers with a list of file paths under select_result.
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(file("photo.png")));
        answer(chat, new Intent().putStringArrayListExtra("select_result", picked));
        ImagePreviewActivity preview = next(chat, ImagePreviewActivity.class);
        // The preview's title bar holds the button that sends the image.
        tapClickable(preview.findViewById(R.id.imagePreviewTitle));
        returnResult(preview, chat);
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMImageElem);
        click(chat, R.id.btn_voice);
        View talk = chat.findViewById(R.id.voice_panel);
        long t = SystemClock.uptimeMillis();
        // Press, a real sleep of 1100 ms, then release with an event time of t + 1100, so the hold
        // lasts just over a second on both clocks.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMSoundElem);
        click(chat, R.id.btn_add);
        click(chat, R.id.btn_video);
        // The recorder answers with the video path, the cover path and a duration of 3000 ms as a
        // long.
        answer(chat, new Intent().putExtra("path", file("clip.mp4")).putExtra("coverpath", file("cover.png"))
                .putExtra("duration", 3000L));
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMVideoElem);
        click(chat, R.id.btn_file);
        // The file picker answers with the file's Uri as the intent data.
        answer(chat, new Intent().setData(Uri.fromFile(new File(file("notes.txt")))));
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMFileElem);
        assertTrue(visibleTexts(chat).contains("notes.txt"));

        // Draft: typed and left, shown in the conversation list, back in the input on return.
        typeMessage(chat, "明天见");
        // Leaving the chat with text still typed is what saves it as a draft.
        leave(chat);
        ConversationFragment list = conversations(main);
        assertTrue(texts(list.getView()).contains("[草稿]明天见"));
        tapText(list.getView(), "辅导学习一群");
        // Reopening the chat puts the draft back into the input.
        assertEquals("明天见", openChat(main).<EditText>findViewById(R.id.input).getText().toString());

        // Another member's message: unread in the list until the chat is opened.
        long unread = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, GROUP2)).getUnreadMessageNum();
        ImServer.deliver("teacher01", TIMConversationType.Group, GROUP2, new TextMessage("请交作业").getMessage());
        await(() -> texts(list.getView()).contains("请交作业"));
        assertTrue(texts(list.getView()).contains(String.valueOf(unread + 1)));
        tapText(list.getView(), "辅导学习二群");
        ChatActivity other = openChat(main);
        await(() -> visibleTexts(other).contains("请交作业"));
        // Opening the chat marks GROUP2's messages read in the IM.
        assertEquals(0, new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, GROUP2)).getUnreadMessageNum());
    }

    @Test
    public void j87Forward() {
        // A direct message delivered before sign-in makes teacher01 one of the recent
        // conversations. The peer is "u" plus the backend user id.
        ImServer.deliver("teacher01", TIMConversationType.C2C, "u" + BackendServer.STORE.signIn("13800008701").getString("id"),
                new TextMessage("你好").getMessage());
        MainActivity main = home("13800008701");
        ChatActivity chat = groupChat(main, "辅导学习一群");
        typeMessage(chat, "第三课笔记");
        click(chat, R.id.btn_send);
        await(() -> visibleTexts(chat).contains("第三课笔记"));
        lastShown(root(chat), R.id.right_textmessage).performLongClick();
        clickItem("转发");
        RecentlyConversationActivity recent = next(chat, RecentlyConversationActivity.class);
        assertTrue(visibleTexts(recent).containsAll(Arrays.asList("最近聊天", "辅导学习一群", "辅导学习二群", "teacher01")));
        // The first tap on the title button turns on multiple choice; after two picks it reads
        // 发送(2) and a second tap sends.
        click(recent, R.id.right_title);
        tapText(root(recent), "辅导学习二群");
        tapText(root(recent), "teacher01");
        assertTrue(visibleTexts(recent).contains("发送(2)"));
        click(recent, R.id.right_title);
        // A confirm dialog previews the message before it is forwarded to both picks.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("第三课笔记"));
        dialog.findViewById(R.id.deter_btn).performClick();
        // The forward screen's result goes back to the chat, which then shows 已转发.
        returnResult(recent, chat);
        await(() -> "已转发".equals(toast()));
        assertEquals("第三课笔记", text(last(TIMConversationType.Group, GROUP2)));
        assertEquals("第三课笔记", text(last(TIMConversationType.C2C, "teacher01")));
    }

    @Test
    public void j89GroupSettings() {
        GroupProfileActivity profile = ownProfile("13800008901", "@TGS#j89");
        // Members are loaded asynchronously; s8901 is one of the two that ownProfile added.
        await(() -> visibleTexts(profile).contains("s8901"));
        assertTrue(visibleTexts(profile).containsAll(Arrays.asList("J89班", "群管理")));
        // Toggling the message switch sets the IM receive option to ReceiveNotNotify, which the
        // test polls for.
        profile.findViewById(R.id.group_message_check).performClick();
        await(() -> ImServer.selfInfo("@TGS#j89").getRecvMsgOption() == TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        click(profile, R.id.clear_chat_record_rela);
        dialogButton("清空");
        // Clearing the record leaves no local messages in the group conversation.
        assertTrue(new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#j89")).getLastMsgs(1).isEmpty());
        click(profile, R.id.group_qr_code_rela);
        assertEquals("该功能暂未开放", toast());
        // The owner must hand the group over before leaving.
        click(profile, R.id.exit_group);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您是群主，退出群需要先转让该群，是否转让？"));
    }

    @Test
    public void j90MembersAndRoles() {
        GroupProfileActivity profile = ownProfile("13800009001", "@TGS#j90");
        click(profile, R.id.group_manager_rela);
        // The 群管理 screen, offered only to an owner or admin.
        GroupManagerActivity manage = next(profile, GroupManagerActivity.class);
        // An admin: 设置管理员 → 添加管理员 → tick s9001 → 完成.
        click(manage, R.id.group_manager_rela);
        GroupAdminActivity admins = next(manage, GroupAdminActivity.class);
        tapText(root(admins), "添加管理员");
        GroupMemberListActivity pick = next(admins, GroupMemberListActivity.class);
        await(() -> texts(root(pick)).contains("s9001"));
        tapText(root(pick), "s9001");
        click(pick, R.id.right_title);
        await(pick::isFinishing);
        // Ticking s9001 and pressing done makes that member an admin in the IM.
        assertEquals(TIMGroupMemberRoleType.Admin, member("@TGS#j90", "s9001").getRole());
        // Mute s9002 for 10 minutes: 禁言设置 → 选择禁言成员 → tick → 完成 → 10分钟 → 完成.
        click(manage, R.id.group_banned_rela);
        BannedSettingActivity banned = next(manage, BannedSettingActivity.class);
        click(banned, R.id.banned_member_rela);
        GroupMemberListActivity mute = next(banned, GroupMemberListActivity.class);
        await(() -> texts(root(mute)).contains("s9002"));
        tapText(root(mute), "s9002");
        click(mute, R.id.right_title);
        BannedTimeSettingActivity time = next(mute, BannedTimeSettingActivity.class);
        click(time, R.id.right_title);
        // Pressing done with no duration picked is refused with a toast.
        assertEquals("请选择禁言时长", toast());
        tapText(root(time), "10分钟");
        click(time, R.id.right_title);
        await(time::isFinishing);
        // getSilenceSeconds holds the end of the mute in epoch seconds, so the time left after 10
        // minutes is checked to be in the range 591 to 600, with slack for the seconds the test
        // took.
        long left = member("@TGS#j90", "s9002").getSilenceSeconds() - System.currentTimeMillis() / 1000;
        assertTrue(left > 590 && left <= 600);
        // The @ pick of an owner offers 所有人 too.
        ChatActivity chat = opened.get();
        typeMessage(chat, "@");
        GroupMemberListActivity at = next(chat, GroupMemberListActivity.class);
        await(() -> texts(root(at)).contains("s9002"));
        // For an owner, the @ picker also offers 所有人.
        assertTrue(texts(root(at)).contains("所有人"));
    }

    @Test
    public void j91RenameGroup() {
        GroupProfileActivity profile = ownProfile("13800009101", "@TGS#j91");
        await(() -> visibleTexts(profile).contains("J91班"));
        click(profile, R.id.group_name_rela);
        EditGroupNameActivity edit = next(profile, EditGroupNameActivity.class);
        type(edit, R.id.group_name, "这是一个非常非常非常长的学习群名字");
        click(edit, R.id.right_title);
        // An over-long name is refused with a toast, and the screen stays open for a second try.
        await(() -> "群名称长度超出限制".equals(toast()));
        type(edit, R.id.group_name, "周末数学班");
        click(edit, R.id.right_title);
        await(edit::isFinishing);
        assertEquals("周末数学班", ImServer.details(Collections.singletonList("@TGS#j91")).get(0).getGroupName());
        // A rename reaches both the IM group details and the backend's own record of the group
        // name.
        assertEquals("周末数学班", GroupApi.groupName("@TGS#j91"));
    }

    @Test
    public void j92GroupNotice() {
        GroupProfileActivity profile = ownProfile("13800009201", "@TGS#j92");
        click(profile, R.id.group_notice);
        EditGroupNoticeActivity notice = next(profile, EditGroupNoticeActivity.class);
        type(notice, R.id.notice_text, "周六上午九点上课");
        click(notice, R.id.right_title);
        dialogButton("发布");
        await(notice::isFinishing);
        assertEquals("周六上午九点上课", ImServer.details(Collections.singletonList("@TGS#j92")).get(0).getGroupNotification());
        TIMMessage sent = last(TIMConversationType.Group, "@TGS#j92");
        // Publishing a notice also sends it to the group as a text prefixed "@所有人 ", which the
        // open chat shows.
        assertEquals("@所有人 周六上午九点上课", text(sent));
        await(() -> visibleTexts(opened.get()).contains("@所有人 周六上午九点上课"));
        // Opened again: the notice with its time, not editable until 编辑.
        click(profile, R.id.group_notice);
        EditGroupNoticeActivity again = next(profile, EditGroupNoticeActivity.class);
        await(() -> visibleTexts(again).contains("编辑"));
        // The reopened notice screen shows the saved notice read-only, with an 编辑 action to unlock
        // it.
        assertFalse(again.findViewById(R.id.notice_text).isEnabled());
        // The group's profile shows it in its 群公告 row.
        click(opened.get(), R.id.right_title);
        GroupProfileActivity shown = next(opened.get(), GroupProfileActivity.class);
        await(() -> visibleTexts(shown).contains("周六上午九点上课"));
    }

    @Test
    public void j93MyNameCard() {
        GroupProfileActivity profile = ownProfile("13800009301", "@TGS#j93");
        click(profile, R.id.my_namecard_rela);
        EditGroupNameCardActivity edit = next(profile, EditGroupNameCardActivity.class);
        type(edit, R.id.group_name, "王老师");
        click(edit, R.id.right_title);
        await(edit::isFinishing);
        // The name card is the signed-in user's own member info in the IM.
        assertEquals("王老师", ImServer.selfInfo("@TGS#j93").getNameCard());
    }

    @Test
    public void j98PlaceholderScreens() {
        // Each screen is started bare and must not finish itself on start.
        for (Class<?> screen : Arrays.asList(ChooseFriendActivity.class, VideoActivity.class,
                FriendshipManageMessageActivity.class, GroupManageMessageActivity.class)) {
            Activity shown = start(new Intent(app(), screen));
            assertFalse(screen.getSimpleName(), shown.isFinishing());
        }
    }

    // ---- rules ----

    @Test
    public void messageFactoryGivesEachElementItsMessage() {
        // The map keeps the listed order, so elements are checked in that order.
        Map<TIMElem, Class<?>> kinds = new LinkedHashMap<>();
        kinds.put(new TIMTextElem(), TextMessage.class);
        kinds.put(new TIMImageElem(), ImageMessage.class);
        kinds.put(new TIMSoundElem(), VoiceMessage.class);
        kinds.put(new TIMVideoElem(), VideoMessage.class);
        kinds.put(new TIMFileElem(), FileMessage.class);
        kinds.put(new TIMCustomElem(), CustomMessage.class);
        for (Map.Entry<TIMElem, Class<?>> kind : kinds.entrySet()) {
            TIMMessage msg = new TIMMessage();
            msg.addElement(kind.getKey());
            assertEquals(kind.getValue(), MessageFactory.getMessage(msg).getClass());
        }
        // A message with no element gives no message object.
        assertNull(MessageFactory.getMessage(new TIMMessage()));
        // A group tip is made by the IM: a member joins.
        TIMManager.getInstance().login("u-rules", "sig", null);
        ImServer.createGroup("@TGS#rules", "规则群", "", "u-rules");
        ImServer.addMember("@TGS#rules", "s-rules");
        // Adding a member makes the IM post a group tip into the group conversation.
        assertEquals(GroupTipMessage.class, MessageFactory.getMessage(last(TIMConversationType.Group, "@TGS#rules")).getClass());
        // The owner removes the member: the tip names the member.
        ImServer.kick("@TGS#rules", Collections.singletonList("s-rules"), new ArrayList<TIMGroupMemberResult>());
        // The removal tip's summary is the member's id followed by 被移出群聊.
        assertEquals("s-rules被移出群聊", MessageFactory.getMessage(last(TIMConversationType.Group, "@TGS#rules")).getSummary());
    }

    @Test
    public void memberCanNeitherRenameNorMute() {
        // s9002 is added so the profile has a member to list and the mute screen has a member to
        // pick.
        ImServer.addMember(GROUP1, "s9002");
        ChatActivity chat = groupChat(home("13900009001"), "辅导学习一群");
        click(chat, R.id.right_title);
        GroupProfileActivity profile = next(chat, GroupProfileActivity.class);
        await(() -> visibleTexts(profile).contains("s9002"));
        // A plain member gets no 群管理 row.
        assertFalse(visibleTexts(profile).contains("群管理"));
        click(profile, R.id.group_name_rela);
        EditGroupNameActivity edit = next(profile, EditGroupNameActivity.class);
        type(edit, R.id.group_name, "我的群");
        click(edit, R.id.right_title);
        // The edit screen closes either way, but the toast reports the refusal and neither the IM
        // nor the backend changes the name.
        await(edit::isFinishing);
        assertEquals("群名称只有群主或管理员可更改", toast());
        assertEquals("辅导学习一群", ImServer.details(Collections.singletonList(GROUP1)).get(0).getGroupName());
        assertEquals("辅导学习一群", GroupApi.groupName(GROUP1));
        // The mute screen, given a member's pick, is refused by the IM.
        BannedTimeSettingActivity time = (BannedTimeSettingActivity) start(new Intent(app(), BannedTimeSettingActivity.class)
                .putExtra("GROUP_ID", GROUP1).putExtra("BANNED_LIST", new ArrayList<>(Collections.singletonList("s9002"))));
        tapText(root(time), "10分钟");
        click(time, R.id.right_title);
        await(() -> "没有权限操作".equals(toast()));
        assertFalse(time.isFinishing());
        // The refused mute leaves a silence end of 0.
        assertEquals(0, member(GROUP1, "s9002").getSilenceSeconds());
    }

    @Test
    public void unreadCountsUntilTheChatIsRead() {
        MainActivity main = home("13900008601");
        // getIdentify gives the IM id the direct messages are delivered to.
        String me = UserInfoManager.getInstance().getIdentify();
        for (String n : Arrays.asList("一", "二", "三")) {
            ImServer.deliver("teacher02", TIMConversationType.C2C, me, new TextMessage("第" + n + "题").getMessage());
        }
        click(main, R.id.study_group_tv);
        ConversationFragment list = conversations(main);
        // The list shows the sender, the last of the three messages and an unread count of 3.
        assertTrue(texts(list.getView()).containsAll(Arrays.asList("teacher02", "第三题", "3")));
        tapText(list.getView(), "teacher02");
        ChatActivity chat = openChat(main);
        await(() -> visibleTexts(chat).contains("第三题"));
        // The chat marks where the three unread messages begin.
        assertTrue(visibleTexts(chat).contains("3条新消息"));
        leave(chat);
        assertEquals(0, new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "teacher02")).getUnreadMessageNum());
        // After leaving, the list no longer shows the count.
        assertFalse(texts(conversations(main).getView()).contains("3"));
    }

    // ---- helpers ----

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The last shown view with this id (the newest row of a list). */
    private static View lastShown(View root, int id) {
        // Later matches replace earlier ones, so the result is the last match in depth-first
        // order. isShown is false under any hidden ancestor.
        View found = root.getId() == id && root.isShown() ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = lastShown(((ViewGroup) root).getChildAt(i), id);
                found = v != null ? v : found;
            }
        }
        return found;
    }

    /** Taps an item of the menu dialog now showing. */
    private static void clickItem(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        // The item is found by its exact text in the menu's item list.
        shadowOf(dialog).clickOnItem(items.indexOf(item));
        idle(100);
    }

    /** The screen the activity started for a result (a host's picker or recorder) answers OK with data. */
    private static void answer(Activity activity, Intent data) {
        // Takes the next intent the activity started for a result and answers it with RESULT_OK
        // and the given data.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle(100);
    }

    /** A small file in the app's cache (a PNG for .png names); returns its path. */
    private static String file(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Names ending in .png get a 4×4 PNG bitmap. Any other name gets its own name as UTF-8
            // bytes, so notes.txt holds "notes.txt".
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(name.getBytes("UTF-8"));
            }
        }
        return f.getAbsolutePath();
    }

    /** Taps the first view under root that has a click listener. */
    private static void tapClickable(View root) {
        // A view with a listener is clicked and not searched further; otherwise every child is
        // searched. So one view is tapped per branch, and every call idles 100 ms.
        if (root.hasOnClickListeners()) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapClickable(((ViewGroup) root).getChildAt(i));
            }
        }
        idle(100);
    }

    /** Opens the chat the screen started, kept to be left later. */
    private static ChatActivity openChat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // Built through a controller instead of start(), so the controller can be kept in opened
        // and driven through pause, stop and destroy.
        opened = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return opened.get();
    }

    /** The back arrow closes the chat, which Android then pauses and destroys. */
    private static void leave(ChatActivity screen) {
        click(screen, R.id.back);
        assertTrue(screen.isFinishing());
        // Finishing alone does not run the later lifecycle steps, so the controller drives them.
        opened.pause().stop().destroy();
    }

    /**
     * The group profile of a class group the user owns (made on the IM's server side, with members
     * sNNNN, sNNNN+1), reached from its chat: 学习圈 → 学习群 → the group → 群资料.
     */
    private static GroupProfileActivity ownProfile(String mobile, String groupId) {
        // The IM identity is "u" plus the backend id of the signed-in user, who becomes the group
        // owner.
        String me = "u" + BackendServer.STORE.signIn(mobile).getString("id");
        // For example, mobile 13800008901 gives n = "8901", the group J89班, and members s8901 and
        // s8902.
        String n = mobile.substring(7);
        String name = "J" + n.substring(0, 2) + "班";
        ImServer.createGroup(groupId, name, "", me);
        ImServer.addMember(groupId, "s" + n);
        ImServer.addMember(groupId, "s" + (Integer.parseInt(n) + 1));
        ChatActivity chat = groupChat(home(mobile), name);
        click(chat, R.id.right_title);
        return next(chat, GroupProfileActivity.class);
    }

    /** A member as the IM holds it (read as the logged-in user). */
    private static TIMGroupMemberInfo member(String groupId, String user) {
        // Lists all roles starting at sequence 0 and fails the test if the user is absent.
        for (TIMGroupMemberInfo m : ImServer.members(groupId, TIMGroupMemberRoleFilter.All, 0).getMemberInfoList()) {
            if (m.getUser().equals(user)) return m;
        }
        throw new AssertionError("no member " + user);
    }

    /** Taps the button with this text in the dialog now showing. */
    private static void dialogButton(String text) {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The main screen of a signed-in member (not a student: level 1), the IM logged in as the app logs in. */
    private static MainActivity home(String mobile) {
        BackendServer.STORE.signIn(mobile);
        // Level 1 is written after signIn so that the user record exists first.
        BackendServer.STORE.userByMobile(mobile).data.put("userLevel", 1);
        loginAs(mobile);
        // GUIDE_STATE 1 makes the splash go to the main screen instead of the guide.
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
        // Runs out the splash delay before waiting for the main screen intent.
        idle(1500);
        // A signed-in user's splash reads the user and logs the IM in before it opens the main screen.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        tapTab(main.findViewById(R.id.partner));
        return main;
    }

    /** The 学习圈 tab takes single taps only (a gesture detector): press, release, wait out the double-tap time. */
    private static void tapTab(View tab) {
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(500);
    }

    /** 学习圈 → 学习群: the conversation list (pulled to refresh once the groups are handed out), then the group's chat. */
    private static ChatActivity groupChat(MainActivity main, String name) {
        CommunityFragment community = (CommunityFragment) fragment(main, CommunityFragment.class);
        // The groups are handed out by the server, so the community page must list one before the
        // list is opened.
        await(() -> texts(community.getView()).contains("辅导学习一群"));
        click(main, R.id.study_group_tv);
        tapText(conversations(main).getView(), name);
        return openChat(main);
    }

    /** The 学习群 page, pulled to refresh. */
    private static ConversationFragment conversations(MainActivity main) {
        ConversationFragment list = (ConversationFragment) fragment(main, ConversationFragment.class);
        ((SmartRefreshLayout) list.getView().findViewById(R.id.refresh_view)).autoRefresh();
        // One second of looper time lets the refresh finish before the list is read.
        idle(1000);
        return list;
    }

    /** A page of the 学习圈 tab (its pager adds them to the main screen's fragments). */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        // Fails the test when the pager has not yet added a page of that type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the views under root, shown or not. */
    private static List<String> texts(View root) {
        // Unlike visibleTexts, this also includes hidden views, empty texts and edit fields.
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the row (the nearest clickable view) that shows this text. */
    private static void tapText(View root, String text) {
        idle(100);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // and the first match is used.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        View v = found.get(0);
        // Climbs from the matched text to the nearest ancestor that is clickable or has a
        // listener, and fails once the parent is no longer a view.
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            ViewParent p = v.getParent();
            assertTrue("nothing to tap at " + text, p instanceof View);
            v = (View) p;
        }
        v.performClick();
        idle(100);
    }

    /** Types into the chat input as a keyboard does, at the cursor (the input's watcher reads the cursor). */
    private static void typeMessage(ChatActivity chat, String text) {
        chat.<EditText>findViewById(R.id.input).append(text);
    }

    /** The latest message of the logged-in user's conversation, as the IM holds it. */
    private static TIMMessage last(TIMConversationType type, String peer) {
        // Reads only the newest message and fails if the conversation is empty.
        List<TIMMessage> msgs = new TIMConversationExt(TIMManager.getInstance().getConversation(type, peer)).getLastMsgs(1);
        assertFalse(msgs.isEmpty());
        return msgs.get(0);
    }

    private static String text(TIMMessage msg) {
        // The first element must be a text element.
        return ((TIMTextElem) msg.getElement(0)).getText();
    }
}
