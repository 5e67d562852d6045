/*
 * Checks both start paths from the launcher: a first run goes from the splash through the guide to
 * the main screen and stores GUIDE_STATE as 1, while a later start with the flag set goes from the
 * splash straight to the main screen. The first test also checks that the main screen's five tab
 * fragments change visibility on a tab click and that the promotion-code tab sends a user who is
 * not logged in to the WeChat login.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.miredex.lee.fudao.ui.activity.GuideActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J01-J03: the start from the launcher, the first-run guide and the main screen's tabs. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsGuideThenMainWithFiveTabs() {
        Activity splash = launch();
        // Lets the splash's delayed step run before the next screen is read.
        idle(1500);
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Jumps without animation to the guide's last page, where the test taps the enter button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        click(guide, R.id.enter_btn);
        MainActivity main = next(guide, MainActivity.class);
        assertEquals(1, SharedPreferencesUtils.getParam(main, "GUIDE_STATE", 0));

        // Copies the manager's list so removeIf changes only the copy.
        List<Fragment> tabs = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // Glide adds its own fragment once the home feed loads pictures.
        tabs.removeIf(fragment -> fragment instanceof SupportRequestManagerFragment);
        assertEquals(5, tabs.size());
        assertTrue(tabs.get(0).isVisible());
        click(main, R.id.online_course);
        assertTrue(tabs.get(1).isVisible());
        assertFalse(tabs.get(0).isVisible());
        // The promotion-code tab needs a login: a tourist is sent to the WeChat login.
        click(main, R.id.qr_code);
        next(main, WxLoginActivity.class);
    }

    @Test
    public void laterStartGoesFromSplashToMain() {
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
        idle(1500);
        next(splash, MainActivity.class);
    }
}
