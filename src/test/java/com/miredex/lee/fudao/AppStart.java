package com.miredex.lee.fudao;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.miredex.lee.fudao.ui.activity.GuideActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;

import org.junit.Test;

/**
 * The README's start command: boots the app from its launcher against the backend stand-in and
 * prints what is on screen, on a first start (splash, guide, main) and on a second one.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        Activity splash = launch();
        show(splash);
        idle(1500);
        GuideActivity guide = next(splash, GuideActivity.class);
        show(guide);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        click(guide, R.id.enter_btn);
        show(next(guide, MainActivity.class));

        System.out.println("== second start ==");
        Activity again = launch();
        show(again);
        idle(1500);
        show(next(again, MainActivity.class));
    }

    private static void show(Activity activity) {
        idle(100);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + visibleTexts(activity));
    }
}
