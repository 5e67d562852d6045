/*
 * Robolectric tests of the home feed, the pages and screens it opens, the welcome gift coupon and
 * the red packet flow, run on a very tall screen. Each test starts the app through main(): launch,
 * wait for the splash to start MainActivity, then take that activity. Taps are simulated by
 * finding shown text and walking up to the view or list that takes it. Opened screens are either
 * started with next() or only inspected as intents with opened(). Red packets are grabbed through
 * the web page's script interface, then the dialog's open button, then waiting for the screen that
 * opens.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.model.redpacket.RedPacketRankDataModel;
import com.miredex.lee.fudao.ui.activity.AuthorityAnswerActivity;
import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.ui.activity.CourseListActivity;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.ui.activity.FudaoBookActivity;
import com.miredex.lee.fudao.ui.activity.FudaoLiveActivity;
import com.miredex.lee.fudao.ui.activity.HealthCareDetailActivity;
import com.miredex.lee.fudao.ui.activity.HealthCareListActivity;
import com.miredex.lee.fudao.ui.activity.LoginTipsActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.MyCouponsActivity;
import com.miredex.lee.fudao.ui.activity.NewsActivity;
import com.miredex.lee.fudao.ui.activity.OpenRedPacketActivity;
import com.miredex.lee.fudao.ui.activity.RedPacketRankActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.adapter.RedPacketRankAdapter;
import com.miredex.lee.fudao.ui.fragment.HomeFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J28-J36, J94-J97: the home feed and the pages it opens, the welcome gift coupons and the red packets. */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTest extends AppTestCase {

    /**
     * Enables AppTestCase's welcomeGifts option for every test in this class; the tests that sign
     * in wait for the gift pop-up with giftPopUp before going on.
     */
    @Override
    protected boolean welcomeGifts() {
        return true;
    }

    @Test
    public void j28HomeFeed() {
        MainActivity main = main();
        RecyclerView partners = main.findViewById(R.id.partner_list);
        // The feed's lists answer in any order, so the test waits until every one has shown.
        List<String> feed = Arrays.asList("距结束:", "男性课程", "购买男性课程", "客服咨询", "男性幸福课程 第一节", "女性幸福课程 第一节",
                "第二节", "女性第二节", "女性课程", "养生小课堂：睡个好觉", "养生小课堂：吃出健康");
        // Both lists are waited for in one condition: the feed texts and all four partner cards.
        await(() -> visibleTexts(main).containsAll(feed) && partners.getAdapter().getItemCount() == 4);
        // The banner view's first child is its ViewPager, which here holds 3 pages.
        assertEquals(3, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

        // A tap on a banner page hands its position to the home tab.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Banner position 1 is a course (goodsId 11, goodsType 5); position 2 is the red-packet
        // web page.
        home.OnBannerClick(1);
        // opened only reads the intent and does not start the screen, so the main screen stays
        // current for the next tap.
        Intent intent = opened(main, CourseIntroActivity.class);
        assertEquals("11", intent.getStringExtra("goodsId"));
        assertEquals("5", intent.getStringExtra("goodsType"));
        home.OnBannerClick(2);
        assertEquals("https://m.example/redpacket", opened(main, WebActivity.class).getStringExtra("WEB_URL"));
        tap(main, "男性幸福课程 第一节");
        assertEquals("1", opened(main, CourseIntroActivity.class).getStringExtra("goodsId"));
        tap(main, "女性第二节");
        assertEquals("12", opened(main, CourseIntroActivity.class).getStringExtra("goodsId"));
        tap(main, "女性课程");
        assertEquals("7", opened(main, CourseListActivity.class).getStringExtra("COURSE_TYPE"));
        tap(main, "养生小课堂：睡个好觉");
        assertEquals(201, ((HealthCareDataModel) opened(main, HealthCareDetailActivity.class)
                .getSerializableExtra("HEALTH_CARE_MODEL")).getId());
        click(main, R.id.more_health_care);
        opened(main, HealthCareListActivity.class);
        // A card of the carousel: its partner goes to checkout.
        String partner = new String[]{"白银合伙人", "黄金合伙人", "铂金合伙人", "钻石合伙人"}[partners.getChildAdapterPosition(partners.getChildAt(0))];
        partners.getChildAt(0).performClick();
        assertEquals(partner, ((GoodsModel) opened(main, DeterOrderActivity.class).getSerializableExtra("goodsId")).getGoodsName());
        click(main, R.id.redpacket_detail);
        opened(main, RedPacketRankActivity.class);
    }

    @Test
    public void j29InfoPages() {
        MainActivity main = main();
        tap(main, "公司介绍");
        WebActivity web = next(main, WebActivity.class);
        // The shadow's last loaded URL is the page the screen gave its web view.
        assertEquals("https://m.example/groupprofile", shadowOf(page(web)).getLastLoadedUrl());
        assertTrue(visibleTexts(web).contains("公司介绍"));
        // A tourist has no share button.
        assertFalse(web.findViewById(R.id.share).isShown());
        tap(main, "课程介绍");
        assertEquals("https://mp.weixin.qq.com/s/y4UXVAJV7kZbgzSVJNS9Yw", shadowOf(page(next(main, WebActivity.class))).getLastLoadedUrl());
        click(main, R.id.teacher_intro);
        web = next(main, WebActivity.class);
        assertEquals("https://m.example/teacherIntroduction", shadowOf(page(web)).getLastLoadedUrl());
        assertTrue(visibleTexts(web).contains("导师介绍"));
    }

    @Test
    public void j30WebPage() {
        // The token returned for this user is kept to play back as the page's answer.
        String token = loginAs("13800003001").getAuthorization();
        MainActivity main = main();
        // Waiting for the gift pop-up first keeps it from being the latest dialog when the share
        // dialog is checked later.
        giftPopUp();
        // The banners answer apart from the countdown.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The countdown text and the three banner pages arrive separately, so both are awaited.
        await(() -> visibleTexts(main).contains("距结束:") && banners.getAdapter().getCount() == 3);
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).OnBannerClick(2);
        WebActivity web = next(main, WebActivity.class);
        WebView page = page(web);
        assertEquals("https://m.example/redpacket", shadowOf(page).getLastLoadedUrl());
        assertTrue(visibleTexts(web).contains("福道红包节"));
        // The token goes into the page's sessionStorage as it loads and is read back; links open in place.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals("sessionStorage.getItem('token');", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.example/redpacket/rules");
        assertEquals("https://m.example/redpacket/rules", shadowOf(page).getLastLoadedUrl());
        // Once the page holds the token, the page the screen was given is loaded again.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(JSON.toJSONString(token));
        assertEquals("https://m.example/redpacket", shadowOf(page).getLastLoadedUrl());
        click(web, R.id.share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((WebActivity) shadowOf(page).getJavascriptInterface("fdjs")).openRedPacket();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.open_red_packet_iv));
        // An outside page, such as a link in a post, gets no token.
        WebView outside = page((WebActivity) start(new Intent(app(), WebActivity.class).putExtra(WebActivity.WEB_URL, "https://www.outside.org/post")));
        shadowOf(outside).getWebChromeClient().onProgressChanged(outside, 100);
        // A page on another host triggers no script, so nothing was evaluated.
        assertNull(shadowOf(outside).getLastEvaluatedJavascript());

        // With only a title and no URL, the screen shows the missing-link toast.
        start(new Intent(app(), WebActivity.class).putExtra(WebActivity.WEB_TITLE, "资讯"));
        assertEquals(app().getString(R.string.http_link_not_exist), toast());
    }

    @Test
    public void j31WelcomeGift() {
        loginAs("13800003101");
        MainActivity main = main();
        Dialog gift = giftPopUp();
        gift.findViewById(R.id.coupons_img).performClick();
        // The tap goes to the server, so the test waits for the success toast.
        await(() -> ShadowToast.showedToast("领取成功"));
        assertFalse(gift.isShowing());
        List<JSONObject> coupons = BackendServer.STORE.coupons("13800003101");
        assertEquals(1, coupons.size());
        // One coupon row is stored, with gift_code WELCOME50 and coupon_state 1.
        assertEquals("WELCOME50", coupons.get(0).getString("gift_code"));
        assertEquals(1, coupons.get(0).getIntValue("coupon_state"));
        // It is now in My coupons, ready to use.
        click(main, R.id.mime);
        tap(main, "我的优惠券");
        MyCouponsActivity mine = next(main, MyCouponsActivity.class);
        await(() -> visibleTexts(mine).contains("新人礼券"));
        assertTrue(visibleTexts(mine).containsAll(Arrays.asList("￥50.0", "满99.0元可用", mine.getString(R.string.coupon_quick_use))));
    }

    @Test
    public void j32GrabRedPacket() {
        loginAs("13800003201");
        MainActivity main = main();
        giftPopUp();
        await(() -> visibleTexts(main).contains("距结束:"));
        // The countdown row opens the red-packet dialog; open() then taps its button.
        click(main, R.id.count_down_rela);
        open(main);
        OpenRedPacketActivity opened = next(main, OpenRedPacketActivity.class);
        // balance2 holds the red packet money credited to the user.
        String money = BackendServer.STORE.userByMobile("13800003201").data.getString("balance2");
        assertTrue(new BigDecimal(money).signum() > 0);
        assertTrue(visibleTexts(opened).contains(money + "元"));
        assertTrue(visibleTexts(opened).contains("福气满满，恭喜发财"));
        // Pulled down, the home row names the newest grab.
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_view)).autoRefresh();
        // Double.parseDouble drops trailing zeros, so a stored "1.50" reads "1.5", matching the
        // home row's text; the mobile shows as "138*...".
        String line = "138*... 成功领取红包 " + Double.parseDouble(money) + " 元";
        await(() -> visibleTexts(main).contains(line));
    }

    @Test
    public void j33RedPacketRank() {
        for (String mobile : new String[]{"13800003301", "13800003302", "13800003303"}) {
            // Each grab must reach OpenRedPacketActivity, so all three packets exist before the
            // ranking loads.
            next(grab(mobile), OpenRedPacketActivity.class);
        }
        MainActivity main = main();
        await(() -> visibleTexts(main).contains("距结束:"));
        click(main, R.id.redpacket_detail);
        RedPacketRankActivity rank = next(main, RedPacketRankActivity.class);
        RecyclerView list = rank.findViewById(R.id.redpacket_rank_recycler);
        await(() -> visibleTexts(rank).contains("138****3303"));
        List<RedPacketRankDataModel> rows = ((RedPacketRankAdapter) list.getAdapter()).getData();
        // The ranking must be sorted by money, highest first.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getMoney() >= rows.get(i).getMoney());
        }
        for (String mobile : new String[]{"13800003301", "13800003302", "13800003303"}) {
            // The mask keeps the first 3 digits and those from index 7: 13800003303 becomes
            // 138****3303.
            String name = mobile.substring(0, 3) + "****" + mobile.substring(7);
            assertTrue(visibleTexts(rank).contains(name));
            double money = BackendServer.STORE.userByMobile(mobile).data.getDoubleValue("balance2");
            // Each masked name must have a row with exactly the amount credited to that user.
            assertTrue(rows.stream().anyMatch(row -> name.equals(row.getName()) && row.getMoney() == money));
        }
    }

    @Test
    public void j34CustomerService() {
        MainActivity main = main();
        tap(main, "客服咨询");
        // A tourist tapping customer service is sent to WxLoginActivity.
        next(main, WxLoginActivity.class);
        loginAs("13800003401");
        MainActivity signedIn = main();
        // The floating button, shown for the home screen's first 3 s, has a picture a finger can reach.
        View floating = signedIn.findViewById(R.id.new_msg_iv);
        // measure(0, 0) passes UNSPECIFIED for both sides, so the measured height is the picture's
        // own size and does not depend on its parent.
        floating.measure(0, 0);
        assertTrue(floating.getMeasuredHeight() > 0 && floating.hasOnClickListeners());
        tap(signedIn, "客服咨询");
        assertEquals("在线客服暂不可用，请稍后再试", toast());
        click(signedIn, R.id.ivCustomServiceH);
        // The unread badge stays hidden after the service button is tapped.
        assertFalse(signedIn.findViewById(R.id.msg_num_iv).isShown());
    }

    @Test
    public void j35LiveCentre() {
        MainActivity main = main();
        tap(main, "直播");
        FudaoLiveActivity live = next(main, FudaoLiveActivity.class);
        await(() -> visibleTexts(live).contains("夫妻沟通直播回放"));
        // The first broadcast is the banner; the grid shows the others.
        assertEquals(1, ((ViewPager) ((ViewGroup) live.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertFalse(visibleTexts(live).contains("幸福家庭公开课"));
        assertTrue(visibleTexts(live).contains("亲子教育直播回放"));
        assertFalse(live.findViewById(R.id.share).isShown());
        tap(live, "夫妻沟通直播回放");
        WebActivity web = next(live, WebActivity.class);
        assertEquals("https://m.app.example/live/402", shadowOf(page(web)).getLastLoadedUrl());
    }

    @Test
    public void j36BookPage() {
        MainActivity main = main();
        // A height above zero needs the tall screen from @Config to lay out an entry this far down
        // the feed.
        assertTrue(main.findViewById(R.id.fudao_book).getHeight() > 0);
        click(main, R.id.fudao_book);
        FudaoBookActivity book = next(main, FudaoBookActivity.class);
        assertTrue(visibleTexts(book).contains(book.getString(R.string.fudao_book)));
        click(book, R.id.back);
        assertTrue(book.isFinishing());
    }

    @Test
    public void j94NewsList() {
        MainActivity main = main();
        // The news entry, like the book entry, is laid out only because the screen is 3000dp tall.
        assertTrue(main.findViewById(R.id.news).getHeight() > 0);
        click(main, R.id.news);
        NewsActivity news = next(main, NewsActivity.class);
        // The news list loads from the server, so the first title is awaited before the second is
        // checked.
        await(() -> visibleTexts(news).contains("幸福家庭讲师团走进社区"));
        assertTrue(visibleTexts(news).contains("福道文化春季公开课开课"));
        tap(news, "福道文化春季公开课开课");
        WebActivity web = next(news, WebActivity.class);
        assertEquals("https://m.example/news/501", shadowOf(page(web)).getLastLoadedUrl());
        assertTrue(visibleTexts(web).contains("福道文化春季公开课开课"));
    }

    @Test
    public void j95AuthorisedAnswers() {
        // No screen opens it (the home menu has no tenth entry).
        AuthorityAnswerActivity answers = (AuthorityAnswerActivity) start(new Intent(app(), AuthorityAnswerActivity.class));
        await(() -> visibleTexts(answers).contains("如何申请成为授权讲师？"));
        tap(answers, "授权讲师需要具备哪些条件？");
        // Tapping an answer opens it in WebActivity at its own page.
        assertEquals("https://m.example/answer/601", shadowOf(page(next(answers, WebActivity.class))).getLastLoadedUrl());
    }

    @Test
    public void j96OpenedRedPacket() {
        OpenRedPacketActivity opened = next(grab("13800009601"), OpenRedPacketActivity.class);
        String money = BackendServer.STORE.userByMobile("13800009601").data.getString("balance2");
        assertTrue(visibleTexts(opened).containsAll(Arrays.asList("红包详情", money + "元", "福气满满，恭喜发财")));
        click(opened, R.id.look_red_packet_rank);
        RedPacketRankActivity rank = next(opened, RedPacketRankActivity.class);
        // Opening the ranking finishes the opened-packet screen.
        assertTrue(opened.isFinishing());
        await(() -> visibleTexts(rank).contains("138****9601"));
    }

    @Test
    public void j97LoginTips() {
        // No screen opens it.
        Activity tips = start(new Intent(app(), LoginTipsActivity.class));
        click(tips, R.id.submit);
        next(tips, WxLoginActivity.class);
        assertTrue(tips.isFinishing());
    }

    @Test
    public void redPacketTakenOrNoneLeft() {
        // The first grab credits the user; the later checks compare against this amount.
        next(grab("13900003201"), OpenRedPacketActivity.class);
        String money = BackendServer.STORE.userByMobile("13900003201").data.getString("balance2");
        // A second grab: already opened; "look" shows the packet drawn before, and nothing more is credited.
        WebActivity web = grab("13900003201");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second grab's dialog shows the "already opened" state string.
        assertEquals(web.getString(R.string.had_open), ((TextView) dialog.findViewById(R.id.state)).getText().toString());
        dialog.findViewById(R.id.look_red_packet_detail).performClick();
        assertTrue(visibleTexts(next(web, OpenRedPacketActivity.class)).contains(money + "元"));
        // The balance is unchanged, so nothing more was credited.
        assertEquals(money, BackendServer.STORE.userByMobile("13900003201").data.getString("balance2"));

        // A pool of one packet: the first grab takes it all, the next finds none left.
        Object pool = BackendServer.STORE.putCatalogue("redPacket", JSON.parseObject("{\"id\": 2, \"total\": 8.88, \"count\": 1,"
                + " \"startTime\": \"2026-01-01 00:00:00\", \"endTime\": \"2099-12-31 23:59:59\"}"));
        try {
            next(grab("13900003202"), OpenRedPacketActivity.class);
            // With a count of 1, the only packet is the whole 8.88.
            assertEquals("8.88", BackendServer.STORE.userByMobile("13900003202").data.getString("balance2"));
            web = grab("13900003203");
            dialog = ShadowDialog.getLatestDialog();
            assertEquals(web.getString(R.string.red_packet_had_over), ((TextView) dialog.findViewById(R.id.state)).getText().toString());
            dialog.findViewById(R.id.look_red_packet_detail).performClick();
            next(web, RedPacketRankActivity.class);
            // The third user finds none left, the dialog's look button leads to the ranking, and
            // balance2 stays 0.00.
            assertEquals("0.00", BackendServer.STORE.userByMobile("13900003203").data.getString("balance2"));
        } finally {
            BackendServer.STORE.putCatalogue("redPacket", pool);
        }
    }

    @Test
    public void welcomeGiftOnlyOnce() {
        loginAs("13900003101");
        main();
        Dialog gift = giftPopUp();
        // Tapped twice before the answer: one coupon, the second receipt is refused.
        gift.findViewById(R.id.coupons_img).performClick();
        gift.findViewById(R.id.coupons_img).performClick();
        await(() -> ShadowToast.showedToast("领取成功") && ShadowToast.showedToast("您已领取过该礼券"));
        assertEquals(1, BackendServer.STORE.coupons("13900003101").size());
        // The next start shows no pop-up.
        MainActivity main = main();
        await(() -> visibleTexts(main).contains("距结束:"));
        // One second of real time gives a pop-up the chance to appear before the latest dialog is
        // checked.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog opened since the gift dialog, or the latest one has no gift image.
        assertTrue(latest == gift || latest.findViewById(R.id.coupons_img) == null);
    }

    /** The welcome gift pop-up, once the home screen shows it (to a user who has not received the gift). */
    private static Dialog giftPopUp() {
        // The latest dialog must be showing and contain the gift image; other dialogs are not
        // taken for the pop-up.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.coupons_img) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the open button of the red-packet dialog just shown and waits for the grab's answer. */
    private static void open(Activity host) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing earlier start requests makes the peek below see only what the grab starts.
        forgetStarted(host);
        dialog.findViewById(R.id.open_red_packet_iv).performClick();
        // The animation runs until the answer comes; the grab goes out on its second round.
        await(() -> {
            // Each poll advances the looper by 125 ms so the animation and the answer can
            // progress.
            idle(125);
            return shadowOf(host).peekNextStartedActivity() != null || dialog.findViewById(R.id.state_red_packet_end).isShown();
        });
    }

    /** This mobile's user opens the red packet of the activity page (its fdjs.openRedPacket call); returns the page. */
    private static WebActivity grab(String mobile) {
        // Signing in first makes the page's grab count for this mobile.
        loginAs(mobile);
        WebActivity web = (WebActivity) start(new Intent(app(), WebActivity.class)
                .putExtra(WebActivity.WEB_TITLE, "福道红包节").putExtra(WebActivity.WEB_URL, "https://m.example/redpacket"));
        ((WebActivity) shadowOf(page(web)).getJavascriptInterface("fdjs")).openRedPacket();
        open(web);
        return web;
    }

    private static MainActivity main() {
        // GUIDE_STATE is stored as 1 before launch.
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
        // Start requests from the launch are dropped, and 1500 ms pass, before the test waits for
        // the splash's next start.
        forgetStarted(splash);
        idle(1500);
        // A signed-in user's profile and IM login come first.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }

    /** Drops the screens asked for so far (the main screen asks for the storage permission). */
    private static void forgetStarted(Activity activity) {
        // Both the condition and the body take an intent off the queue, so each round drops up to
        // two; the loop stops at the first null.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
    }

    /** The next screen the activity asked for, which must be of the given class, without starting it. */
    private static Intent opened(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent, so each start can be checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the shown text: the list row or the view around it that takes the tap. */
    private static void tap(Activity activity, String text) {
        idle(100);
        View view = shownText(activity.getWindow().getDecorView(), text);
        assertNotNull("no shown text " + text, view);
        // The walk goes up the parents until a parent is no longer a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A row of an AdapterView takes the tap through performItemClick at its position; this
            // is tried before looking for click listeners.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
                idle(100);
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                idle(100);
                return;
            }
        }
        // No ancestor is a list row or has a click listener, so the test fails.
        fail("nothing takes a tap on " + text);
    }

    /** The web view under WebActivity's X5 view (X5 runs on the system web view here). */
    private static WebView page(WebActivity web) {
        // linear_web's first child is the wrapping web view; its getView returns the platform
        // WebView that the shadows can inspect.
        return (WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(R.id.linear_web)).getChildAt(0)).getView();
    }
}
