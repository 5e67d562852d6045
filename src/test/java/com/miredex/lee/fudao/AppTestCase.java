package com.miredex.lee.fudao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.ui.activity.SettingActivity;
import com.miredex.lee.fudao.utils.UserInfoManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its user meets it: the backend stand-in, the launcher, the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToastShadow.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Whether the operator hands out the welcome gifts: their pop-up would cover other screens' dialogs. */
    protected boolean welcomeGifts() {
        return false;
    }

    @Before
    public void setWelcomeGifts() throws IOException {
        JSONObject catalogue = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8));
        BackendServer.STORE.putCatalogue("gifts", welcomeGifts() ? catalogue.get("gifts") : new JSONArray());
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user signed in, as the app keeps a login: the backend's session and user in UserInfoManager. */
    protected static UserDataModel loginAs(String mobile) {
        UserDataModel user = JSON.parseObject(BackendServer.STORE.signIn(mobile).toJSONString(), UserDataModel.class);
        UserInfoManager.getInstance().setToken(user.getAuthorization());
        UserInfoManager.getInstance().setUserDataModel(user);
        UserInfoManager.getInstance().save();
        return user;
    }

    /** The settings screen, for a user of this mobile signed in. */
    protected static SettingActivity settings(String mobile) {
        loginAs(mobile);
        return (SettingActivity) start(new Intent(app(), SettingActivity.class));
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    protected static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the next screen the activity asked for, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent);
        assertTrue("opened " + intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        return expected.cast(start(intent));
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity to) {
        assertTrue(from.getClass().getSimpleName() + " is open", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Types text into the activity's field with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the screen's number pad: digits, and '<' for its delete key. */
    protected static void keys(Activity screen, String keys) {
        ViewGroup pad = screen.findViewById(R.id.keyboard);
        for (char key : keys.toCharArray()) {
            int i = key == '<' ? 11 : key == '0' ? 10 : key - '1';
            ((ViewGroup) pad.getChildAt(i / 3)).getChildAt(i % 3).performClick();
        }
        idle(100);
    }

    /** The latest toast's text, also where the toast shows its own view (ToastUtils.showCustomView). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.tips)).getText().toString();
    }

    /** Runs the main looper through the given delay. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for a server answer to come back. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for half a second, so that answers already on their way come in. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Taps the view with this id that the user sees (a list or pager may hold hidden copies). */
    protected static void click(Activity activity, int id) {
        idle(100);
        View view = shown(activity.getWindow().getDecorView(), id);
        assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        idle(100);
    }

    /** The first shown view with this id under the view, or null. */
    protected static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view under this view that reads this text, or null. */
    protected static View shownText(View view, String text) {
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

    /** The texts a user sees on the activity's screen. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
