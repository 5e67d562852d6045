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
import com.miredex.lee.fudao.ui.activity.NewsActivity;
import com.miredex.lee.fudao.ui.activity.OpenRedPacketActivity;
import com.miredex.lee.fudao.ui.activity.RedPacketRankActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.fragment.HomeFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J28-J36, J94-J97: the home feed and the pages it opens, the welcome gift coupons and the red packets. */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTest extends AppTestCase {

    @Test
    public void j28HomeFeed() {
        MainActivity main = main();
        RecyclerView partners = main.findViewById(R.id.partner_list);
        await(() -> visibleTexts(main).contains("距结束:") && visibleTexts(main).contains("男性课程")
                && partners.getAdapter().getItemCount() == 4);
        List<String> texts = visibleTexts(main);
        for (String text : new String[]{"购买男性课程", "客服咨询", "男性幸福课程 第一节", "女性幸福课程 第一节", "第二节",
                "女性第二节", "女性课程", "养生小课堂：睡个好觉", "养生小课堂：吃出健康"}) {
            assertTrue(text, texts.contains(text));
        }
        assertEquals(3, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        home.OnBannerClick(1);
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
        // The carousel starts on its second card.
        partners.getChildAt(0).performClick();
        assertEquals("黄金合伙人", ((GoodsModel) opened(main, DeterOrderActivity.class).getSerializableExtra("goodsId")).getGoodsName());
        click(main, R.id.redpacket_detail);
        opened(main, RedPacketRankActivity.class);
    }

    @Test
    public void j29InfoPages() {
        MainActivity main = main();
        tap(main, "公司介绍");
        WebActivity web = next(main, WebActivity.class);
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
        String token = loginAs("13800003001").getAuthorization();
        MainActivity main = main();
        await(() -> visibleTexts(main).contains("距结束:"));
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).OnBannerClick(2);
        WebActivity web = next(main, WebActivity.class);
        WebView page = page(web);
        assertEquals("https://m.example/redpacket", shadowOf(page).getLastLoadedUrl());
        assertTrue(visibleTexts(web).contains("福道红包节"));
        // The token goes into the page's sessionStorage once it loads; read back, the page is loaded again.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals("sessionStorage.getItem('token');", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(JSON.toJSONString(token));
        assertEquals("https://m.example/redpacket", shadowOf(page).getLastLoadedUrl());
        click(web, R.id.share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((WebActivity) shadowOf(page).getJavascriptInterface("fdjs")).openRedPacket();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.open_red_packet_iv));

        start(new Intent(app(), WebActivity.class).putExtra(WebActivity.WEB_TITLE, "资讯"));
        assertEquals(app().getString(R.string.http_link_not_exist), toast());
    }

    private static MainActivity main() {
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
        idle(1500);
        // A signed-in user's profile and IM login come first.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }

    /** The next screen the activity asked for, which must be of the given class, without starting it. */
    private static Intent opened(Activity from, Class<?> expected) {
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
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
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
        fail("nothing takes a tap on " + text);
    }

    private static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The web view under WebActivity's X5 view (X5 runs on the system web view here). */
    private static WebView page(WebActivity web) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) web.findViewById(R.id.linear_web)).getChildAt(0)).getView();
    }
}
