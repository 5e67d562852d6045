package com.miredex.lee.fudao;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.ui.activity.ConversationActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.fragment.CommunityFragment;
import com.miredex.lee.fudao.ui.fragment.ConversationFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import org.junit.Test;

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
        ChatActivity chat = next(rooms, ChatActivity.class);
        assertTrue(visibleTexts(chat).contains("辅导学习一群"));
    }

    @Test
    public void j86Chat() {
        MainActivity main = home("13800008601");
        ChatActivity chat = groupChat(main, "辅导学习一群");
        typeMessage(chat, "大家好");
        click(chat, R.id.btn_send);
        await(() -> visibleTexts(chat).contains("大家好"));
        assertEquals("大家好", text(last(TIMConversationType.Group, GROUP1)));
    }

    // ---- helpers ----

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
        ConversationFragment list = (ConversationFragment) fragment(main, ConversationFragment.class);
        ((SmartRefreshLayout) list.getView().findViewById(R.id.refresh_view)).autoRefresh();
        idle(1000);
        tapText(list.getView(), name);
        return next(main, ChatActivity.class);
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
