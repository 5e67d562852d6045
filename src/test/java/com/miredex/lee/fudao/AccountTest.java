/*
 * Drives the settings screen of a signed-in user through each account row: setting and changing
 * the login password, logging out, binding and unbinding WeChat and Alipay, and the hotline,
 * rating and about rows. Each test signs in with its own mobile number, so the backend user it
 * changes is not touched by another test. Results are checked on screen, through toasts and dialog
 * tips, and in the user record that BackendServer.STORE keeps.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miredex.lee.fudao.ui.activity.AboutActivity;
import com.miredex.lee.fudao.ui.activity.EditLoginPasswdActivity;
import com.miredex.lee.fudao.ui.activity.EditNameActivity;
import com.miredex.lee.fudao.ui.activity.LoginPasswordSettingActivity;
import com.miredex.lee.fudao.ui.activity.SetChangePayPassActivity;
import com.miredex.lee.fudao.ui.activity.SettingActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J17: the account rows of the settings screen, for a signed-in user. */
public class AccountTest extends AppTestCase {

    @Test
    public void j12SetLoginPassword() {
        // A fresh settings screen; every later step reaches screens through the intents it starts.
        SettingActivity settings = settings("13800001201");
        click(settings, R.id.set_login_password_rela);
        LoginPasswordSettingActivity screen = next(settings, LoginPasswordSettingActivity.class);
        // A mismatched confirmation only shows the tip in a dialog; the screen stays open for
        // another try.
        assertEquals("两次输入的密码不一致", confirmLoginPassword(screen, "abc123", "abc124"));
        assertFalse(screen.isFinishing());
        assertEquals("登录密码设置成功", confirmLoginPassword(screen, "abc123", "abc123"));
        assertTrue(screen.isFinishing());
        // The server keeps the MD5 of the password, so the check hashes the plain text the same
        // way.
        assertEquals(MD5Utils.MD5("abc123"), BackendServer.STORE.userByMobile("13800001201").data.getString("userPassword"));
    }

    @Test
    public void j13ChangeLoginPassword() {
        SettingActivity settings = settings("13800001301");
        click(settings, R.id.set_login_password_rela);
        // A login password of abc123 is set first. The wrong old password abc999 is then refused,
        // and abc123 is accepted on the second submit.
        confirmLoginPassword(next(settings, LoginPasswordSettingActivity.class), "abc123", "abc123");
        click(settings, R.id.change_login_password_rela);
        EditLoginPasswdActivity screen = next(settings, EditLoginPasswdActivity.class);
        type(screen, R.id.old_password_edit, "abc999");
        type(screen, R.id.new_password_edit, "xyz789");
        type(screen, R.id.confirm_password_edit, "xyz789");
        click(screen, R.id.submit);
        // The answer comes back from the server asynchronously, so the looper is run until the
        // refusal toast shows.
        await(() -> "原密码错误".equals(toast()));
        // Only the old-password field is retyped; the new and confirm fields still hold xyz789.
        type(screen, R.id.old_password_edit, "abc123");
        click(screen, R.id.submit);
        await(screen::isFinishing);
        assertEquals("登录密码修改成功", toast());
        assertEquals(MD5Utils.MD5("xyz789"), BackendServer.STORE.userByMobile("13800001301").data.getString("userPassword"));
    }

    @Test
    public void j14LogOut() {
        SettingActivity settings = settings("13800001401");
        click(settings, R.id.log_out_btn);
        // The logout button opens a confirm dialog; its deter button does the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        await(settings::isFinishing);
        assertEquals("退出登录成功", toast());
        assertFalse(UserInfoManager.getInstance().islogin());
        // Settings finishes with RESULT_OK and then starts the WeChat login screen, which next()
        // asserts.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        next(settings, WxLoginActivity.class);
    }

    @Test
    public void j15BindUnbindWechat() {
        SettingActivity settings = settings("13800001501");
        click(settings, R.id.bind_wechat_pay);
        // With no WeChat app present, tapping the bind row only shows the install prompt.
        assertEquals("请先安装微信", toast());
        // Bound earlier: the stand-in has no WeChat app to bind one here.
        BackendServer.STORE.userByMobile("13800001501").data.put("unionid", "wx-union-1501");
        // A new settings screen is opened, so the unionid written into the server record is read
        // again and the row shows 已绑定.
        settings = settings("13800001501");
        assertTrue(visibleTexts(settings).contains("已绑定"));
        unbind(settings, R.id.bind_wechat_pay, "13800001501", "unionid");
    }

    @Test
    public void j16BindUnbindAlipay() {
        SettingActivity settings = settings("13800001601");
        click(settings, R.id.bind_alipay_rela);
        EditNameActivity edit = next(settings, EditNameActivity.class);
        // The shared name-editing screen is reused for the Alipay account; its visible text names
        // 支付宝.
        assertTrue(visibleTexts(edit).contains("支付宝"));
        type(edit, R.id.user_name, "pay1601@example.com");
        click(edit, R.id.deter_edit);
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        // The typed account is stored under the alipay field of the user record.
        assertEquals("pay1601@example.com", BackendServer.STORE.userByMobile("13800001601").data.getString("alipay"));
        // No payment password yet: the app asks for one.
        next(edit, SetChangePayPassActivity.class);
        // Unbinding goes through the first settings instance, which is still the screen the row
        // lives on.
        unbind(settings, R.id.bind_alipay_rela, "13800001601", "alipay");
    }

    @Test
    public void j17HotlineRateAbout() {
        SettingActivity settings = settings("13800001701");
        // The mobile is shown masked, keeping the first three and last four digits: 13800001701
        // becomes 138****1701.
        assertTrue(visibleTexts(settings).contains("138****1701"));
        click(settings, R.id.service_tele_rela);
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The hotline row starts a dial intent with the number in a tel: URI rather than calling
        // directly.
        assertEquals("tel:400-1234567", dial.getDataString());
        click(settings, R.id.rating_app);
        assertEquals("market://details?id=com.miredex.lee.fudao", shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, R.id.about_us_rela);
        assertTrue(visibleTexts(next(settings, AboutActivity.class)).contains("关于我们"));
    }

    /** Types both fields of the set-login-password screen, confirms, and closes the answer dialog; returns its tip. */
    private static String confirmLoginPassword(LoginPasswordSettingActivity screen, String password, String again) {
        type(screen, R.id.login_password_et, password);
        type(screen, R.id.deter_login_password_et, again);
        click(screen, R.id.deter_tv);
        // Waits until the latest dialog both shows and holds a modify_tips view, so that no other
        // dialog is read by mistake.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.modify_tips) != null);
        String tip = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.modify_tips)).getText().toString();
        // Closing the answer dialog is what lets a successful screen finish; the 100 ms idle runs
        // that through before isFinishing is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        idle(100);
        return tip;
    }

    /** Taps a bound account's row and the unbind button of the dialog it opens; the server then holds the field empty. */
    private static void unbind(SettingActivity settings, int row, String mobile, String field) {
        click(settings, row);
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog's whole view tree for views showing 解除绑定.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "解除绑定", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one button may match, so the tap below cannot hit the wrong one.
        assertEquals("buttons showing 解除绑定", 1, found.size());
        found.get(0).performClick();
        await(() -> "解除绑定成功".equals(toast()));
        // After unbinding, the server keeps the field as an empty string, and the test checks for
        // that rather than for null.
        assertEquals("", BackendServer.STORE.userByMobile(mobile).data.getString(field));
    }
}
