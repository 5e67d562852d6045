/*
 * Drives the settings screen's payment-password keypad through three flows: first setup with a
 * mismatched confirmation, a change followed by repeated wrong old passwords that lock it, and a
 * reset reached through the SMS check. The helpers open the keypad from settings and finish a
 * setup, so later steps start from a known password. Each flow is checked against the messages the
 * user sees and the stored user record, which is looked up by mobile number.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.widget.TextView;

import com.miredex.lee.fudao.ui.activity.ChangeBindTeleActivity;
import com.miredex.lee.fudao.ui.activity.SetChangePayPassActivity;
import com.miredex.lee.fudao.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J62: set, change and reset the payment password from settings; three wrong tries lock it. */
public class PayPasswordTest extends AppTestCase {

    @Test
    public void j62SetPayPassword() {
        SettingActivity settings = settings("13800006201");
        assertTrue(visibleTexts(settings).contains("设置支付密码"));
        // With no payment password yet, the twelve keys are two six-digit entries, a password and
        // its confirmation.
        SetChangePayPassActivity pay = open(settings);
        keys(pay, "123456654321");
        click(pay, R.id.confirm);
        assertEquals("两次密码不匹配,请重新输入!", toast());
        // The retry re-enters only the confirmation so that it matches the first entry and the
        // setup succeeds.
        keys(pay, "<<<<<<123456");
        click(pay, R.id.confirm);
        await(pay::isFinishing);
        assertEquals("密码设置成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(1, BackendServer.STORE.userByMobile("13800006201").data.getIntValue("isPayment"));
    }

    @Test
    public void j62ChangePayPasswordThenWrongTriesLockIt() {
        SettingActivity settings = settings("13800006202");
        setPayPassword(settings, "123456");
        SetChangePayPassActivity pay = open(settings);
        keys(pay, "123456");
        // The confirm button only appears once the old password has passed the check, so the next
        // twelve keys are the new password typed twice.
        await(() -> pay.findViewById(R.id.confirm).isShown());
        keys(pay, "111111111111");
        click(pay, R.id.confirm);
        await(pay::isFinishing);
        // The old password is wrong now; the third wrong try locks the payment password.
        SetChangePayPassActivity again = open(settings);
        keys(again, "123456");
        // Each wrong old password raises a dialog whose tips count the tries, and the third
        // announces the lock.
        await(() -> "已错1次\n错3次账户将被锁定24小时".equals(dialogTips()));
        keys(again, "<<<<<<123456");
        await(() -> "已错2次\n错3次账户将被锁定24小时".equals(dialogTips()));
        keys(again, "<<<<<<123456");
        await(() -> "您的账户密码已错3次\n账户将被锁定24小时".equals(dialogTips()));
        await(() -> BackendServer.STORE.userByMobile("13800006202").payLocked());
        // Once locked, even the current password 111111 is refused with the lock toast.
        keys(again, "<<<<<<111111");
        await(() -> "支付密码已锁定，请24小时后再试".equals(toast()));
    }

    @Test
    public void j62ResetForgottenPayPassword() {
        String mobile = "13800006203";
        SettingActivity settings = settings(mobile);
        setPayPassword(settings, "123456");
        SetChangePayPassActivity pay = open(settings);
        click(pay, R.id.forget_password);
        ChangeBindTeleActivity check = next(pay, ChangeBindTeleActivity.class);
        click(check, R.id.get_auth_code);
        await(() -> BackendServer.STORE.smsCode(mobile) != null);
        keys(check, BackendServer.STORE.smsCode(mobile));
        await(check::isFinishing);
        // Hands the check screen's result back to the keypad screen, which then takes a new
        // password with no old one.
        returnResult(check, pay);
        keys(pay, "222222222222");
        click(pay, R.id.confirm);
        await(pay::isFinishing);
        // The new password now passes the check of the change screen.
        SetChangePayPassActivity again = open(settings);
        keys(again, "222222");
        await(() -> again.findViewById(R.id.confirm).isShown());
    }

    private static SetChangePayPassActivity open(SettingActivity settings) {
        click(settings, R.id.change_pay_password_rela);
        return next(settings, SetChangePayPassActivity.class);
    }

    private static void setPayPassword(SettingActivity settings, String password) {
        SetChangePayPassActivity pay = open(settings);
        // Typing the password twice fills both the entry and the confirmation of a first setup.
        keys(pay, password + password);
        click(pay, R.id.confirm);
        await(pay::isFinishing);
    }

    private static String dialogTips() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips)).getText().toString();
    }
}
