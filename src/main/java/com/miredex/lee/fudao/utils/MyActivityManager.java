/*
 * Keeps a list of live activities in the order they were added and finds them by type, searching
 * from the newest. Entries are added and removed only when callers invoke addActivity and
 * removeActivity.
 */
package com.miredex.lee.fudao.utils;

import android.app.Activity;

import com.miredex.lee.fudao.ui.activity.ChatActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活界面的栈，按创建顺序。BaseActivity 在 onCreate 入栈，onDestroy 出栈。
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry; an activity not in the list is ignored.
        activities.remove(activity);
    }

    public int size() {
        return activities.size();
    }

    /**
     * 最后创建的界面，栈空时为 null
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public MainActivity getMainActivity() {
        return find(MainActivity.class);
    }

    public ChatActivity findChatActivity() {
        return find(ChatActivity.class);
    }

    private <T extends Activity> T find(Class<T> cls) {
        // Walks from the end, so the most recently added match wins; returns null when no entry is
        // an instance of cls.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(activities.get(i))) {
                return cls.cast(activities.get(i));
            }
        }
        return null;
    }

    /**
     * 关闭所有界面
     */
    public void exitApp() {
        // Iterates over a copy so the list can change while activities finish without breaking the
        // loop, then clears it so the stack is empty before each onDestroy runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
