/*
 * Drives real-name certification from the settings screen: step one takes the name and ID number,
 * step two takes a bank card and phone, and an SMS code dialog confirms. A second test lets one
 * account certify an ID card, then has another account try the same card. That account meets the
 * conflict dialog and walks the three appeal screens. Results are handed back from screen to
 * screen by hand with returnResult, and realName in the backend record shows which account ended
 * up certified.
 */
package com.miredex.lee.fudao;

import android.widget.TextView;

import com.miredex.lee.fudao.ui.activity.CertificationActivity;
import com.miredex.lee.fudao.ui.activity.CertificationAppealActivity;
import com.miredex.lee.fudao.ui.activity.CertificationAppealThreeActivity;
import com.miredex.lee.fudao.ui.activity.CertificationAppealTwoActivity;
import com.miredex.lee.fudao.ui.activity.CertificationTwoActivity;
import com.miredex.lee.fudao.ui.activity.SettingActivity;
import com.miredex.lee.fudao.ui.dialog.DialogCertificationSendCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18, J19: real-name and bank-card certification, and the appeal when another account holds the ID card. */
public class CertificationTest extends AppTestCase {

    /**
     * The bank card typed in every certification and appeal flow; step two is expected to show
     * 工商银行 for it.
     */
    private static final String CARD = "6222021234567890128";

    @Test
    public void j18Certification() {
        // certify hands step two's result back to step one, which then finishes.
        assertTrue(certify("13800001801", "张三", "110105199003071810").isFinishing());
        assertEquals("张三", BackendServer.STORE.userByMobile("13800001801").data.getString("realName"));
        // Certified: the screen shows the name it holds, read-only.
        CertificationActivity again = stepOne("13800001801");
        assertTrue(visibleTexts(again).contains("张三"));
    }

    @Test
    public void j19CertificationAppeal() {
        // The first account certifies this ID card, so the second account's attempt hits the
        // conflict dialog.
        certify("13800001901", "李四", "11010519850612203X");
        CertificationActivity one = stepOne("13800001902");
        type(one, R.id.etRealName, "李四");
        type(one, R.id.etIdCardNo, "11010519850612203X");
        click(one, R.id.butCertificationNext);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
        String tips = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips)).getText().toString();
        // The tip names the current holder with the middle of the name masked, here 李*四.
        assertTrue(tips, tips.startsWith("该身份证已被李*四\n"));
        // Choosing cancel in the conflict dialog is what opens the appeal screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        CertificationAppealActivity appeal = next(one, CertificationAppealActivity.class);
        type(appeal, R.id.etAppealName, "李四");
        type(appeal, R.id.etAppealIdCodeNo, "11010519850612203X");
        type(appeal, R.id.etAppealPhone, "13800001902");
        appeal.findViewById(R.id.rbCertificationAut4).performClick();
        click(appeal, R.id.butAppealNext);
        // The appeal's next screen opens only after the server answers, so the test waits for the
        // started intent.
        await(() -> shadowOf(appeal).peekNextStartedActivity() != null);
        CertificationAppealTwoActivity two = next(appeal, CertificationAppealTwoActivity.class);
        // The second appeal screen shows the holder's mobile masked as 138****1901.
        assertTrue(visibleTexts(two).contains("138****1901"));
        click(two, R.id.butAppealNext);
        CertificationAppealThreeActivity three = next(two, CertificationAppealThreeActivity.class);
        type(three, R.id.etAppealBark, CARD);
        type(three, R.id.etAppealBarkPhone, "13800001902");
        click(three, R.id.butAppealNext);
        // The appeal ends with the same SMS code dialog, sent to the appealing account's phone.
        confirmCode("13800001902");
        await(three::isFinishing);
        // Results go back in reverse order, from three to two, two to the first appeal screen, and
        // that to step one. Each step finishes its starter, so step one ends up finishing.
        returnResult(three, two);
        returnResult(two, appeal);
        returnResult(appeal, one);
        assertTrue(one.isFinishing());
        // A successful appeal gives the real name to the appealing account.
        assertEquals("李四", BackendServer.STORE.userByMobile("13800001902").data.getString("realName"));
    }

    /** Step one of certification from settings, once the server told what the user holds. */
    private static CertificationActivity stepOne(String mobile) {
        SettingActivity settings = settings(mobile);
        click(settings, R.id.rlCertification);
        CertificationActivity one = next(settings, CertificationActivity.class);
        // Step one shows a dialog while it asks the server about the user, and it is usable only
        // once that dialog has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return one;
    }

    /** J18 for a user who holds no ID card yet: both steps and the SMS code; returns step one. */
    private static CertificationActivity certify(String mobile, String name, String idCard) {
        CertificationActivity one = stepOne(mobile);
        type(one, R.id.etRealName, name);
        type(one, R.id.etIdCardNo, idCard);
        click(one, R.id.butCertificationNext);
        // Step two is started only after the server accepts step one, so the test waits for the
        // intent.
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        CertificationTwoActivity two = next(one, CertificationTwoActivity.class);
        type(two, R.id.etIdCardNo, CARD);
        type(two, R.id.etPhone, mobile);
        // The bank name is filled in from the typed card number before submitting.
        assertTrue(visibleTexts(two).contains("工商银行"));
        click(two, R.id.butCertificationNext);
        confirmCode(mobile);
        await(two::isFinishing);
        returnResult(two, one);
        return one;
    }

    /** Sends the code of the certification dialog to the phone, types it as read from the SMS and confirms. */
    private static void confirmCode(String mobile) {
        // The code dialog appears only after the server answers step two, so the test polls until
        // the latest dialog is of that type.
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogCertificationSendCodeView);
        DialogCertificationSendCodeView dialog = (DialogCertificationSendCodeView) ShadowDialog.getLatestDialog();
        dialog.getTvSendCode().performClick();
        // The code is read from the server's record of what it sent to that mobile, once one
        // exists.
        await(() -> BackendServer.STORE.smsCode(mobile) != null);
        dialog.getEtCode().setText(BackendServer.STORE.smsCode(mobile));
        dialog.getDeter().performClick();
    }
}
