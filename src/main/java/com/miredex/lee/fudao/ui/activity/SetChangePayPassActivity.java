/*
 * Runs a screen where a 6-digit payment password is typed on a custom numeric keyboard, either to
 * verify the current password or to set a new one. initView picks the mode from the cached user's
 * isPayment flag. A value of 1 selects change mode, which first collects 6 digits and checks them
 * with the server; any other value selects set mode, which collects 12 digits, a new password and
 * its repeat. onKeyClick keeps the shared pass list and position counter in step and mirrors them
 * into the two PayEditText views. A successful check, or a successful return from the
 * forget-password screen, switches to set mode, where confirm compares both halves and posts the
 * new password.
 */
package com.miredex.lee.fudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.view.Keyboard;
import com.miredex.lee.fudao.ui.view.PayEditText;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SetChangePayPassActivity extends BaseActivity implements Keyboard.OnClickKeyboardListener, View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.pay_pass_edit)
    PayEditText payPassEdit;
    @BindView(R.id.pay_pass_again_edit)
    PayEditText payPassAgainEdit;
    @BindView(R.id.keyboard)
    Keyboard keyboard;
    @BindView(R.id.input_tips)
    TextView inputTips;//注意提示文字
    @BindView(R.id.forget_password)
    TextView forgetPassword;//修改密码第一次  忘记密码
    @BindView(R.id.input_again_tips)
    TextView inputAgainTips;//再次注意提示文字的地方
    @BindView(R.id.confirm)
    TextView confirmTv;

    /**
     * Number of digits entered so far; every place that changes pass also changes this, keeping it
     * equal to pass.size().
     */
    private int position = 0;
    /**
     * Digits to collect in the current mode: 6 while verifying the old password, 12 (new password
     * plus its repeat) while setting one.
     */
    private int maxPos = 0;

    /**
     * Labels handed to the keyboard, one per key; onKeyClick ignores empty labels and treats "-1"
     * as delete.
     */
    private static final String[] KEY = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0",
            "-1"
    };

    //输入密码错误次数
    private int pwdErrorCount = 0;
    //账号锁定提示框
    private CustomDialog pwdErrorDialog;
    //提示文字
    private TextView pwdErrorTv;



    /**
     * Set to true whenever set mode is entered after a passed check or the forget-password flow.
     */
    private boolean ischeck = false;
    /**
     * Entered digits in order; in set mode, indexes 0-5 hold the first entry and 6-11 the repeat.
     */
    private ArrayList<String> pass = new ArrayList<>();
    /**
     * Request code used to start the forget-password activity and matched again in
     * onActivityResult.
     */
    public static final int CHECK_CODE = 10100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_change_password;
    }


    @Override
    protected void initView() {
        //设置输入状态
        if (UserInfoManager.getInstance().getUserDataModel().getIsPayment() == 1) {
            //修改支付密码的第一次输入
            inputTips.setText("请输入您的支付密码");
            // In change mode only the single 6-digit field is shown; the repeat field, its tip and
            // the confirm button stay hidden until verification succeeds.
            title.setText(R.string.change_pay_password);
            maxPos = 6;
            payPassAgainEdit.setVisibility(View.GONE);
            inputAgainTips.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
        } else {
            //设置支付密码
            maxPos = 12;
            // Set mode has no old password to forget, so the link is hidden while both fields stay
            // visible.
            forgetPassword.setVisibility(View.GONE);
            title.setText(R.string.set_pay_password);
        }
        keyboard.setKeyboardKeys(KEY);

        // Built once and reused for every wrong-password notice; its confirm button only dismisses
        // it, and pwdErrorTv is the text checkPassword rewrites before each show.
        pwdErrorDialog = new CustomDialog.Builder(this).style(R.style.Dialog).widthpx(ViewGroup.LayoutParams.MATCH_PARENT).view(R.layout.dialog_lock_paypwd_layout).cancelTouchout(false).addViewOnclick(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdErrorDialog.dismiss();
            }
        }).build();
        pwdErrorTv = (TextView) pwdErrorDialog.getView(R.id.tips);
        // Turns off the swipe-back gesture of the base activity for this screen.
        getSwipeBackLayout().setEnableGesture(false);

    }

    @Override
    protected void initListener() {
        keyboard.setOnClickKeyboardListener(this);
        back.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    /**
     * The position parameter is the key index; the method works with this.position, the digit
     * count, instead.
     */
    @Override
    public void onKeyClick(int position, String keyValue) {
        if (TextUtils.isEmpty(keyValue)) return;
        if (TextUtils.equals(keyValue, "-1")) {
            LogUtils.e("pos" + this.position + "\t" + pass.size());
            // Delete removes the last digit if there is one: with 8 entered, position becomes 7,
            // pass loses its eighth entry, and the repeat field is redrawn from index 6, showing
            // one digit.
            if (this.position - 1 >= 0) {
                this.position--;
                pass.remove(this.position);
                // Any delete un-highlights confirm, since the 12 digits are no longer complete.
                confirmTv.setBackgroundResource(R.drawable.shape_deter_pay_passwd);
                payPassEdit.setPass(pass);
                if (maxPos > 6) {
                    // When the count falls to exactly 6, subList(6, 6) is empty and clears the
                    // repeat field.
                    if (this.position + 1 > 6) {
                        payPassAgainEdit.setPass(pass.subList(6, pass.size()));
                    }
                }
            }
            return;
        } else {
            // Digits beyond maxPos are dropped, so a 13th press in set mode, or a 7th in change
            // mode, does nothing.
            if (this.position >= 0 & this.position < maxPos) {
                pass.add(keyValue);
                this.position++;
                payPassEdit.setPass(pass);
                if (maxPos > 6) {
                    // Digits past the sixth belong to the repeat field: with 9 entered, it shows
                    // pass.subList(6, 9), three digits.
                    if (this.position > 6) {
                        payPassAgainEdit.setPass(pass.subList(6, pass.size()));
                    }
                }
                // Once the mode's digit count is reached, set mode only lights confirm, while
                // change mode shows a progress dialog and sends the 6 digits for checking at once.
                if (this.position >= maxPos) {
                    StringBuilder entered = new StringBuilder();
                    for (int i = 0; i < maxPos; i++) {
                        entered.append(pass.get(i));
                    }
                    //设置新密码时点亮确认按钮，否则校验原支付密码
                    if (maxPos == 12) {
                        confirmTv.setBackgroundResource(R.drawable.shape_deter_pay_passwd_pressed);
                    } else {
                        showProgressDialog("");
                        checkPassword(entered.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forget_password:
                // Starts the forget-password flow with SEND_CODE 3; a RESULT_OK reply lets the
                // user set a new password without entering the old one.
                Intent intent = new Intent(this, ChangeBindTeleActivity.class);
                intent.putExtra("SEND_CODE", 3);
                startActivityForResult(intent, CHECK_CODE);
                break;
            case R.id.confirm:
                // Confirm acts only in set mode and only when all 12 digits are present.
                if (maxPos >= 12) {
                    //两次密码尚未输入完整
                    if (pass.size() < maxPos) {
                        return;
                    }
                    StringBuilder entered = new StringBuilder();
                    for (int i = 0; i < maxPos; i++) {
                        entered.append(pass.get(i));
                    }
                    // The halves must match before setPassword gets the first six: 123456123456
                    // proceeds, while 123456123457 shows the mismatch toast and keeps the digits
                    // for editing.
                    String firstEntry = entered.substring(0, 6);
                    String secondEntry = entered.substring(6, 12);
                    if (!TextUtils.equals(firstEntry, secondEntry)) {
                        ToastUtils.showShort(getApplicationContext(), "两次密码不匹配,请重新输入!");
                        return;
                    }
                    showProgressDialog("");
                    setPassword(firstEntry);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Repeats checkPassword's success path: clears all digits and switches to 12-digit set
        // mode with the repeat field, its tip and confirm shown.
        if (requestCode == CHECK_CODE && resultCode == Activity.RESULT_OK) {
            //清空之前的数据信息
            pass.clear();
            payPassEdit.clearPass();
            payPassAgainEdit.clearPass();
            inputTips.setText("请输入6位新支付密码");
            forgetPassword.setVisibility(View.GONE);
                inputAgainTips.setVisibility(View.VISIBLE);
                payPassAgainEdit.setVisibility(View.VISIBLE);
                confirmTv.setVisibility(View.VISIBLE);
                position = 0;
                maxPos = 12;
            ischeck = true;
        }
    }

    /**
     * Verifies the old password: the digits go through MD5Utils.MD5 five times in a row and are
     * sent as paymentPwd in a GET with the stored token.
     */
    private void checkPassword(String passString) {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        String md5Str = MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(passString)))));
        params.put("paymentPwd", md5Str);

        OkHttpUtils.getInstance().sendGet(params, "https://api.service.example/user/paymentpassword/check", token, new XCallBack<BaseModel>() {

            // Verification passed: both fields and the counter are reset so the next 12 key
            // presses form the new password and its repeat.
            @Override
            public void onSuccess(BaseModel baseModel) {
                //清空之前的数据信息
                pass.clear();
                payPassEdit.clearPass();
                payPassAgainEdit.clearPass();
                inputTips.setText("请输入6位新支付密码");
                forgetPassword.setVisibility(View.GONE);
                inputAgainTips.setVisibility(View.VISIBLE);
                payPassAgainEdit.setVisibility(View.VISIBLE);
                confirmTv.setVisibility(View.VISIBLE);
                position = 0;
                maxPos = 12;
                ischeck = true;
                dismissProgressDialog();
            }

            // A network failure clears the entered digits and the counter so the user can type all
            // six again.
            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
                pass.clear();
                payPassEdit.clearPass();
                position = 0;
                ToastUtils.showShort(getApplicationContext(), "网络异常,密码校验失败,请重新输入");
            }

            @Override
            public void onFailedCode(String failedCode, String msg) {
                // Only this failure code raises pwdErrorCount, which lasts as long as this
                // activity, and shows the dialog; from the third such failure lockAccount is also
                // called. Other codes only toast the server message.
                if (failedCode.equals("E00000021")) {
                    pwdErrorCount++;
                    if (pwdErrorCount >= 3) {
                        pwdErrorTv.setText(String.format("您的账户密码已错3次\n账户将被锁定24小时", pwdErrorCount));
                        lockAccount();
                    } else {
                        pwdErrorTv.setText(String.format("已错%d次\n错3次账户将被锁定24小时", pwdErrorCount));
                    }
                    pwdErrorDialog.show();
                } else {
                    ToastUtils.showShort(getApplicationContext(), msg);
                }
                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the new password hashed the same way as in checkPassword, through five nested MD5
     * calls, this time as a POST.
     */
    private void setPassword(String paypassword) {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        String md5Str = MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(paypassword)))));
        params.put("paymentPwd", md5Str);
        OkHttpUtils.getInstance().sendPost(params, "https://api.service.example/user/paymentpassword/set", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Reports success to the caller and marks the cached user as having a payment
                // password, so a later visit opens in change mode, then closes.
                setResult(Activity.RESULT_OK);
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "密码设置成功");
                UserInfoManager.getInstance().getUserDataModel().setIsPayment(1);
                finish();
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String failedCode, String msg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Posts a lock request with no parameters, authenticated with the token from UserInfoManager
     * rather than the one from SharedPreferencesUtils.
     */
    private void lockAccount() {
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendPost(null, "https://api.service.example/user/paymentpassword/locking", token, new StringCallBack() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }
}
