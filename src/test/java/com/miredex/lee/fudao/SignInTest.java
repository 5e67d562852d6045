/*
 * Drives the sign-in journeys end to end under Robolectric against the in-process backend STORE: a
 * stored session at start-up, a session expired by a newer sign-in (found at start and on the Mine
 * tab), the WeChat and phone logins, SMS-code and password login, and the forgotten-password
 * reset. Each test seeds accounts in the store, reaches the screen through the private helpers,
 * fills fields and taps buttons. It then compares the app's token and IM login user with the
 * store's account data through assertSignedIn. The helpers follow the screens' order: phoneLogin
 * reaches LoginActivity, page or passwordPage picks a tab's fragment view, type fills a field, and
 * submit or tip taps a button and checks what follows.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.miredex.lee.fudao.ui.activity.ForgetLoginPasswdActivity;
import com.miredex.lee.fudao.ui.activity.LoginActivity;
import com.miredex.lee.fudao.ui.activity.LoginPasswordSettingActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.fragment.login.CodeLoginFragment;
import com.miredex.lee.fudao.ui.fragment.login.PasswordLoginFragment;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static backend.BackendServer.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01, J06-J08, J11: the signed-in start, the login screens, the forgotten password; the phone and password checks. */
public class SignInTest extends AppTestCase {

    @Test
    public void j01SignedInStartFetchesUserAndLogsIntoIm() {
        String mobile = "13800000101";
        // The name is put on the server account only after the local login, so finding it later in
        // UserInfoManager shows that the start fetched the user again.
        loginAs(mobile);
        STORE.userByMobile(mobile).data.put("name", "李同学");
        // A GUIDE_STATE of 1 skips the first-run guide, so the splash leads straight to
        // MainActivity, as StartTest checks.
        SharedPreferencesUtils.setParam(app(), "GUIDE_STATE", 1);
        Activity splash = launch();
        // Lets the splash's delayed step run; await then waits for the asynchronous user fetch and
        // IM login to finish the splash.
        idle(1000);
        await(splash::isFinishing);
        assertEquals("李同学", UserInfoManager.getInstance().getUserDataModel().getName());
        assertSignedIn(mobile);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Signed in on another device since: the start finds the session expired and asks for a login.
        STORE.signIn(mobile);
        Activity again = launch();
        idle(1000);
        await(again::isFinishing);
        assertEquals("登录已过期，请重新登录", toast());
        // An empty IM login user shows that the expired start also logged out of IM, not only
        // dropped the token.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        next(again, WxLoginActivity.class);
    }

    @Test
    public void j06WechatLoginAndPrompts() {
        // Signed in on another device since: the Mine tab's prompt says so and leads to the login.
        loginAs("13800000106");
        // Called after loginAs, so the app still holds the older token while the store has opened
        // a newer session.
        STORE.signIn("13800000106");
        Activity main = start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录", ((TextView) prompt.findViewById(R.id.tips)).getText().toString());
        prompt.findViewById(R.id.confirm).performClick();
        WxLoginActivity wx = next(main, WxLoginActivity.class);
        // No WeChat app is present here, so the WeChat button only toasts the install tip and
        // opens nothing.
        click(wx, R.id.wechat_login);
        assertEquals("请先安装微信", toast());
        phoneLogin(wx);
        // Simulates LoginActivity returning RESULT_OK; the WeChat screen then finishes and passes
        // RESULT_OK on to its caller.
        shadowOf(wx).receiveResult(new Intent(wx, LoginActivity.class), Activity.RESULT_OK, null);
        assertTrue(wx.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());
    }

    @Test
    public void j07PhoneCodeLogin() {
        String mobile = "13800000107";
        // A null argument makes phoneLogin open a fresh WeChat login screen first.
        LoginActivity login = phoneLogin(null);
        View page = page(login, CodeLoginFragment.class);
        type(page, R.id.tele_edit, mobile);
        page.findViewById(R.id.send_auth_code).performClick();
        // The store records the code it "sent", so the test reads it back instead of knowing it
        // beforehand.
        await(() -> STORE.smsCode(mobile) != null);
        type(page, R.id.auth_code_edit, STORE.smsCode(mobile));
        submit(login, page);
        assertSignedIn(mobile);
        // This mobile had no account or password in the store, so a code login goes on to setting
        // a login password.
        next(login, LoginPasswordSettingActivity.class);
    }

    @Test
    public void j08PhonePasswordLogin() {
        String mobile = "13800000108";
        STORE.signIn(mobile);
        // The store keeps the MD5 of the password, the form the app sends, so the typed plain text
        // must hash to it.
        STORE.setPassword(mobile, MD5Utils.MD5("secret108"));
        LoginActivity login = phoneLogin(null);
        View page = passwordPage(login);
        type(page, R.id.tele_edit, mobile);
        type(page, R.id.password_edit, "secret108");
        submit(login, page);
        assertSignedIn(mobile);
        // The account already has a password, so no password-setting screen follows this login.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The user leaves the login screen before the server answers: the answer is dropped.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        page = passwordPage(left.get());
        type(page, R.id.tele_edit, mobile);
        type(page, R.id.password_edit, "secret108");
        page.findViewById(R.id.submit).performClick();
        // The screen is destroyed before settle drains the pending work; the test passes only if
        // handling the late answer does not fail.
        left.pause().stop().destroy();
        settle();
    }

    @Test
    public void j11ForgotLoginPassword() {
        String mobile = "13800000111";
        STORE.signIn(mobile);
        LoginActivity login = phoneLogin(null);
        passwordPage(login).findViewById(R.id.forget_password).performClick();
        ForgetLoginPasswdActivity forget = next(login, ForgetLoginPasswdActivity.class);
        type(forget, R.id.tele_edit, mobile);
        click(forget, R.id.send_auth_code);
        await(() -> STORE.smsCode(mobile) != null);
        type(forget, R.id.auth_code_edit, STORE.smsCode(mobile));
        type(forget, R.id.password_edit, "renewed111");
        // The reset screen holds its submit button directly, not inside a fragment, so the decor
        // view is searched.
        submit(forget, forget.getWindow().getDecorView());
        // The stored password is the MD5 of the new one, showing the app hashes it before sending.
        assertEquals(MD5Utils.MD5("renewed111"), STORE.userByMobile(mobile).data.getString("userPassword"));
        assertSignedIn(mobile);
        next(forget, MainActivity.class);
    }

    @Test
    public void phoneAndCodeChecks() {
        View page = page(phoneLogin(null), CodeLoginFragment.class);
        // Empty, ten digits, and eleven digits not starting with 13: each gives the eleven-digit
        // tip on the send-code button.
        for (String bad : new String[]{"", "1380000011", "12800000112"}) {
            type(page, R.id.tele_edit, bad);
            assertEquals(app().getString(R.string.plz_input_11_tele), tip(page, R.id.send_auth_code));
        }
        // A valid mobile with an empty code field moves the check on to the code, whose tip the
        // submit button shows.
        type(page, R.id.tele_edit, "13800000112");
        assertEquals(app().getString(R.string.plz_input_auth_code), tip(page, R.id.submit));
    }

    @Test
    public void passwordChecks() {
        LoginActivity login = phoneLogin(null);
        View page = passwordPage(login);
        type(page, R.id.tele_edit, "13800000113");
        // An empty password gets the enter-password tip; 5 and 33 characters fall outside 8 to 16
        // and get the length tip.
        String[] passwords = {"", "12345", "123456789012345678901234567890123"};
        int length = R.string.plz_input_length_8_to_16_password;
        int[] tips = {R.string.plz_input_passwd, length, length};
        for (int i = 0; i < passwords.length; i++) {
            type(page, R.id.password_edit, passwords[i]);
            assertEquals(app().getString(tips[i]), tip(page, R.id.submit));
        }
        // After the tips nothing was sent, so nothing closes the login screen.
        idle(500);
        assertFalse(login.isFinishing());
    }

    /** Opens the phone login from the WeChat login screen's "other login" sheet (a new WeChat screen when null). */
    private static LoginActivity phoneLogin(WxLoginActivity wx) {
        if (wx == null) {
            wx = (WxLoginActivity) start(new Intent(app(), WxLoginActivity.class));
        }
        click(wx, R.id.other_login);
        // Not the latest dialog: a late answer to the main screen may show its re-login prompt again.
        CourseTest.dialogButton(R.id.tele_login);
        return next(wx, LoginActivity.class);
    }

    private static View page(LoginActivity login, Class<? extends Fragment> type) {
        // Gives the pager's fragments time to attach before their views are searched.
        idle(100);
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reached when no attached fragment is of the type, for example before the pager has
        // created that page.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The user swipes to the second tab, 密码登录. */
    private static View passwordPage(LoginActivity login) {
        ((ViewPager) login.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The pager's switch to page 1 lets page wait for the password fragment to attach.
        return page(login, PasswordLoginFragment.class);
    }

    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the button and returns the tip it toasts at once, instead of sending anything. */
    private static String tip(View page, int button) {
        // Counting toasts before and after the tap proves exactly one new toast came from this
        // tap, not one left from earlier.
        int shown = ShadowToast.shownToastCount();
        page.findViewById(button).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        return toast();
    }

    /** Taps the screen's submit button and waits for the login and the IM login to close it with RESULT_OK. */
    private static void submit(Activity activity, View screen) {
        screen.findViewById(R.id.submit).performClick();
        // The login and the IM login run asynchronously, so the finish is awaited before its
        // result code is read.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The app holds the session the server opened for this mobile, and IM is logged in as its user. */
    private static void assertSignedIn(String mobile) {
        assertEquals(STORE.userByMobile(mobile).data.getString("authorization"), UserInfoManager.getInstance().getToken());
        assertEquals(STORE.userByMobile(mobile).data.getString("identifier"), TIMManager.getInstance().getLoginUser());
    }
}
