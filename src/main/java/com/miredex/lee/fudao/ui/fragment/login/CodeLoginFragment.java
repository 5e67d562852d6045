/*
 * Runs the SMS-code sign-in screen. It formats the phone number as the user types, requests a
 * code, and starts a one-second countdown on the send button. It then posts the phone and code and
 * stores the returned user data. When the user has an IM identity and signature it also logs into
 * the IM SDK, and only after that does it close the host activity. onCreateView must bind the
 * views before initView and initListener run. COUNT_DOWN is shared between the send-code success
 * callback and WeakHandler, and onDestroyView stops the handler before the views are unbound.
 */
package com.miredex.lee.fudao.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.miredex.lee.fudao.ui.activity.ForgetLoginPasswdActivity;
import com.miredex.lee.fudao.ui.activity.LoginPasswordSettingActivity;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.ui.view.MyURLSpan;
import com.miredex.lee.fudao.utils.AppUtils;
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
 * The fragment is its own click listener for every button and also the IM login callback, so the
 * onSuccess and onError methods near the end are IM SDK results, not HTTP results.
 */
public class CodeLoginFragment extends BaseFragment implements View.OnClickListener,TIMCallBack {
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
    @BindView(R.id.recommendId_edit)
    EditText recommendIdEdit;
    @BindView(R.id.clear_recommendId)
    ImageView clearRecommendId;
    @BindView(R.id.linear_tele)
    LinearLayout linearTele;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.agree_img)
    ImageView agreeImg;
    @BindView(R.id.privacy_agreement)
    TextView privacyAgreement;
    @BindView(R.id.linear_agreement)
    LinearLayout linearAgreement;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    Unbinder unbinder;
    //倒计时
    private int COUNT_DOWN = 60;
    /**
     * Drives the send-button countdown with messages whose what is 0; onClick reads hasMessages(0)
     * as "a countdown is running".
     */
    private WeakHandler handler = new WeakHandler(this);
    private View root;

    /**
     * Returns a new instance with an empty argument bundle.
     */
    public static CodeLoginFragment getInstance(){
        CodeLoginFragment fragment = new CodeLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the attributes of the layout's root view are not
        // resolved against a container.
        root = inflater.inflate(R.layout.fragment_code_login,null);
        // Fills every @BindView field through CodeLoginFragment_ViewBinding; the Unbinder is kept
        // so onDestroyView can null those fields again.
        unbinder = ButterKnife.bind(this,root);
        // Must come after bind, because initView and initListener dereference the bound fields.
        initView();
        initListener();
        return root;
    }

    @Override
    protected void initView() {
        String string = "点击登录,即表示已阅读并同意《使用条款和隐私政策》";
        SpannableString spannableString = new SpannableString(string);
        // The link covers the text from the opening 《 to the end of the string, so only the
        // bracketed title is clickable.
        spannableString.setSpan(new MyURLSpan("https://m.example-app.example/privacyClause"),string.indexOf("《"),string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView would not dispatch clicks to the span.
        privacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        sendAuthCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        clearTele.setOnClickListener(this);
        clearCode.setOnClickListener(this);
        clearRecommendId.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

        teleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only to pure insertions; deletions are reshaped by the key listener
                // below.
                if (count > 0 && before <= 0) {
                    int length = s.length();
                    int selectionStart = teleEdit.getSelectionStart();
                    // Typing at the end: a space is inserted before the newest character once the
                    // length reaches 4 or 9.
                    if (selectionStart == length) {
                        // For example, typing "1381" gives length 4, so a space goes in at index 3
                        // and the text becomes "138 1". Typing a fifth digit after "138 1234"
                        // gives "138 1234 5", so the number reads in groups of 3-4-4.
                        if (length == 4 || length == 9) {
                            if (!s.toString().endsWith(" ")) {
                                teleEdit.getText().insert(length - 1, " ");
                                //让光标移至最后
                                teleEdit.setSelection(teleEdit.getText().length());
                            }
                        }
                    } else {
                        // The watcher is detached while setText runs; otherwise the rewrite would
                        // call this same method again.
                        teleEdit.removeTextChangedListener(this);
                        // An insertion in the middle of the text rebuilds the whole string from
                        // its digits through AppUtils.translatePhone.
                        teleEdit.setText(AppUtils.translatePhone(s.toString().replaceAll(" ", "")));
                        // Places the cursor one past where it was, so it lands just after the
                        // inserted character; if that is beyond the text, it is clamped to the
                        // end.
                        if ((selectionStart + 1) < teleEdit.getText().length()) {
                            teleEdit.setSelection(selectionStart + 1);
                        } else {
                            teleEdit.setSelection(teleEdit.getText().length());
                        }
                        teleEdit.addTextChangedListener(this);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text.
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

                // Only DEL key-down events are handled. Returning true consumes the key, and
                // returning false lets the EditText delete normally.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    int selectionStart = teleEdit.getSelectionStart();
                    Editable text = teleEdit.getText();
                    if (selectionStart > 0) {
                        // The cursor sits just after a space.
                        if (text.charAt(selectionStart - 1) == ' ') {
                            // Inside the text, the cursor only steps back over the space. At the
                            // end, the default delete removes the trailing space.
                            if (selectionStart != text.length()) {
                                teleEdit.setSelection(selectionStart - 1);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        if (selectionStart > 1) {
                            // The cursor sits just after the first digit of a group. With "138
                            // 1|234", the cursor is at 5 and index 3 is a space, so indices 3 to 4
                            // are deleted. That leaves "138234", which is re-spaced, and the
                            // cursor moves to 3.
                            if (text.charAt(selectionStart - 2) == ' ') {
                                text.delete(selectionStart - 2, selectionStart);
                                text.replace(0, text.length(), AppUtils.translatePhone(text.toString().trim().replaceAll(" ", "")));
                                teleEdit.setSelection(selectionStart - 2);
                                return true;
                            }
                        }
                        // In the ordinary case one character is deleted, the text is re-spaced,
                        // and the cursor goes to the end.
                        text.delete(selectionStart - 1, selectionStart);
                        text.replace(0, text.length(), AppUtils.translatePhone(text.toString().trim().replaceAll(" ", "")));
                        teleEdit.setSelection(text.length());
                        return true;
                    }
                }
                return false;
            }
        });
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearCode.setVisibility(View.VISIBLE);
                } else {
                    clearCode.setVisibility(View.GONE);
                }
            }
        });
        recommendIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearRecommendId.setVisibility(View.VISIBLE);
                } else {
                    clearRecommendId.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three clear buttons empty their field; the text watchers then hide the buttons
        // again.
        switch (v.getId()){
            case R.id.clear_code:
                authCodeEdit.setText("");
                break;
            case R.id.clear_recommendId:
                recommendIdEdit.setText("");
                break;
            case R.id.clear_tele:
                teleEdit.setText("");
                break;
            case R.id.forget_password:
                Intent forgetPasswordIntent = new Intent(getActivity(), ForgetLoginPasswdActivity.class);
                // Opens the forgot-password screen with the integer extra "islogin" set to 0.
                forgetPasswordIntent.putExtra("islogin",0);
                startActivity(forgetPasswordIntent);
                break;
            case R.id.send_auth_code:
                // Spaces added by the formatter are stripped before validation, so
                // AppUtils.notPhone sees digits only.
                String phoneNum = teleEdit.getText().toString().trim().replaceAll(" ", "");
                if (AppUtils.notPhone(phoneNum)) {
                    teleEdit.requestFocus();
                    ToastUtils.showCustomView(getActivity(),R.string.plz_input_11_tele,Gravity.CENTER);
                    return;
                }
                // While a countdown message is pending, another request is ignored.
                if (handler.hasMessages(0)) {
                    return;
                }
                SendAuthCode(phoneNum);
                break;
            case R.id.submit:
                beforeLogin();
                break;
        }
    }
    /**
     * Checks the phone first and then the code. On the first failure it focuses that field, shows
     * a toast and stops, so requestLogin runs only with both present.
     */
    private void beforeLogin() {
        String phoneNum = teleEdit.getText().toString().trim().replaceAll(" ", "");
        String code = authCodeEdit.getText().toString().trim();
        if (AppUtils.notPhone(phoneNum)) {
            teleEdit.requestFocus();
            ToastUtils.showCustomView(getActivity(),R.string.plz_input_11_tele,Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            authCodeEdit.requestFocus();
            ToastUtils.showCustomView(getActivity(),R.string.plz_input_auth_code,Gravity.CENTER);
            return;
        }
        requestLogin(phoneNum,code);
    }
    /**
     * 发送验证码
     */
    private void SendAuthCode(String number) {
        // The phone and the fixed "type" value "4" are posted as form fields.
        Map<String, String> parms = new HashMap<>();
        parms.put("mobile", number);
        parms.put("type", "4");
        OkHttpUtils.getInstance().sendPost(parms, "https://api.example-app.example/sms/send", null, new XCallBack<CodeModel>() {
            @Override
            public void onSuccess(CodeModel codeModel) {
                // A null button means onDestroyView has already unbound the views, so the
                // countdown is not started.
                if (sendAuthCode == null) {
                    return;
                }
                // Resets to 60 and clears any pending tick before sending a new one, so only one
                // chain of messages decrements COUNT_DOWN.
                COUNT_DOWN = 60;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
                ToastUtils.showShort(getActivity(), R.string.auth_code_send_success);
            }
            @Override
            public void onFailed(Throwable throwable) {

            }
            @Override
            public void onFailedCode(String code, String message) {
                ToastUtils.showCustomView(getActivity(),message,Gravity.CENTER);
            }
            @Override
            public void onAuthFailure(CodeModel codeModel) {
                ToastUtils.showCustomView(getActivity(),codeModel.getMsg(),Gravity.CENTER);
            }
            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showCustomView(getActivity(),errorModel.getMessage()+errorModel.getError(),Gravity.CENTER);
            }
        });
    }
    /**
     * 验证码登录
     */
    private void requestLogin(String account, String code) {
        // The dialog stays open until an error callback or toMainActivity dismisses it. On the IM
        // path it stays open until the IM callback arrives.
        showProgressDialog("");
        Map<String, String> parms = new HashMap<>();
        parms.put("mobile", account);
        parms.put("code", code);
        // The referral id is sent only when its field is non-empty.
        if (!TextUtils.isEmpty(recommendIdEdit.getText().toString())){
            parms.put("recommendUserid", recommendIdEdit.getText().toString());
        }
        OkHttpUtils.getInstance().sendPost(parms, "https://api.example-app.example/passport/sms/login", null, new XCallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                // A reply after the user has left (the fragment detached) has no context to save
                // to or show in, so it is dropped.
                if (!isAdded()) { return; }
                // The user data is saved both to preferences, as JSON, and to UserInfoManager.
                // loginIM then reads the identity and IM signature from UserInfoManager, so this
                // has to happen first.
                UserDataModel userData = loginModel.getData();
                String userDataStr = JSON.toJSONString(userData);
                SharedPreferencesUtils.setUSERDATA(getContext(), userDataStr);
                SharedPreferencesUtils.setToken(getContext(), userData.getAuthorization());
                UserInfoManager.getInstance().setToken(userData.getAuthorization());
                UserInfoManager.getInstance().setUserDataModel(userData);
                loginIM();
            }
            @Override
            public void onFailed(Throwable throwable) {
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(),throwable.getMessage(),Gravity.CENTER);
            }
            @Override
            public void onFailedBefore(Throwable throwable) {
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(),throwable.getMessage(),Gravity.CENTER);
            }
            @Override
            public void onFailedCode(String code, String message) {
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(),message,Gravity.CENTER);
            }
            @Override
            public void onAuthFailure(LoginModel loginModel) {
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(),loginModel.getMsg(),Gravity.CENTER);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(),errorModel.getMessage()+errorModel.getError(),Gravity.CENTER);
            }
        });
    }
    /**
     * With both an IM identity and a signature, it configures and logs into the IM SDK. Otherwise
     * it skips straight to toMainActivity.
     */
    private void loginIM() {
        if (UserInfoManager.getInstance().getIdentify() != null && UserInfoManager.getInstance().getUserDataModel().getIm_sig() != null) {
            TIMGroupSettings timGroupSettings = new TIMGroupSettings();
            TIMGroupSettings.Options options = new TIMGroupSettings.Options();
            //群属性自定义字段
            options.addCustomTag("member_head_pic");
            options.addCustomTag("member_head_pic1");
            options.addCustomTag("member_head_pic2");
            timGroupSettings.setMemberInfoOptions(options);
            // 群资料自定义字段
            timGroupSettings.setGroupInfoOptions(options);

            // The status and connection listeners set on this config have empty bodies.
            TIMUserConfig timUserConfig = new TIMUserConfig();
            //设置群组资料拉取字段
            timUserConfig.setGroupSettings(timGroupSettings);

            //设置用户状态变化监听器
            timUserConfig.setUserStatusListener(new TIMUserStatusListener(){
                @Override
                public void onForceOffline() {

                }
                @Override
                public void onUserSigExpired() {

                }
            })
                    //设置连接状态事件监听器
                    .setConnectionListener(new TIMConnListener() {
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
            // RefreshEvent.init's return value is not kept. The friendship, group and message
            // inits each return the config, which is passed on to the next.
            RefreshEvent.getInstance().init(timUserConfig);
            timUserConfig = FriendshipEvent.getInstance().init(timUserConfig);
            timUserConfig = GroupEvent.getInstance().init(timUserConfig);
            timUserConfig = MessageEvent.getInstance().init(timUserConfig);
            // The user config is set on TIMManager before the login call below.
            TIMManager.getInstance().setUserConfig(timUserConfig);
            // Passes this fragment as the callback, so the result arrives in onSuccess or onError.
            IMBusiness.loginIm(UserInfoManager.getInstance().getIdentify(), UserInfoManager.getInstance().getUserDataModel().getIm_sig(), this);
        } else {
            toMainActivity();
        }

    }
    /**
     * Created with the default constructor, so it uses the looper of the thread that initialises
     * the fragment's fields. Each tick decrements COUNT_DOWN and schedules the next tick one
     * second later. Starting at 60, the first tick shows 59; later ticks count down to 0, and the
     * next one sets the retry label and stops.
     */
    class WeakHandler extends Handler {
        private final WeakReference<CodeLoginFragment> fragmentWeakReference;

        WeakHandler(CodeLoginFragment fragment) {
            super();
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A tick does nothing once the referenced fragment has been collected.
            if (fragmentWeakReference.get() != null) {
                COUNT_DOWN--;

                if (COUNT_DOWN < 0) {
                    sendAuthCode.setText("重获验证码");
                    handler.removeMessages(0);
                } else {
                    sendAuthCode.setText("验证码(" + COUNT_DOWN + ")");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    /**
     * Shared end point of both paths, with and without IM. It marks the result OK, opens password
     * setup first when the stored user has no password, and then finishes the host activity.
     */
    private void toMainActivity(){
        dismissProgressDialog();
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached; in that case there is nothing to
        // finish.
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getUserPassword())) {
            startActivity(new Intent(activity, LoginPasswordSettingActivity.class));
        }
        activity.finish();
    }
    /**
     * IM login failed. Codes 6208 and 6200 get the kick_logout and login_error_timeout messages,
     * and any other code gets the generic login_error message.
     */
    @Override
    public void onError(int i, String s) {
        if (!isAdded()) { return; }
        dismissProgressDialog();
        switch (i) {
            case 6208:
                ToastUtils.showCustomView(getActivity(),getString(R.string.kick_logout),Gravity.CENTER);
                break;
            case 6200:
                ToastUtils.showCustomView(getActivity(),getString(R.string.login_error_timeout),Gravity.CENTER);
                break;
            default:
                ToastUtils.showCustomView(getActivity(),getString(R.string.login_error),Gravity.CENTER);
        }
    }
    @Override
    public void onSuccess() {
        toMainActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending countdown messages are removed first, so no tick writes to sendAuthCode after
        // unbind has nulled it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unbinder.unbind();
    }
}
