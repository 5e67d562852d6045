/*
 * Drives the app's course and health-tip screens under Robolectric. Each test opens an activity by
 * intent or by a tap, polls its visible texts with await, and checks which activity is started
 * next. Purchases are put straight into BackendServer.STORE under the same mobile number passed to
 * loginAs, and each test logs in with its own number. The static helpers at the end walk view
 * trees: shownList finds a visible list by id, find finds the first view of a class, and
 * collectTexts gathers dialog texts. goods builds the course record that both the intent extras
 * and STORE.buy take.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.ui.activity.CourseDetailActivity;
import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.ui.activity.CourseListActivity;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.ui.activity.HealthCareDetailActivity;
import com.miredex.lee.fudao.ui.activity.HealthCareListActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.MyCourseActivity;
import com.miredex.lee.fudao.ui.activity.StudyDetailActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J37-J43: course lists, a course's introduction, studying, my courses and the health-tips courses. */
public class CourseTest extends AppTestCase {

    @Test
    public void j37CourseLists() {
        MainActivity main = main();
        // Menu positions 5 and 7 are adapter positions in menu_recycler, so any reordering of the
        // home menu breaks both lookups.
        CourseListActivity men = next(homeMenu(main, 5), CourseListActivity.class);
        await(() -> visibleTexts(men).contains("男性幸福课程 第一节"));
        assertTrue(visibleTexts(men).contains("男性课程"));
        assertTrue(visibleTexts(men).contains("￥99.00"));
        // The first lesson's row: name, price, market price.
        java.util.List<String> texts = visibleTexts(men);
        // The test expects the market price two texts after the lesson's name, with the price
        // between them: if the name is at index k, the price is at k+1 and the market price at
        // k+2, so a change to the row's view order breaks this index.
        assertEquals("市场价:￥199.00", texts.get(texts.indexOf("男性幸福课程 第一节") + 2));
        CourseListActivity women = next(homeMenu(main, 7), CourseListActivity.class);
        await(() -> visibleTexts(women).contains("女性幸福课程 第二节"));
        assertFalse(visibleTexts(women).contains("男性幸福课程 第一节"));
        // Row 1 of the women's list is expected to open goods 11 with type 5, the values the
        // intro's extras are checked against below.
        tapRow(women, R.id.course_recycler, 1);
        CourseIntroActivity intro = next(women, CourseIntroActivity.class);
        assertEquals("11", intro.getIntent().getStringExtra("goodsId"));
        assertEquals("5", intro.getIntent().getStringExtra("goodsType"));
    }

    @Test
    public void j38CourseIntroPurchaseState() {
        // With no user logged in, the buy button offers login, and tapping it goes to the login
        // screen.
        CourseIntroActivity intro = intro(1, "1");
        shows(intro, "+ 去登录");
        assertTrue(visibleTexts(intro).contains("男性幸福课程 第一节"));
        click(intro, R.id.tobuy);
        next(intro, WxLoginActivity.class);

        // Logging in changes only what later screens load, so each purchase state is checked on a
        // newly started introduction.
        loginAs("13800003801");
        CourseIntroActivity notBought = intro(1, "1");
        shows(notBought, "+ 去购买");
        assertTrue(visibleTexts(notBought).contains("￥99.00"));
        click(notBought, R.id.tobuy);
        next(notBought, DeterOrderActivity.class);
        // Lesson four is blocked by a dialog rather than an order screen while lesson three is not
        // bought, and R.id.deter closes that dialog.
        CourseIntroActivity fourth = intro(4, "1");
        shows(fourth, "+ 去购买");
        click(fourth, R.id.tobuy);
        assertTrue(dialogTexts().contains("请先购买第三节课!"));
        dialogButton(R.id.deter);

        // The purchase is made for the same mobile as loginAs, which is what turns the button into
        // "+ 加入学习".
        BackendServer.STORE.buy("13800003801", goods(1, "男性幸福课程 第一节", "99.00", "1"));
        CourseIntroActivity bought = intro(1, "1");
        shows(bought, "+ 加入学习");
        click(bought, R.id.tobuy);
        next(bought, StudyDetailActivity.class);
    }

    @Test
    public void j39CourseDetailPage() {
        loginAs("13800003901");
        Intent intent = new Intent(app(), CourseDetailActivity.class);
        // This screen takes its goodsId extra as a GoodsModel rather than a string, so the
        // JSONObject is written out and parsed back into the model.
        intent.putExtra("goodsId", JSON.parseObject(goods(11, "女性幸福课程 第一节", "99.00", "5").toJSONString(), GoodsModel.class));
        CourseDetailActivity detail = (CourseDetailActivity) start(intent);
        // The page URL is expected to end with the goods id, 11 here.
        await(() -> "https://m.course-app.example/womanList/11".equals(web(detail).getUrl()));
        await(() -> visibleTexts(detail).contains("去购买"));
        click(detail, R.id.buy_btn);
        next(detail, DeterOrderActivity.class);
    }

    @Test
    public void j40StudyBoughtCourse() {
        String mobile = "13800004001";
        loginAs(mobile);
        // Only lesson two is bought, so lesson two is refused for order and lesson one for
        // purchase.
        BackendServer.STORE.buy(mobile, goods(2, "男性幸福课程 第二节", "199.00", "1"));
        // Lesson two before lesson one: the earlier lesson comes first.
        StudyDetailActivity second = study(intro(2, "1"));
        await(() -> dialogTexts().contains("男性幸福课程 第二节\n请先学习该课程的前面课程!"));
        dialogButton(R.id.got);
        // Tapping got closes the study screen as well as the dialog.
        assertTrue(second.isFinishing());
        // Lesson one is not bought: buy first.
        Intent intent = new Intent(app(), StudyDetailActivity.class);
        // Started directly, since an unbought course's introduction would offer buying, not
        // studying.
        intent.putExtra("goodsId", JSON.parseObject(goods(1, "男性幸福课程 第一节", "99.00", "1").toJSONString(), GoodsModel.class));
        StudyDetailActivity notBought = (StudyDetailActivity) start(intent);
        await(() -> dialogTexts().contains("男性幸福课程 第一节\n请先购买此课程"));
        dialogButton(R.id.got);
        next(notBought, DeterOrderActivity.class);

        BackendServer.STORE.buy(mobile, goods(1, "男性幸福课程 第一节", "99.00", "1"));
        StudyDetailActivity first = study(intro(1, "1"));
        // The learn URL joins the id and the goodsNo from goods(): id 1 gives N000001.
        await(() -> "https://m.courses.example/learnClass/1/N000001".equals(web(first).getUrl()));
        StudyDetailActivity again = study(intro(2, "1"));
        await(() -> "https://m.courses.example/learnClass/2/N000002".equals(web(again).getUrl()));
    }

    @Test
    public void j41MyCoursesAndLearnTime() {
        String mobile = "13800004101";
        loginAs(mobile);
        BackendServer.STORE.buy(mobile, goods(11, "女性幸福课程 第一节", "99.00", "5"));
        BackendServer.STORE.buy(mobile, goods(12, "女性幸福课程 第二节", "199.00", "5"));
        // Type 5 courses use womanClass and W-prefixed numbers: for id 12 the number is W000002,
        // since 12 % 10 is 2.
        StudyDetailActivity study = study(intro(11, "5"));
        await(() -> "https://m.courses.example/womanClass/11/W000001".equals(web(study).getUrl()));
        StudyDetailActivity second = study(intro(12, "5"));
        await(() -> "https://m.courses.example/womanClass/12/W000002".equals(web(second).getUrl()));
        // 10 and 12 minutes studied today, in all and today alike.
        MainActivity main = main();
        click(main, R.id.online_course);
        await(() -> visibleTexts(main).contains("女性幸福课程 第一节"));
        assertTrue(visibleTexts(main).contains("已学习"));
        // 22 is 10 + 12, shown once as the total and once for today, so exactly two texts equal
        // it.
        assertEquals(2, visibleTexts(main).stream().filter("22 分钟"::equals).count());
        // Only the rank's format is checked, not its number.
        assertTrue(visibleTexts(main).stream().anyMatch(t -> t.matches("第 \\d+ 名")));
        tapRow(main, R.id.course_recycler, 1);
        assertEquals("11", next(main, CourseIntroActivity.class).getIntent().getStringExtra("goodsId"));
        click(main, R.id.mime);
        click(main, R.id.my_course_linear);
        MyCourseActivity mine = next(main, MyCourseActivity.class);
        await(() -> visibleTexts(mine).stream().filter("22 分钟"::equals).count() == 2);
        // The user comes back to the main screen and leaves it before the course tab's answer comes: it is dropped.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        left.pause().resume().pause().stop().destroy();
        settle();
    }

    @Test
    public void j42HealthTipsList() {
        MainActivity main = main();
        RecyclerView home = main.findViewById(R.id.home_recycler);
        // Scrolling to the last item lays out the view holding more_health_care so that click can
        // find it.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        click(main, R.id.more_health_care);
        HealthCareListActivity list = next(main, HealthCareListActivity.class);
        await(() -> visibleTexts(list).contains("养生小课堂：睡个好觉"));
        assertTrue(visibleTexts(list).contains("养生小课堂：吃出健康"));
        tapHealthTip(list, 0);
        HealthCareDetailActivity detail = next(list, HealthCareDetailActivity.class);
        assertTrue(visibleTexts(detail).contains("养生小课堂：睡个好觉"));
    }

    @Test
    public void j43HealthTipWatchReadRate() {
        HealthCareListActivity list = (HealthCareListActivity) start(new Intent(app(), HealthCareListActivity.class));
        await(() -> visibleTexts(list).contains("养生小课堂：吃出健康"));
        tapHealthTip(list, 1);
        HealthCareDetailActivity tourist = next(list, HealthCareDetailActivity.class);
        ((ViewPager) tourist.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle(100);
        click(tourist, R.id.submit_comment);
        next(tourist, WxLoginActivity.class);

        loginAs("13800004301");
        // The list from before login is reused, but a new detail screen is started so that it
        // loads as the logged-in user.
        tapHealthTip(list, 1);
        HealthCareDetailActivity detail = next(list, HealthCareDetailActivity.class);
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        await(() -> visibleTexts(detail).contains("有0人评价"));
        // The empty comment page has answered, so its toast can't come after the comment's.
        await(() -> "没有更多了".equals(toast()));
        click(detail, R.id.submit_comment);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_et)).setText("讲得很实用");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        await(() -> "评价成功".equals(toast()));
        await(() -> visibleTexts(detail).contains("有1人评价"));
        assertTrue(visibleTexts(detail).contains("讲得很实用"));
        assertTrue(visibleTexts(detail).contains("5.0"));
        // The views and the rating show in the list.
        HealthCareListActivity again = (HealthCareListActivity) start(new Intent(app(), HealthCareListActivity.class));
        // The test expects both detail openings above, the tourist's and the logged-in one, to
        // count as views.
        await(() -> visibleTexts(again).contains("2人学过"));
        assertTrue(visibleTexts(again).contains("5.0"));
    }

    @Test
    public void j43PaidHealthTipShowsItsPrice() {
        // unitPrice "12.50" is expected to show as the number 12.5, without the trailing zero.
        HealthCareDataModel tip = JSON.parseObject("{\"id\":201,\"goodsName\":\"养生小课堂：睡个好觉\",\"unitPrice\":\"12.50\"}", HealthCareDataModel.class);
        Activity detail = start(new Intent(app(), HealthCareDetailActivity.class).putExtra("HEALTH_CARE_MODEL", tip));
        idle(100);
        assertTrue(visibleTexts(detail).contains("12.5"));
    }

    /** The main screen after a later start (guide seen). */
    static MainActivity main() {
        return (MainActivity) start(new Intent(app(), MainActivity.class));
    }

    /** Taps the home menu's item at this position; returns the activity that opens the next screen. */
    static Activity homeMenu(MainActivity main, int position) {
        tapRow(main, R.id.menu_recycler, position);
        return main;
    }

    /** Taps the row at this adapter position of the shown list with this id. */
    static void tapRow(Activity activity, int list, int position) {
        // The first idle lets pending data and layout land. After scrollToPosition another idle is
        // needed, or findViewHolderForAdapterPosition returns null for a row not yet bound.
        idle(100);
        // A shown list is searched for because views hidden in other tabs can share this id.
        RecyclerView recycler = shownList(activity.getWindow().getDecorView(), list);
        recycler.scrollToPosition(position);
        idle(100);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /**
     * Clicks health_care_root inside the row rather than the row itself. There is no scrolling, so
     * only rows already laid out can be tapped.
     */
    private static void tapHealthTip(HealthCareListActivity list, int position) {
        idle(100);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.health_care_root).performClick();
    }

    private static RecyclerView shownList(View view, int id) {
        // Depth-first: a view with the id that is not shown is passed over, but its children are
        // still searched.
        if (view.getId() == id && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        // Null means no shown view has the id, and tapRow then throws on it.
        return null;
    }

    /** A course's introduction, opened as the lists open it. */
    static CourseIntroActivity intro(int goodsId, String goodsType) {
        Intent intent = new Intent(app(), CourseIntroActivity.class);
        // The id goes in as a string here, unlike the detail screens, which take a GoodsModel.
        intent.putExtra("goodsId", String.valueOf(goodsId));
        intent.putExtra("goodsType", goodsType);
        return (CourseIntroActivity) start(intent);
    }

    /** Waits until the introduction has its course and its purchase check (the progress dialog closed) and the buy button reads this label. */
    static void shows(CourseIntroActivity intro, String label) {
        // A text ending in "人已参与" marks the course as loaded, and no dialog still showing marks
        // the purchase check as done.
        await(() -> visibleTexts(intro).contains(label) && visibleTexts(intro).stream().anyMatch(t -> t.endsWith("人已参与"))
                && ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    /** "+ 加入学习" on a bought course's introduction. */
    static StudyDetailActivity study(CourseIntroActivity intro) {
        shows(intro, "+ 加入学习");
        click(intro, R.id.tobuy);
        return next(intro, StudyDetailActivity.class);
    }

    /** A catalogue course as the app and Store.buy read it. */
    static JSONObject goods(int id, String name, String price, String type) {
        JSONObject goods = new JSONObject();
        goods.put("id", id);
        goods.put("goodsName", name);
        goods.put("unitPrice", price);
        goods.put("goodsType", type);
        // The prefix is W00000 for type 5 and N00000 otherwise, plus the id's last digit: id 11
        // gives W000001 and id 2 gives N000002.
        goods.put("goodsNo", (type.equals("5") ? "W00000" : "N00000") + (id % 10));
        return goods;
    }

    static WebView web(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    private static <T> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the match returned is the first in
        // tree order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the dialogs showing. */
    static java.util.List<String> dialogTexts() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and later closed are skipped, and the texts of all open
            // dialogs are joined in one list.
            if (dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** Taps the button with this id on the dialog showing it. */
    static void dialogButton(int id) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The button must be found and also shown, so a hidden view with the same id is
            // skipped, and only the first match is clicked.
            if (dialog.isShowing() && dialog.findViewById(id) != null && dialog.findViewById(id).isShown()) {
                dialog.findViewById(id).performClick();
                idle(100);
                return;
            }
        }
        // The resource entry name makes the failure name the missing button.
        throw new AssertionError("no dialog shows " + app().getResources().getResourceEntryName(id));
    }

    private static void collectTexts(View view, java.util.List<String> texts) {
        // Every TextView subclass, buttons and edit fields included, adds its text, whether it is
        // visible or not.
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
