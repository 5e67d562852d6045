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

import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.model.conversation.TextMessage;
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
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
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

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.GroupApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J86-J93, J98: study-group chat in the IM stand-in, with the groups the backend hands out. */
public class ChatTest extends AppTestCase {

    private static ActivityController<ChatActivity> opened;
    private static final String GROUP1 = "@TGS#study01", GROUP2 = "@TGS#study02";

    @Test
    public void j88ChatRoom() {
        MainActivity main = home("13800008801");
        CommunityFragment community = (CommunityFragment) fragment(main, CommunityFragment.class);
        await(() -> texts(community.getView()).contains("辅导学习一群"));
        tapText(community.getView(), "更多");
        ConversationActivity rooms = next(main, ConversationActivity.class);
        assertTrue(visibleTexts(rooms).containsAll(java.util.Arrays.asList("聊天室", "辅导学习一群", "辅导学习二群")));
        assertTrue(visibleTexts(rooms).contains(ImServer.memberCount(GROUP1) + "人"));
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
        GroupMemberListActivity pick = next(chat, GroupMemberListActivity.class);
        await(() -> texts(root(pick)).contains("teacher01"));
        tapText(root(pick), "teacher01");
        returnResult(pick, chat);
        click(chat, R.id.btnEmoticon);
        ((RecyclerView) chat.findViewById(R.id.emotion_recycler_detail)).getChildAt(0).performClick();
        typeMessage(chat, "大家好");
        click(chat, R.id.btn_send);
        await(() -> visibleTexts(chat).contains("@teacher01 [微笑]大家好"));
        TIMMessage text = last(TIMConversationType.Group, GROUP1);
        assertEquals("@teacher01 [微笑]大家好", ((TIMTextElem) text.getElement(0)).getText());
        assertTrue(new String(((TIMCustomElem) text.getElement(1)).getData(), "UTF-8").contains("teacher01"));
        // Revoke it: long press, 撤回.
        shown(root(chat), R.id.right_textmessage).performLongClick();
        clickItem("撤回");
        await(() -> visibleTexts(chat).contains("你撤回了一条消息"));
        assertEquals(TIMMessageStatus.HasRevoked, text.status());

        // Image (gallery, then preview), voice (hold the talk button), video (recorder), file (file picker).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat, R.id.btn_add);
        click(chat, R.id.btn_image);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(file("photo.png")));
        answer(chat, new Intent().putStringArrayListExtra("select_result", picked));
        ImagePreviewActivity preview = next(chat, ImagePreviewActivity.class);
        tapClickable(preview.findViewById(R.id.imagePreviewTitle));
        returnResult(preview, chat);
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMImageElem);
        click(chat, R.id.btn_voice);
        View talk = chat.findViewById(R.id.voice_panel);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMSoundElem);
        click(chat, R.id.btn_add);
        click(chat, R.id.btn_video);
        answer(chat, new Intent().putExtra("path", file("clip.mp4")).putExtra("coverpath", file("cover.png"))
                .putExtra("duration", 3000L));
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMVideoElem);
        click(chat, R.id.btn_file);
        answer(chat, new Intent().setData(Uri.fromFile(new File(file("notes.txt")))));
        await(() -> last(TIMConversationType.Group, GROUP1).getElement(0) instanceof TIMFileElem);
        assertTrue(visibleTexts(chat).contains("notes.txt"));

        // Draft: typed and left, shown in the conversation list, back in the input on return.
        typeMessage(chat, "明天见");
        leave(chat);
        ConversationFragment list = conversations(main);
        assertTrue(texts(list.getView()).contains("[草稿]明天见"));
        tapText(list.getView(), "辅导学习一群");
        assertEquals("明天见", openChat(main).<EditText>findViewById(R.id.input).getText().toString());

        // Another member's message: unread in the list until the chat is opened.
        long unread = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, GROUP2)).getUnreadMessageNum();
        ImServer.deliver("teacher01", TIMConversationType.Group, GROUP2, new TextMessage("请交作业").getMessage());
        await(() -> texts(list.getView()).contains("请交作业"));
        assertTrue(texts(list.getView()).contains(String.valueOf(unread + 1)));
        tapText(list.getView(), "辅导学习二群");
        ChatActivity other = openChat(main);
        await(() -> visibleTexts(other).contains("请交作业"));
        assertEquals(0, new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, GROUP2)).getUnreadMessageNum());
    }

    @Test
    public void j87Forward() {
        ImServer.deliver("teacher01", TIMConversationType.C2C, "u" + BackendServer.STORE.signIn("13800008701").getString("id"),
                new TextMessage("你好").getMessage());
        MainActivity main = home("13800008701");
        ChatActivity chat = groupChat(main, "辅导学习一群");
        typeMessage(chat, "第三课笔记");
        click(chat, R.id.btn_send);
        await(() -> visibleTexts(chat).contains("第三课笔记"));
        shown(root(chat), R.id.right_textmessage).performLongClick();
        clickItem("转发");
        RecentlyConversationActivity recent = next(chat, RecentlyConversationActivity.class);
        assertTrue(visibleTexts(recent).containsAll(Arrays.asList("最近聊天", "辅导学习一群", "辅导学习二群", "teacher01")));
        click(recent, R.id.right_title);
        tapText(root(recent), "辅导学习二群");
        tapText(root(recent), "teacher01");
        assertTrue(visibleTexts(recent).contains("发送(2)"));
        click(recent, R.id.right_title);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("第三课笔记"));
        dialog.findViewById(R.id.deter_btn).performClick();
        returnResult(recent, chat);
        await(() -> "已转发".equals(toast()));
        assertEquals("第三课笔记", text(last(TIMConversationType.Group, GROUP2)));
        assertEquals("第三课笔记", text(last(TIMConversationType.C2C, "teacher01")));
    }

    // ---- helpers ----

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The last shown view with this id (the newest row of a list). */
    private static View shown(View root, int id) {
        View found = root.getId() == id && root.isShown() ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                found = v != null ? v : found;
            }
        }
        return found;
    }

    /** Taps an item of the menu dialog now showing. */
    private static void clickItem(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(item));
        idle(100);
    }

    /** The screen the activity started for a result (a host's picker or recorder) answers OK with data. */
    private static void answer(Activity activity, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle(100);
    }

    /** A small file in the app's cache (a PNG for .png names); returns its path. */
    private static String file(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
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
        opened = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return opened.get();
    }

    /** The back arrow closes the chat, which Android then pauses and destroys. */
    private static void leave(ChatActivity screen) {
        click(screen, R.id.back);
        assertTrue(screen.isFinishing());
        opened.pause().stop().destroy();
    }

    /** The main screen of a signed-in member (not a student: level 1), the IM logged in as the app logs in. */
    private static MainActivity home(String mobile) {
        BackendServer.STORE.signIn(mobile);
        BackendServer.STORE.userByMobile(mobile).data.put("userLevel", 1);
        loginAs(mobile);
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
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
        await(() -> texts(community.getView()).contains(name));
        click(main, R.id.study_group_tv);
        tapText(conversations(main).getView(), name);
        return openChat(main);
    }

    /** The 学习群 page, pulled to refresh. */
    private static ConversationFragment conversations(MainActivity main) {
        ConversationFragment list = (ConversationFragment) fragment(main, ConversationFragment.class);
        ((SmartRefreshLayout) list.getView().findViewById(R.id.refresh_view)).autoRefresh();
        idle(1000);
        return list;
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) return child;
                }
                if (f.getFragmentManager() != null) {
                    for (Fragment other : f.getFragmentManager().getFragments()) {
                        if (type.isInstance(other)) return other;
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the views under root, shown or not. */
    private static List<String> texts(View root) {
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
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            assertTrue("nothing to tap at " + text, p instanceof View);
            v = (View) p;
        }
        v.performClick();
        idle(100);
    }

    private static void typeMessage(ChatActivity chat, String text) {
        ((android.widget.EditText) chat.findViewById(R.id.input)).append(text);
    }

    /** The latest message of the logged-in user's conversation, as the IM holds it. */
    private static TIMMessage last(TIMConversationType type, String peer) {
        List<TIMMessage> msgs = new TIMConversationExt(TIMManager.getInstance().getConversation(type, peer)).getLastMsgs(1);
        assertFalse(msgs.isEmpty());
        return msgs.get(0);
    }

    private static String text(TIMMessage msg) {
        return ((TIMTextElem) msg.getElement(0)).getText();
    }
}
