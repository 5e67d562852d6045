package com.miredex.lee.fudao;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.ui.activity.CourseListActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37-J43: course lists, a course's introduction, studying, my courses and the health-tips courses. */
public class CourseTest extends AppTestCase {

    @Test
    public void j37CourseLists() {
        MainActivity main = main();
        CourseListActivity men = next(homeMenu(main, 5), CourseListActivity.class);
        await(() -> visibleTexts(men).contains("男性幸福课程 第一节"));
        assertTrue(visibleTexts(men).contains("男性课程"));
        assertTrue(visibleTexts(men).contains(" 0人已参与"));
        CourseListActivity women = next(homeMenu(main, 7), CourseListActivity.class);
        await(() -> visibleTexts(women).contains("女性幸福课程 第二节"));
        assertTrue(!visibleTexts(women).contains("男性幸福课程 第一节"));
        RecyclerView list = women.findViewById(R.id.course_recycler);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        CourseIntroActivity intro = next(women, CourseIntroActivity.class);
        assertEquals("11", intro.getIntent().getStringExtra("goodsId"));
        assertEquals("5", intro.getIntent().getStringExtra("goodsType"));
    }

    /** The main screen after a later start (guide seen). */
    static MainActivity main() {
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
        idle(1500);
        return next(splash, MainActivity.class);
    }

    /** Taps the home menu's item at this position; returns the activity that opens the next screen. */
    static Activity homeMenu(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menu_recycler);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        return main;
    }
}
