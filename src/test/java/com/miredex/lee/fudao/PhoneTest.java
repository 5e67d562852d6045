package com.miredex.lee.fudao;

import android.content.Intent;
import android.widget.TextView;

import com.miredex.lee.fudao.ui.activity.BindTeleActivity;
import com.miredex.lee.fudao.ui.activity.ChangeBindTeleActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.SetChangePayPassActivity;
import com.miredex.lee.fudao.ui.activity.SettingActivity;
import com.miredex.lee.fudao.utils.UserInfoManager;

import org.junit.Test;

import static backend.BackendServer.STORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J09 bind a phone number, J10 verify one's own phone by SMS. */
public class PhoneTest extends AppTestCase {

    @Test
    public void j09BindPhone() {
        // Changing the phone: after the SMS check of the old number, the signed-in user binds a new one.
        int id = loginAs("13800000901").getId();
        BindTeleActivity bind = (BindTeleActivity) start(new Intent(app(), BindTeleActivity.class));
        bindPhone(bind, "13800000902");
        assertNull(STORE.userByMobile("13800000901"));
        assertEquals(id, STORE.userByMobile("13800000902").data.getIntValue("id"));
        assertEquals("13800000902", UserInfoManager.getInstance().getUserDataModel().getUserMobile());
        // A WeChat login the server answered E00000029 (no phone yet): the number binds to the WeChat account.
        String wxInfo = "{\"openid\":\"o903\",\"unionid\":\"un903\",\"nickname\":\"小王\",\"headimgurl\":\"\"}";
        bind = (BindTeleActivity) start(new Intent(app(), BindTeleActivity.class).putExtra(BindTeleActivity.WX_INFO, wxInfo));
        bindPhone(bind, "13800000903");
        assertEquals("un903", STORE.userByMobile("13800000903").data.getString("unionid"));
        assertEquals("小王", UserInfoManager.getInstance().getUserDataModel().getWechatName());
        next(bind, MainActivity.class);
    }

    @Test
    public void j10VerifyOwnPhone() {
        String mobile = "13800001001";
        SettingActivity settings = settings(mobile);
        click(settings, R.id.change_bind_tele_rela);
        ChangeBindTeleActivity check = next(settings, ChangeBindTeleActivity.class);
        assertEquals("请输入138****1001收到的验证码", ((TextView) check.findViewById(R.id.tele)).getText().toString());
        verify(check, mobile);
        next(check, BindTeleActivity.class);
        // The forgotten-password link of the payment keypad: once verified, the app asks for a new payment password.
        UserInfoManager.getInstance().getUserDataModel().setIsPayment(1);
        check = (ChangeBindTeleActivity) start(new Intent(app(), ChangeBindTeleActivity.class)
                .putExtra(ChangeBindTeleActivity.CODE, 3).putExtra(ChangeBindTeleActivity.PAY_FORGET_PASS, 1));
        verify(check, mobile);
        assertEquals(0, UserInfoManager.getInstance().getUserDataModel().getIsPayment());
        next(check, SetChangePayPassActivity.class);
    }

    private static void bindPhone(BindTeleActivity bind, String mobile) {
        type(bind, R.id.edit_text, mobile);
        click(bind, R.id.get_auth_code);
        await(() -> STORE.smsCode(mobile) != null);
        type(bind, R.id.code_edit, STORE.smsCode(mobile));
        click(bind, R.id.deter_btn);
        await(bind::isFinishing);
    }

    /** Asks for the code, types it on the screen's keypad as the SMS gives it, and waits for the check. */
    private static void verify(ChangeBindTeleActivity check, String mobile) {
        click(check, R.id.get_auth_code);
        await(() -> STORE.smsCode(mobile) != null);
        keys(check, STORE.smsCode(mobile));
        await(check::isFinishing);
    }
}
