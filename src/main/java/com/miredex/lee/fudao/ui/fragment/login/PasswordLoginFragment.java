/*
 * Runs the phone-and-password sign-in screen: it formats the phone field as the user types,
 * validates the input, posts the credentials, stores the returned user data and token, then signs
 * into the IM service before closing the host activity with RESULT_OK. Control flows from the
 * submit tap through beforeLogin and requestLogin into the HTTP callback, then into loginIM, and
 * ends in toMainActivity, either directly or through the TIMCallBack methods this fragment
 * implements. A progress dialog stays open from the request until one of those endpoints or a
 * failure callback closes it. Views are bound in onCreateView and released in onDestroyView, so
 * the late callbacks check isAdded before touching them.
 */
package com.miredex.lee.fudao.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.login.LoginModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.ui.activity.ForgetLoginPasswdActivity;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.ui.view.MyURLSpan;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.LogUtils;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录Fragment
 **/
public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener, TIMCallBack {
    
    /**
     * Arguments are an empty Bundle; nothing in this class reads them.
     */
    public static PasswordLoginFragment getInstance() {
        PasswordLoginFragment passwordLoginFragment = new PasswordLoginFragment();
        Bundle bundle = new Bundle();
        passwordLoginFragment.setArguments(bundle);
        return passwordLoginFragment;
    }
    
    @BindView(R.id.privacy_agreement)
    TextView privacyAgreement;
    
    @BindView(R.id.linear_agreement)
    LinearLayout linearAgreement;
    
    /**
     * Holds the phone number with display spaces at index 3 and 8 while digits are added;
     * beforeLogin strips those spaces before validation.
     */
    @BindView(R.id.tele_edit)
    EditText teleEdit;
    
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    
    @BindView(R.id.clear_tele)
    ImageView clearTele;
    
    @BindView(R.id.auth_code_edit)
    EditText authCodeEdit;
    
    @BindView(R.id.clear_code)
    ImageView clearCode;
    
    @BindView(R.id.send_auth_code)
    TextView sendAuthCode;
    
    /**
     * Bound to clear_recommendId; tapping it empties passwordEdit, and it is visible only while
     * the password field has text.
     */
    @BindView(R.id.clear_recommendId)
    ImageView showPasswd;
    
    @BindView(R.id.linear_tele)
    LinearLayout linearTele;
    
    @BindView(R.id.submit)
    TextView submit;
    
    @BindView(R.id.agree_img)
    ImageView agreeImg;
    
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, after which the bound view
     * fields are null.
     */
    Unbinder unbinder;
    
    private View root;
    
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no LayoutParams from the container are applied to the
        // layout root here.
        root = inflater.inflate(R.layout.fragment_password_login, null);
        unbinder = ButterKnife.bind(this, root);
        
        // Binding has to come first because initView and initListener both use the bound view
        // fields.
        initView();
        initListener();
        
        return root;
    }
    
    @Override
    protected void initView() {
        // 从《开始到结尾的文字作为链接
        String agreement = "点击登录,即表示已阅读并同意《使用条款和隐私政策》";
        SpannableString spannableString = new SpannableString(agreement);
        int start = agreement.indexOf("《");
        int end = agreement.length();
        MyURLSpan clickableSpan = new MyURLSpan("https://m.appservice.example/privacyClause");
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyAgreement.setText(spannableString);
        //to make link clickable,do not forget to add this code
        privacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    @Override
    protected void initListener() {
        // The fragment itself receives these taps and dispatches on the view id in onClick.
        sendAuthCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        clearTele.setOnClickListener(this);
        clearCode.setOnClickListener(this);
        showPasswd.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    
        // 添加输入框输入监听
        this.teleEdit.addTextChangedListener(new TextWatcher() {
        
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
        
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reacts only to pure insertions (characters added, none replaced). Deletions, and
                // the delete-key handler's whole-text replace, are therefore not reformatted here.
                if (count > 0 && before <= 0) {
                    // 获取字符长度
                    int length = charSequence.length();
                    // 获取光标位置
                    int selection = PasswordLoginFragment.this.teleEdit.getSelectionStart();
                
                    if (selection == length) {// 表示光标在文字的最右侧，需要在第四位和第九位插入空格
                        // Example: typing 138 then 1 gives length 4, "1381", so a space goes in
                        // before the new digit at index 3, giving "138 1". Likewise "138 12345"
                        // (length 9) becomes "138 1234 5", a 3-4-4 grouping.
                        if (length == 4 || length == 9) {// 长度为4或9时，新输入的字符前应为空格
                        
                            // When the character typed at that point is itself a space, no second
                            // space is inserted.
                            if (!charSequence.toString().endsWith(" ")) {
                                PasswordLoginFragment.this.teleEdit.getText().insert(length - 1, " ");// 在最后一个字符前插入空格
                            
                                // Puts the cursor back at the end, after the inserted space and
                                // digit.
                                PasswordLoginFragment.this.teleEdit.setSelection(PasswordLoginFragment.this.teleEdit
                                        .getText()
                                        .length());
                            }
                        }
                    } else {
                        // An insertion in the middle reformats the whole number. The watcher is
                        // detached first because setText would otherwise call back into it and
                        // reformat again.
                        PasswordLoginFragment.this.teleEdit.removeTextChangedListener(this);
                        String txt = charSequence.toString().replaceAll(" ", "");
                        PasswordLoginFragment.this.teleEdit.setText(AppUtils.translatePhone(txt));
                    
                        // The cursor moves one past its old place to follow the typed character.
                        // If that would reach or pass the end, it is clamped to the end.
                        if (selection + 1 < PasswordLoginFragment.this.teleEdit.getText().length()) {
                            PasswordLoginFragment.this.teleEdit.setSelection(selection + 1);
                        } else {
                            PasswordLoginFragment.this.teleEdit.setSelection(PasswordLoginFragment.this.teleEdit
                                    .getText()
                                    .length());
                        }
                        // Reattached so that later typing is formatted again.
                        PasswordLoginFragment.this.teleEdit.addTextChangedListener(this);
                    }
                
                }
            
            }
        
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the field has text.
                if (editable.length() > 0) {
                    PasswordLoginFragment.this.clearTele.setVisibility(View.VISIBLE);
                } else {
                    PasswordLoginFragment.this.clearTele.setVisibility(View.GONE);
                }
            }
        });
    
    
        // Handles the delete key so that a display space is skipped rather than deleted on its
        // own, and the digits are regrouped after each removal.
        this.teleEdit.setOnKeyListener(new View.OnKeyListener() {
        
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down, so a single press is handled once and not again on
                // key-up.
                if (KeyEvent.KEYCODE_DEL == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
                    int selection = PasswordLoginFragment.this.teleEdit.getSelectionStart();
                
                    Editable editable = PasswordLoginFragment.this.teleEdit.getText();
                    if (selection > 0) {// 表示光标前有字符
                        if (editable.charAt(selection - 1) == ' ') {// 如果前一个位置是空格，就将光标前移一个位置
                            // In mid-text, the cursor just steps left over the space and nothing
                            // is deleted. At the end, returning false lets the default delete
                            // remove the trailing space.
                            if (selection != editable.length()) {// 表示此时光标不是在字符最右边
                                PasswordLoginFragment.this.teleEdit.setSelection(selection - 1);
                            } else {
                                return false;
                            }
                        
                        } else {// 如果前一个位置不是空格，则表示要删除正常的字符
                            // Example: in "138 1" with the cursor at 5, the digit at 4 follows a
                            // space at 3, so both are removed, leaving "138" with the cursor at 3.
                            if (selection > 1 && editable.charAt(selection - 2) == ' ') {// 表示要删除的位置的前面是空格
                                editable.delete(selection - 2, selection);// 移除光标前的两个字符
                                String txt = editable.toString().trim().replaceAll(" ", "");
                                editable.replace(0, editable.length(), AppUtils.translatePhone(txt));
                                PasswordLoginFragment.this.teleEdit.setSelection(selection - 2);
                            } else {// 删除光标前一个字符
                                // Removes one character, regroups the remaining digits, and then
                                // places the cursor at the end of the text.
                                editable.delete(selection - 1, selection);// 移除光标前一个位置的字符
                                String txt = editable.toString().trim().replaceAll(" ", "");
                                editable.replace(0, editable.length(), AppUtils.translatePhone(txt));
                                PasswordLoginFragment.this.teleEdit.setSelection(editable.length());
                            }
                        }
                        // Returning true consumes the key, so the EditText does not delete a
                        // second time.
                        return true;
                    }
                }
                // Other keys, and delete with the cursor at position 0, keep their default
                // handling.
                return false;
            }
        });
    
        this.passwordEdit.addTextChangedListener(new TextWatcher() {
        
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
        
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }
        
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    PasswordLoginFragment.this.showPasswd.setVisibility(View.VISIBLE);
                } else {
                    PasswordLoginFragment.this.showPasswd.setVisibility(View.GONE);
                }
            }
        });
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same binding throws.
        unbinder.unbind();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_tele:
                this.teleEdit.setText("");
                break;
            case R.id.clear_code:
                this.authCodeEdit.setText("");
                break;
            case R.id.clear_recommendId:
                this.passwordEdit.setText("");
                break;
            // Submit only starts validation; the request is sent only if every check in
            // beforeLogin passes.
            case R.id.submit:
                beforeLogin();
                break;
            case R.id.forget_password:
                // Opens password recovery with islogin set to 0 and leaves this screen open
                // underneath.
                Intent intent = new Intent(getActivity(), ForgetLoginPasswdActivity.class);
                intent.putExtra("islogin", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * 功能描述 登录操作前的非空等一些判断
     */
    private void beforeLogin() {
        // Display spaces are removed so that only the digits reach validation and the request. The
        // password is trimmed, so leading and trailing blanks are never sent.
        String phone = teleEdit.getText().toString().trim().replaceAll(" ", "");
        String passwd = passwordEdit.getText().toString().trim();
        LogUtils.e("TextChangedListener", phone);
        // Each failed check focuses the offending field, shows a centred toast, and returns before
        // any request is made.
        if (AppUtils.notPhone(phone)) {
            teleEdit.requestFocus();
            ToastUtils.showCustomView(getActivity(), R.string.plz_input_11_tele, Gravity.CENTER);
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            passwordEdit.requestFocus();
            ToastUtils.showCustomView(getActivity(), R.string.plz_input_passwd, Gravity.CENTER);
            return;
        } else if (passwd.length() < 6 || passwd.length() > 32) {
            passwordEdit.requestFocus();
            ToastUtils.showCustomView(getActivity(), R.string.plz_input_length_8_to_16_password, Gravity.CENTER);
            return;
        }
        requestLogin(phone, passwd);
    }
    
    /**
     * 功能描述 向服务器验证数据、存取数据、登录IM等操作
     */
    private void requestLogin(String phoneNumber, String password) {
        // This dialog is closed by a failure callback below, or later by toMainActivity or the IM
        // onError.
        showProgressDialog("");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("mobile", phoneNumber);
        // The password is sent as the output of MD5Utils.MD5, not as typed.
        paramMap.put("password",MD5Utils.MD5(password));
        String url = "https://api.appservice.example/passport/password/login";
        OkHttpUtils.getInstance().sendPost(paramMap, url, null, new XCallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel t) {
                // A reply after the user has left (the fragment detached) has no context to save
                // to or show in, so it is dropped.
                if (!isAdded()) { return; }
                // The user data is saved as JSON in shared preferences and, with the authorization
                // token, in UserInfoManager. This has to happen before loginIM, which reads
                // identify and im_sig from that manager.
                UserDataModel dataModel = t.getData();
                String json = JSON.toJSONString(dataModel);
                SharedPreferencesUtils.setUSERDATA(getContext(), json);
                SharedPreferencesUtils.setToken(getContext(), dataModel.getAuthorization());
                
                UserInfoManager.getInstance().setToken(dataModel.getAuthorization());
                UserInfoManager.getInstance().setUserDataModel(dataModel);
                loginIM();
            }
        
            @Override
            public void onFailed(Throwable t) {
                // Transport failures only close the dialog; no message is shown.
                dismissProgressDialog();
            }
        
            @Override
            public void onFailedCode(String code, String msg) {
                // Rejections from the server show the server's own message text.
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(), msg, Gravity.CENTER);
            }
        
            @Override
            public void onAuthFailure(LoginModel errorModel) {
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(), errorModel.getMsg(), Gravity.CENTER);
            }
        
            @Override
            public void onError(ErrorModel error) {
                if (!isAdded()) { return; }
                dismissProgressDialog();
                ToastUtils.showCustomView(getContext(), error.getMessage(), Gravity.CENTER);
            }
        });
    }
    
    /**
     * 功能描述 腾讯IM操作
     */
    private void loginIM() {
        // IM sign-in runs only when both an identity and an IM signature are present. Otherwise
        // the screen closes at once as a successful login.
        if (UserInfoManager.getInstance().getIdentify() != null && UserInfoManager.getInstance()
                .getUserDataModel()
                .getIm_sig() != null) {
            // The same options object, carrying three custom tags, is applied to both member info
            // and group info.
            TIMGroupSettings settings = new TIMGroupSettings();
            TIMGroupSettings.Options options = new TIMGroupSettings.Options();
            options.addCustomTag("member_head_pic");
            options.addCustomTag("member_head_pic1");
            options.addCustomTag("member_head_pic2");
            settings.setMemberInfoOptions(options);
            settings.setGroupInfoOptions(options);
            TIMUserConfig userConfig = new TIMUserConfig();
            userConfig.setGroupSettings(settings);
        
            // The status and connection listeners have empty bodies, so forced-offline,
            // signature-expiry and connection events get no handling here.
            userConfig.setUserStatusListener(new TIMUserStatusListener() {
                    /**
                     * 被踢下线
                     */
                    @Override
                    public void onForceOffline() {
                    }
                
                    /**
                     * 票据过期
                     */
                    @Override
                    public void onUserSigExpired() {
                    }
                })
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
            // RefreshEvent's init result is not reassigned, unlike the friendship, group and
            // message inits, whose returned config is carried into the next step.
            RefreshEvent.getInstance().init(userConfig);
            // 好友
            userConfig = FriendshipEvent.getInstance().init(userConfig);
            // 群组
            userConfig = GroupEvent.getInstance().init(userConfig);
            // 消息
            userConfig = MessageEvent.getInstance().init(userConfig);
            // The finished config is set on TIMManager before the login call below.
            TIMManager.getInstance().setUserConfig(userConfig);
        
        
            // This fragment is passed as the TIMCallBack, so onSuccess or onError below finishes
            // the flow.
            IMBusiness.loginIm(UserInfoManager.getInstance().getIdentify(),
                    UserInfoManager.getInstance().getUserDataModel().getIm_sig(),
                    this);
        } else {
            toMainActivity();
        }
        
        
    }

    /**
     * Ends the flow by closing the dialog and finishing the host activity with RESULT_OK. With no
     * activity attached, it stops after dismissing the dialog.
     */
    private void toMainActivity() {
        dismissProgressDialog();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    
    /**
     * IM login failed after the HTTP login data was already stored. The dialog closes and a toast
     * shows the kick_logout text for code 6208, login_error_timeout for 6200, and login_error for
     * anything else.
     */
    @Override
    public void onError(int i, String s) {
        if (!isAdded()) { return; }
        dismissProgressDialog();
        switch (i) {
            case 6208:
                ToastUtils.showCustomView(getActivity(), getString(R.string.kick_logout), Gravity.CENTER);
                break;
            case 6200:
                ToastUtils.showCustomView(getActivity(), getString(R.string.login_error_timeout), Gravity.CENTER);
                break;
            default:
                ToastUtils.showCustomView(getActivity(), getString(R.string.login_error), Gravity.CENTER);
                break;
        }
    
    }
    
    /**
     * IM login succeeded, so the screen closes with RESULT_OK.
     */
    @Override
    public void onSuccess() {
        toMainActivity();
    }
}
