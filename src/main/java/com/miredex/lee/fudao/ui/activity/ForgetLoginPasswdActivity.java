/*
 * Lets a user who forgot the login password reset it with phone number, SMS code and new password,
 * then signs straight in. The phone field is regrouped with spaces as the user types or deletes.
 * The send-code button posts an SMS request, then runs a once-per-second countdown through
 * WeakHandler; sendingCode and the handler's pending message block repeat requests. Submit checks
 * the fields, posts the reset-and-login request, and stores the returned user data and token. It
 * then logs in to the Tencent IM SDK when an identifier and signature are present, and otherwise
 * opens MainActivity directly.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.business.IMBusiness;
import com.miredex.lee.fudao.event.FriendshipEvent;
import com.miredex.lee.fudao.event.GroupEvent;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.event.RefreshEvent;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.CodeModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.login.LoginModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the TIMCallBack for the IM login: onSuccess and onError further down receive its
 * outcome.
 */
public class ForgetLoginPasswdActivity extends BaseActivity implements View.OnClickListener, TIMCallBack {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tele_edit)
    EditText teleEdit;
    @BindView(R.id.clear_tele)
    ImageView clearTele;
    @BindView(R.id.auth_code_edit)
    EditText authCodeEdit;
    @BindView(R.id.clear_code)
    ImageView clearCode;
    @BindView(R.id.send_auth_code)
    TextView sendAuthCode;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.clear_recommendId)
    ImageView clearRecommendId;
    @BindView(R.id.recommendId_edit)
    EditText recommendIdEdit;
    @BindView(R.id.linear_tele)
    LinearLayout linearTele;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.password_state)
    ImageView passwordState;
    /**
     * Read from the "islogin" intent extra, -1 when the extra is absent.
     */
    private int islogin;
    /**
     * Drives the SMS countdown. A pending message with what 0 means a tick is scheduled, and
     * onClick reads that to refuse a new code request.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * True from the moment a code request is posted until any one of its callbacks runs.
     */
    private boolean sendingCode;
    /**
     * Seconds left on the countdown. It is reset to 60 on each successful send and decremented per
     * tick, ending at -1.
     */
    private int COUNT_DOWN = 60;

    @Override
    protected void initView() {
        islogin = getIntent().getIntExtra("islogin", -1);
        title.setText(R.string.forget_login_passwd);
        passwordState.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        sendAuthCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        teleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only insertions (text added, none replaced) are handled. When typing at the end
                // makes the length 4 or 9, a space goes in before the new character, so 11 digits
                // read 3-4-4: "1381" becomes "138 1", and "138 12345" becomes "138 1234 5". The
                // insert re-enters this watcher at length 5 or 10, which match neither case, so it
                // does not loop.
                if (count > 0 && before <= 0) { // 增加
                    int length = s.length();
                    int selectionIndex = teleEdit.getSelectionStart();
                    if (selectionIndex == length) {
                        if (length == 4 || length == 9) {
                            if (!s.toString().endsWith(" ")) {
                                Editable p = teleEdit.getText();
                                p.insert(length - 1, " ");
                                teleEdit.setSelection(teleEdit.getText().length());
                            }
                        }
                    } else { // 修改
                        // Typing mid-text: the watcher is detached so the setText below does not
                        // re-enter it. The digits are then regrouped as a whole, and the cursor
                        // goes one past its old start, or to the end if that would overrun.
                        teleEdit.removeTextChangedListener(this);
                        teleEdit.setText(AppUtils.translatePhone(s.toString().replaceAll(" ", "")));
                        if (selectionIndex + 1 < teleEdit.getText().length()) {
                            teleEdit.setSelection(selectionIndex + 1);
                        } else {
                            teleEdit.setSelection(teleEdit.getText().length());
                        }
                        teleEdit.addTextChangedListener(this);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has any text.
                if (s.length() > 0) {
                    clearTele.setVisibility(View.VISIBLE);
                } else {
                    clearTele.setVisibility(View.GONE);
                }
            }
        });
        teleEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles DEL key-downs so a separator space is not left dangling. Returning true
                // consumes the key; false lets the default delete run. With the cursor at 0
                // nothing matches and the default applies.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int selectionIndex = teleEdit.getSelectionStart();
                        Editable p = teleEdit.getText();
                        if (selectionIndex > 0) {
                            // Cursor right after a space: at the end, the default delete removes
                            // the trailing space; mid-text, the cursor just steps back over it and
                            // nothing is deleted.
                            if (p.charAt(selectionIndex - 1) == ' ') {
                                if (selectionIndex == p.length()) {
                                    return false;
                                } else {
                                    teleEdit.setSelection(selectionIndex - 1);
                                    return true;
                                }
                            } else if (selectionIndex >= 2 && p.charAt(selectionIndex - 2) == ' ') {
                                p.delete(selectionIndex - 2, selectionIndex);
                                p.replace(0, p.length(), AppUtils.translatePhone(p.toString().trim().replaceAll(" ", "")));
                                teleEdit.setSelection(selectionIndex - 2);
                                return true;
                            } else {
                                // Plain case: one character is removed, the remaining digits are
                                // regrouped, and the cursor moves to the end.
                                p.delete(selectionIndex - 1, selectionIndex);
                                p.replace(0, p.length(), AppUtils.translatePhone(p.toString().trim().replaceAll(" ", "")));
                                teleEdit.setSelection(p.length());
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        passwordState.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_login_passwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_auth_code: {
                // Spaces added by the formatter are stripped before the phone check and before the
                // number is sent.
                String tele = teleEdit.getText().toString().trim().replaceAll(" ", "");
                if (AppUtils.notPhone(tele)) {
                    teleEdit.requestFocus();
                    ToastUtils.showCustomView(getApplicationContext(), R.string.plz_input_11_tele, Gravity.CENTER);
                    return;
                }
                // While a code request or a countdown tick is pending, taps do not request another code.
                if (!handler.hasMessages(0) && !sendingCode) {
                    sendingCode = true;
                    SendAuthCode(tele);
                }
            }
            break;
            case R.id.submit:
                beforeLogin();
                break;
            case R.id.password_state: {
                // Toggles by comparing the exact input type: only the bare visible-password value
                // counts as shown, so any other type switches to visible.
                if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordState.setImageResource(R.drawable.hide_passwd);
                    // Moving the selection to the end keeps the cursor after the text once the
                    // input type has been changed.
                    passwordEdit.setSelection(passwordEdit.getText().length());
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordState.setImageResource(R.drawable.show_passwd);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }
            }
            break;
        }
    }

    /**
     * Checks in order: phone, code present, password present, and password length 6–32 after
     * trimming. The first failure focuses that field and shows a toast; only a full pass reaches
     * requestLogin.
     */
    private void beforeLogin() {
        String tele = teleEdit.getText().toString().trim().replaceAll(" ", "");
        String authCode = authCodeEdit.getText().toString().trim();
        String passwd = passwordEdit.getText().toString().trim();
        if (AppUtils.notPhone(tele)) {
            teleEdit.requestFocus();
            ToastUtils.showCustomView(getApplicationContext(), R.string.plz_input_11_tele, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            authCodeEdit.requestFocus();
            ToastUtils.showCustomView(getApplicationContext(), R.string.plz_input_auth_code, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            passwordEdit.requestFocus();
            ToastUtils.showCustomView(getApplicationContext(), R.string.plz_input_passwd, Gravity.CENTER);
            return;
        }
        if (passwd.length() < 6 || passwd.length() > 32) {
            passwordEdit.requestFocus();
            ToastUtils.showCustomView(this, R.string.plz_input_length_8_to_16_password, Gravity.CENTER);
            return;
        }
        requestLogin(tele, authCode, passwd);
    }

    /**
     * The progress dialog opened here stays up through the IM login on success, and each failure
     * callback dismisses it. The password is sent as its MD5 digest. recommendUserid is added only
     * when that field is non-empty, and it is not trimmed.
     */
    private void requestLogin(String tele, String authCode, String passwd) {
        showProgressDialog("");
        Map<String, String> param = new HashMap<>();
        param.put("mobile", tele);
        param.put("code", authCode);
        param.put("password", MD5Utils.MD5(passwd));
        if (!TextUtils.isEmpty(recommendIdEdit.getText().toString())) {
            param.put("recommendUserid", recommendIdEdit.getText().toString());
        }
        OkHttpUtils.getInstance()
                .sendPost(param, "https://api.service.example/passport/passwordFindBack/login", null, new XCallBack<LoginModel>() {
                    @Override
                    public void onSuccess(LoginModel data) {
                        // Saves the user JSON and token to SharedPreferences and mirrors them in
                        // UserInfoManager. This has to happen before loginIM, which reads the
                        // identifier and IM signature from that manager.
                        UserDataModel userDataModel = data.getData();
                        String userData = JSON.toJSONString(userDataModel);
                        SharedPreferencesUtils.setUSERDATA(getApplicationContext(), userData);
                        SharedPreferencesUtils.setToken(getApplicationContext(), userDataModel.getAuthorization());
                        UserInfoManager.getInstance().setToken(userDataModel.getAuthorization());
                        UserInfoManager.getInstance().setUserDataModel(userDataModel);
                        loginIM();
                    }

                    @Override
                    public void onAuthFailure(LoginModel data) {
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), data.getMsg(), Gravity.CENTER);
                    }

                    // Network-level errors and failures only close the dialog, with no toast.
                    @Override
                    public void onError(ErrorModel error) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        dismissProgressDialog();
                        ToastUtils.showCustomView(getApplicationContext(), msg, Gravity.CENTER);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        dismissProgressDialog();
                    }
                });

    }

    private void loginIM() {
        // Without both an IM identifier and a signature, the IM step is skipped and the user goes
        // straight to MainActivity.
        if (UserInfoManager.getInstance().getIdentify() != null && UserInfoManager.getInstance().getUserDataModel().getIm_sig() != null) {
            // The same options, three custom tags, are requested for both member info and group
            // info.
            TIMGroupSettings groupSettings = new TIMGroupSettings();
            TIMGroupSettings.Options options = new TIMGroupSettings.Options();
            options.addCustomTag("member_head_pic");
            options.addCustomTag("member_head_pic1");
            options.addCustomTag("member_head_pic2");
            groupSettings.setMemberInfoOptions(options);
            groupSettings.setGroupInfoOptions(options);
            TIMUserConfig config = new TIMUserConfig().setGroupSettings(groupSettings);
            // The status and connection listeners have empty bodies, so force-offline,
            // expired-signature and connection events cause no action on this screen.
            config.setUserStatusListener(new TIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                }

                @Override
                public void onUserSigExpired() {
                }
            }).setConnectionListener(new TIMConnListener() {
                @Override
                public void onConnected() {
                }

                @Override
                public void onDisconnected(int code, String desc) {
                }

                @Override
                public void onWifiNeedAuth(String name) {
                }
            });
            // Each event singleton adds its own handling to the config. RefreshEvent's return
            // value is not reassigned; the other three are chained. The result is set on
            // TIMManager before loginIm, which reports back to this activity's onSuccess or
            // onError.
            RefreshEvent.getInstance().init(config);
            config = FriendshipEvent.getInstance().init(config);
            config = GroupEvent.getInstance().init(config);
            config = MessageEvent.getInstance().init(config);
            TIMManager.getInstance().setUserConfig(config);
            IMBusiness.loginIm(UserInfoManager.getInstance().getIdentify(), UserInfoManager.getInstance().getUserDataModel().getIm_sig(), this);
        } else {
            toMainActivity();
        }
    }

    /**
     * Ends both login paths: closes the dialog, returns RESULT_OK to a caller that asked for a
     * result, opens MainActivity and finishes this screen.
     */
    private void toMainActivity() {
        dismissProgressDialog();
        setResult(RESULT_OK);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * IM login failure: the screen stays open, and nothing here clears the user data saved
     * earlier. Codes 6208 and 6200 each show their own string; any other code shows the generic
     * login error.
     */
    @Override
    public void onError(int code, String desc) {
        dismissProgressDialog();
        //错误码code和错误描述desc，可用于定位请求失败原因
        switch (code) {
            case 6208:
                Toast.makeText(getApplicationContext(), getString(R.string.kick_logout), Toast.LENGTH_SHORT).show();
                break;
            case 6200:
                Toast.makeText(getApplicationContext(), getString(R.string.login_error_timeout), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getApplicationContext(), getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onSuccess() {
        toMainActivity();
    }

    /**
     * Posts the phone with type "4" to the SMS endpoint. On success the countdown restarts at 60
     * and its first tick is sent at once. Every outcome clears sendingCode, so the button can be
     * used again after a failure.
     */
    private void SendAuthCode(String tele) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", tele);
        param.put("type", "4");
        OkHttpUtils.getInstance().sendPost(param, "https://api.service.example/sms/send", null, new XCallBack<CodeModel>() {
            @Override
            public void onSuccess(CodeModel data) {
                COUNT_DOWN = 60;
                handler.sendEmptyMessage(0);
                sendingCode = false;
                ToastUtils.showShort(getApplicationContext(), R.string.auth_code_send_success);
            }

            @Override
            public void onFailedCode(String code, String msg) {
                sendingCode = false;
                ToastUtils.showCustomView(getApplicationContext(), msg, Gravity.CENTER);
            }

            @Override
            public void onError(ErrorModel error) {
                sendingCode = false;
            }

            @Override
            public void onFailed(Throwable e) {
                sendingCode = false;
            }

            @Override
            public void onAuthFailure(CodeModel data) {
                sendingCode = false;
                ToastUtils.showCustomView(getApplicationContext(), data.getMsg(), Gravity.CENTER);
            }
        });
    }

    /**
     * Drops all pending ticks so the countdown stops posting once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Countdown ticks on the main thread. Each message decrements COUNT_DOWN, then either shows
     * the remaining seconds and schedules the next tick 1000 ms later, or at -1 restores the
     * button text and stops. From 60 the label runs 59 down to 0, and the 61st tick shows the
     * reset text.
     */
    class WeakHandler extends Handler {

        /**
         * Once the referenced activity has been cleared, incoming ticks do nothing.
         */
        private final WeakReference<ForgetLoginPasswdActivity> activityWeakReference;

        WeakHandler(ForgetLoginPasswdActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference.get() != null) {
                COUNT_DOWN--;
                if (COUNT_DOWN < 0) {
                    sendAuthCode.setText("重获验证码");
                    // Removes any extra queued tick so hasMessages(0) reads false and the send
                    // button accepts taps again.
                    handler.removeMessages(0);
                } else {
                    sendAuthCode.setText("验证码(" + COUNT_DOWN + ")");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
}
