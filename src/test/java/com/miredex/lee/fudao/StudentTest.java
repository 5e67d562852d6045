/*
 * Drives the student screens under Robolectric against the in-process STORE. Each test builds an
 * invite tree with student, gives some accounts a userLevel or paid orders with buy, logs in as
 * the top inviter and checks the texts the screens show. The lists load asynchronously, so most
 * checks await until visibleTexts, or tab and wechatNames, which walk the view tree, show the
 * expected rows. Counts take in direct students and their students (level two), and the tests
 * check that students of other inviters never appear. The search helpers type a keyword, tap the
 * button and wait for the loading dialog to close before reading rows.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.ui.activity.FocusStudentActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.MyPartnerActivity;
import com.miredex.lee.fudao.ui.activity.MyStudentActivity;
import com.miredex.lee.fudao.ui.activity.NewStudentSearchActivity;
import com.miredex.lee.fudao.ui.activity.PTPActivity;
import com.miredex.lee.fudao.ui.activity.SearchFocusStudActivity;
import com.miredex.lee.fudao.ui.activity.SearchStudentActivity;
import com.miredex.lee.fudao.ui.activity.StudentDetailActivity;
import com.miredex.lee.fudao.ui.activity.StudentListActivity;
import com.miredex.lee.fudao.ui.activity.UserShareInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static backend.BackendServer.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J63-J67, J69, J70: a user's students (registered with the user's invite code, and theirs), followers and invited friends. */
public class StudentTest extends AppTestCase {

    @Test
    public void j63MyStudents() {
        // 6301 invites 6302 and 6303, and 6302 invites 6304: three students in all, two of them
        // (6302 and 6304) with a bound WeChat.
        student("13800006301", "13800006302", "小明", "王明");
        student("13800006301", "13800006303", null, "李华");
        student("13800006302", "13800006304", "小红", "");
        STORE.userByMobile("13800006302").data.put("userLevel", 3);
        // Only 6302 pays, so the bought list has one student and the not-bought list two (6303 and
        // 6304).
        String paid = buy("13800006302", "幸福课程第三节课").getString("payTime");
        loginAs("13800006301");
        Activity main = start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        click(main, R.id.my_friend_linear);
        MyStudentActivity screen = next(main, MyStudentActivity.class);
        await(() -> visibleTexts(screen).contains("已购买课程(1）"));
        assertEquals("3", text(screen, R.id.my_student_num));
        // The follower count is 2: the students with a bound WeChat, 6302 and 6304; 6303 has none.
        assertEquals("2", text(screen, R.id.focus_stud_num));
        // The first tab, 合伙人: the silver partner who bought.
        await(() -> tab(screen, 0).equals(Arrays.asList("微信名：小明")));
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("未购买课程(2）", "王明", "13800006302", "购买时间：" + paid)));
        click(screen, R.id.not_buy_linear);
        await(() -> visibleTexts(screen).contains("电话：13800006303"));
        // 6303 has no WeChat bound, so its row reads 微信名：无.
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("姓名：李华", "电话：13800006304", "微信名：无")));
        // The buyer 6302 is left out of the not-bought list.
        assertFalse(visibleTexts(screen).contains("电话：13800006302"));
    }

    @Test
    public void j64SearchByKeyword() {
        student("13800006401", "13800006402", "阿强", "张强");
        student("13800006401", "13800006403", "阿伟", "刘伟");
        NewStudentSearchActivity search = searchScreen("13800006401");
        // Blank input is ignored: no search starts.
        type(search, R.id.search_edit, "  ");
        click(search, R.id.search_go_btn);
        // No dialog means no loading dialog was shown, so the blank keyword started no search.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("微信名：阿强"), search("阿强", search));
        assertTrue(visibleTexts(search).containsAll(Arrays.asList("张强", "13800006402")));
    }

    @Test
    public void j65StudentsOfLevel() {
        student("13800006501", "13800006502", "钻石一", "赵一");
        student("13800006501", "13800006503", "普通二", "钱二");
        // Only 6502 gets level 1, the level the 钻石会员 list below shows.
        STORE.userByMobile("13800006502").data.put("userLevel", 1);
        loginAs("13800006501");
        // The partner list with a student type: a partner's row opens the students of its level.
        MyPartnerActivity partners = (MyPartnerActivity) start(new Intent(app(), MyPartnerActivity.class)
                .putExtra(StudentListActivity.STUDENT_TYPE, 1));
        await(() -> visibleTexts(partners).contains("钻石合伙人"));
        // Row 3 of the partner list opens the level of the 钻石合伙人 row.
        CourseTest.tapRow(partners, R.id.partner_recycler, 3);
        StudentListActivity list = next(partners, StudentListActivity.class);
        // The title's count is 1: 6503 keeps its default level and stays out of the list.
        await(() -> "钻石会员(1)".equals(text(list, R.id.title)));
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("微信名:钻石一", "钻石会员", "姓名:赵一 - 13800006502")));
        assertFalse(visibleTexts(list).contains("微信名:普通二"));
    }

    @Test
    public void j66SearchByFieldOrLevel() {
        student("13800006601", "13800006602", "小刚", "孙刚");
        student("13800006601", "13800006603", "小丽", "周丽");
        // Gives 6603 the level that the 高级合伙人 choice searches for below, while 6602 keeps its
        // default level.
        STORE.userByMobile("13800006603").data.put("userLevel", 7);
        // The level-6 list is opened only to reach its search button.
        StudentListActivity list = studentList("13800006601", 1, 6);
        click(list, R.id.share);
        SearchStudentActivity search = next(list, SearchStudentActivity.class);
        assertEquals("真实姓名", text(search, R.id.choose_txt));
        click(search, R.id.search_img);
        // An empty keyword in the first mode only toasts and sends no search.
        assertEquals("请输入搜索关键字", toast());
        // Real name, the search's first mode.
        type(search, R.id.search_edit, "孙");
        click(search, R.id.search_img);
        await(() -> visibleTexts(search).contains("姓名:孙刚 - 13800006602"));
        assertFalse(visibleTexts(search).contains("微信名:小丽"));
        type(search, R.id.search_edit, "吴");
        click(search, R.id.search_img);
        // A keyword matching no student gives the not-found toast.
        await(() -> "未找寻到记录".equals(toast()));
        // A level: the field is disabled and the level alone is searched.
        click(search, R.id.choose_linear);
        choose("高级合伙人");
        // With a level chosen, the keyword field is disabled and only the level is sent.
        assertFalse(search.findViewById(R.id.search_edit).isEnabled());
        click(search, R.id.search_img);
        await(() -> visibleTexts(search).contains("微信名:小丽"));
        assertTrue(visibleTexts(search).contains("高级合伙人"));
        assertFalse(visibleTexts(search).contains("姓名:孙刚 - 13800006602"));
    }

    @Test
    public void j67StudentDetail() {
        student("13800006701", "13800006702", "小周", "周杰");
        student("13800006702", "13800006703", "小吴", "");
        // The chain 6701, 6702, 6703, 6704: seen as 6701's student, 6702 has one level-one student
        // (6703) and one level-two student (6704).
        student("13800006703", "13800006704", null, "");
        // 小吴's first order: 小周 earns promotion and invite-code commission and draws the latter.
        STORE.buy("13800006703", EarningsTest.goods(1000));
        loginAs("13800006702");
        EarningsTest.setPayPassword();
        // Draws 100 of the invite-code commission; code "Y" means the withdrawal was accepted.
        assertEquals("Y", EarningsTest.withdraw("100", 10, 3).getString("code"));
        StudentListActivity list = studentList("13800006701", 1, 6);
        await(() -> visibleTexts(list).contains("微信名:小周"));
        click(list, R.id.student_linear);
        StudentDetailActivity detail = next(list, StudentDetailActivity.class);
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("周杰", "小周", "手机号码:13800006702")));
        await(() -> "1人".equals(text(detail, R.id.level_one_num)));
        assertEquals("1人", text(detail, R.id.level_two_num));
        // Total, cash commission and invite-code commission, each shown with two decimals and 元.
        assertEquals(Arrays.asList("200.00元", "0.00元", "100.00元"), Arrays.asList(text(detail, R.id.all_money),
                text(detail, R.id.cash_commission_money), text(detail, R.id.invite_code_money)));
    }

    @Test
    public void j69Followers() {
        student("13800006901", "13800006902", "微友甲", "");
        student("13800006901", "13800006903", "微友乙", "");
        // 6904 has no WeChat bound, so the follower count is 2.
        student("13800006901", "13800006904", null, "");
        PTPActivity centre = centre("13800006901", 6);
        click(centre, R.id.focus_stud_rela);
        FocusStudentActivity followers = next(centre, FocusStudentActivity.class);
        await(() -> "关注学员(2)".equals(text(followers, R.id.title)));
        // The follow time shown is the follower account's createTime.
        String joined = STORE.userByMobile("13800006902").data.getString("createTime");
        assertTrue(visibleTexts(followers).containsAll(Arrays.asList("总关注人数: 2人", "微信名: 微友甲", "微信名: 微友乙", "关注时间: " + joined)));
        click(followers, R.id.search_img);
        SearchFocusStudActivity search = next(followers, SearchFocusStudActivity.class);
        click(search, R.id.search_img);
        assertEquals("请输入搜索关键字", toast());
        type(search, R.id.search_edit, "乙");
        click(search, R.id.search_img);
        await(() -> visibleTexts(search).contains("微信名: 微友乙"));
        assertFalse(visibleTexts(search).contains("微信名: 微友甲"));
        type(search, R.id.search_edit, "丙");
        click(search, R.id.search_img);
        // A keyword matching no follower gives the not-found toast.
        await(() -> "没有找到学友,请尝试其他关键字".equals(toast()));
    }

    @Test
    public void j70InvitedFriends() {
        student("13800007001", "13800007002", "好友一", "郑一");
        // 7003 is invited by 7002, so only the direct invitee 7002 appears in 7001's invited
        // friends.
        student("13800007002", "13800007003", "好友二", "郑二");
        PTPActivity centre = centre("13800007001", 8);
        click(centre, R.id.had_invote_friend);
        UserShareInfoActivity friends = next(centre, UserShareInfoActivity.class);
        await(() -> "已邀请好友(1)".equals(text(friends, R.id.title)));
        assertTrue(visibleTexts(friends).containsAll(Arrays.asList("微信名:好友一", "姓名:郑一 - 13800007002", "普通学员")));
        assertFalse(visibleTexts(friends).contains("微信名:好友二"));
    }

    @Test
    public void boughtAndNotBoughtStudents() {
        student("13900006301", "13900006302", "买课甲", "");
        student("13900006301", "13900006303", "未买乙", "");
        student("13900006302", "13900006304", "买课丙", "");
        // 6305 belongs to another inviter; its order checks that other inviters' buyers are never
        // counted.
        student("13900006399", "13900006305", "别人丁", "");
        buy("13900006302", "幸福课程第二节课");
        buy("13900006304", "幸福课程第三节课");
        buy("13900006305", "幸福课程第三节课");
        loginAs("13900006301");
        MyStudentActivity screen = (MyStudentActivity) start(new Intent(app(), MyStudentActivity.class));
        await(() -> visibleTexts(screen).contains("已购买课程(2）"));
        // 6302, 6303 and 6304 are 6301's students; 6302 and 6304 bought, leaving 6303 as the one
        // not bought.
        assertEquals("3", text(screen, R.id.my_student_num));
        assertTrue(visibleTexts(screen).contains("未购买课程(1）"));
        // Neither buyer is a partner; all students, third-lesson and second-lesson students by what they paid for.
        await(() -> tab(screen, 1).equals(Arrays.asList("微信名：买课丙", "微信名：买课甲")));
        await(() -> tab(screen, 2).equals(Arrays.asList("微信名：买课丙")));
        await(() -> tab(screen, 3).equals(Arrays.asList("微信名：买课甲")));
        // Tab 0 holds partner-level buyers; with no userLevel set, neither buyer appears there.
        assertEquals(Arrays.asList(), tab(screen, 0));
        click(screen, R.id.not_buy_linear);
        await(() -> visibleTexts(screen).contains("微信名：未买乙"));
        assertFalse(visibleTexts(screen).contains("微信名：别人丁"));
    }

    @Test
    public void levelSplit() {
        student("13900006501", "13900006502", "一级钻石", "");
        student("13900006501", "13900006503", "一级普通", "");
        student("13900006502", "13900006504", "二级钻石", "");
        STORE.userByMobile("13900006502").data.put("userLevel", 1);
        STORE.userByMobile("13900006504").data.put("userLevel", 1);
        // Type 1 lists direct students; only 6502 has level 1, while 6503 keeps its default level.
        StudentListActivity levelOne = studentList("13900006501", 1, 1);
        await(() -> "钻石会员(1)".equals(text(levelOne, R.id.title)));
        assertTrue(visibleTexts(levelOne).contains("微信名:一级钻石"));
        // Level two: students of the user's students, their name and mobile not shown.
        StudentListActivity levelTwo = studentList("13900006501", 2, 1);
        await(() -> "钻石会员(1)".equals(text(levelTwo, R.id.title)));
        assertTrue(visibleTexts(levelTwo).contains("微信名:二级钻石"));
        assertFalse(visibleTexts(levelTwo).toString().contains("13900006504"));
        // The partner tab holds buyers of partner levels only.
        buy("13900006503", "幸福课程第二节课");
        buy("13900006504", "幸福课程第二节课");
        MyStudentActivity screen = (MyStudentActivity) start(new Intent(app(), MyStudentActivity.class));
        await(() -> visibleTexts(screen).contains("已购买课程(2）"));
        // Both 6503 and 6504 bought, but only 6504 has a partner level, so the partner tab lists
        // it alone while the all tab lists both.
        await(() -> tab(screen, 0).equals(Arrays.asList("微信名：二级钻石")));
        await(() -> tab(screen, 1).equals(Arrays.asList("微信名：二级钻石", "微信名：一级普通")));
    }

    @Test
    public void keywordSearchAndEmptyResult() {
        student("13900006401", "13900006402", "甲", "陈明");
        student("13900006402", "13900006403", "乙", "陈亮");
        student("13900006499", "13900006404", "丙", "陈飞");
        NewStudentSearchActivity search = searchScreen("13900006401");
        // Real name, mobile, across both levels; never another user's students.
        assertEquals(Arrays.asList("微信名：乙", "微信名：甲"), search("陈", search));
        // The mobile fragment 06402 matches 6402 alone; 6403's mobile does not contain it.
        assertEquals(Arrays.asList("微信名：甲"), search("06402", search));
        assertEquals(Arrays.asList(), search("陈飞", search));
        assertTrue(visibleTexts(search).contains("没有找到相关学生"));
    }

    /** A new account registered with the inviter's code (the inviter made if new), its real name and, when given, a bound WeChat. */
    private static Store.User student(String inviter, String mobile, String wechatName, String realName) {
        // Creates the inviter first, since the invite needs an existing account whose code it
        // registers with.
        if (STORE.userByMobile(inviter) == null) {
            STORE.signIn(inviter);
        }
        Store.User user = STORE.invite(inviter, mobile);
        user.data.put("realName", realName);
        // With a null WeChat name no unionid is set, so the account counts as having no WeChat and
        // is not a follower.
        if (wechatName != null) {
            // Bound in settings (J15); the stand-in has no WeChat app to bind one here.
            user.data.put("unionid", "wx-" + mobile);
            user.data.put("wechatName", wechatName);
        }
        return user;
    }

    /** The account of this mobile orders a course of this name and pays for it. */
    private static JSONObject buy(String mobile, String goodsName) {
        JSONObject goods = new JSONObject();
        // The name's hash masked to 16 bits gives the same non-negative id (0 to 65535) for the
        // same course name in every call.
        goods.put("id", goodsName.hashCode() & 0xffff);
        goods.put("goodsName", goodsName);
        goods.put("goodsImg", "https://api.appserver.example/file/course.png");
        goods.put("goodsType", "1");
        goods.put("unitPrice", "99.00");
        return STORE.buy(mobile, goods);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The WeChat names listed on one sub-tab of the bought students, after the user swipes to it. */
    private static List<String> tab(MyStudentActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.student_viewpager);
        // Switches without animation, then idles so the page's fragment can load its rows.
        pager.setCurrentItem(index, false);
        idle(500);
        return wechatNames(((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView());
    }

    /** The rows' "微信名：" texts under the view. */
    private static List<String> wechatNames(View view) {
        List<String> names = new ArrayList<>();
        // Matches only the full-width colon used on the bought-students screen; rows written 微信名:
        // with a plain colon are not collected.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("微信名：")) {
            names.add(((TextView) view).getText().toString());
        }
        // Visits children in order, so names come back in the rows' on-screen order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(wechatNames(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }

    /** Taps the entry of the popup menu now shown. */
    private static void choose(String label) {
        // Reads the list inside the latest popup window the application has shown.
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                // Clicks with a null view; the loop does not break, so each entry with the label
                // is clicked.
                items.performItemClick(null, i, items.getItemIdAtPosition(i));
            }
        }
        idle(100);
    }

    private static ListView listIn(View view) {
        // Searches depth-first, stops descending once the view is itself a ListView, and returns
        // the first one found or null.
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** My students' search screen, opened from the search bar of my students. */
    private static NewStudentSearchActivity searchScreen(String mobile) {
        // Logs in before opening the screen, so the screen loads this user's students.
        loginAs(mobile);
        MyStudentActivity students = (MyStudentActivity) start(new Intent(app(), MyStudentActivity.class));
        click(students, R.id.search_bar);
        return next(students, NewStudentSearchActivity.class);
    }

    /** Searches the keyword and returns the WeChat names of the rows found. */
    private static List<String> search(String keyWord, NewStudentSearchActivity search) {
        type(search, R.id.search_edit, keyWord);
        click(search, R.id.search_go_btn);
        // Waits for the loading dialog shown by the search to close, which marks the answer as
        // handled.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle(100);
        return wechatNames(search.findViewById(R.id.recycler));
    }

    /** The students of one level, as MyPartnerActivity opens them for a partner row (STUDENT_TYPE and STUDENT_LEVEL). */
    private static StudentListActivity studentList(String mobile, int type, int level) {
        loginAs(mobile);
        // STUDENT_TYPE 1 lists direct students and 2 their students, as levelSplit checks;
        // STUDENT_LEVEL selects the level.
        return (StudentListActivity) start(new Intent(app(), StudentListActivity.class)
                .putExtra(StudentListActivity.STUDENT_TYPE, type).putExtra(StudentListActivity.STUDENT_LEVEL, level));
    }

    /** The promotion centre (推广赚钱) of a user of this level. */
    private static PTPActivity centre(String mobile, int level) {
        if (STORE.userByMobile(mobile) == null) {
            STORE.signIn(mobile);
        }
        // The level is written to the store before the login, so the logged-in user carries it
        // into the promotion centre.
        STORE.userByMobile(mobile).data.put("userLevel", level);
        loginAs(mobile);
        return (PTPActivity) start(new Intent(app(), PTPActivity.class));
    }
}
