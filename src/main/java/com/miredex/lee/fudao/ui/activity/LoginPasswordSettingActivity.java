/*
 * Lets the user choose a login password by typing it twice, then posts the MD5 of the trimmed text
 * with the current user's token. The int extra where_go_to picks the exit. At 0 the back arrow is
 * hidden and a skip button opens MainActivity; any other value shows the back arrow, which
 * finishes the screen. Two text watchers track whether each field is non-empty and restyle the
 * confirm button. Tapping confirm checks length and equality and then sends the request. Results
 * reach the user through SetLoginPwDialog as state 0 for failure or 1 for success, and the
 * dialog's dismiss listener leaves the screen only when the state is not 0.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.dialog.SetLoginPwDialog;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置登录密码的界面
 */
public class LoginPasswordSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.password_tv)
    TextView passwordTv;
    @BindView(R.id.password_state)
    ImageView passwordState;
    @BindView(R.id.clear_password)
    ImageView clearPassword;
    @BindView(R.id.login_password_et)
    EditText loginPasswordEt;
    @BindView(R.id.deter_password_tv)
    TextView deterPasswordTv;
    @BindView(R.id.deter_password_state)
    ImageView deterPasswordState;
    @BindView(R.id.deter_clear_password)
    ImageView deterClearPassword;
    @BindView(R.id.deter_login_password_et)
    EditText deterLoginPasswordEt;
    @BindView(R.id.deter_tv)
    TextView deterTv;

    /**
     * Shared result holder: validation and the request callbacks write a state and a tip into it,
     * and its dismiss listener reads the state back to decide whether to leave.
     */
    private SetLoginPwDialog setLoginPwDialog;
    /**
     * A missing extra reads as 0, which selects the skip-to-MainActivity flow.
     */
    private int where_go_to = 0;
    /**
     * True while the first field has at least one character; the watcher checks the raw length, so
     * a field holding only spaces counts as ready.
     */
    private boolean isReadyPassword = false;
    private boolean isReadyDeterPassword = false;

    @Override
    protected void initView() {
        where_go_to = getIntent().getIntExtra("where_go_to", 0);

        title.setText(R.string.set_login_password);
        if (where_go_to == 0) {
            back.setVisibility(View.GONE);
            rightTitle.setText(R.string.jump);
            rightTitle.setTextColor(getResources().getColor(R.color.white));
            rightTitle.setBackgroundResource(R.drawable.shape_right_title_jump_btn);
            rightTitle.setVisibility(View.VISIBLE);
        }
        // initListener calls setDismissListener on this instance, so the dialog must exist before
        // initListener runs.
        setLoginPwDialog = new SetLoginPwDialog(this);
    }

    @Override
    protected void initListener() {

        // Only the header button that initView made visible for the current where_go_to gets a
        // click listener.
        if (where_go_to == 0) {
            rightTitle.setOnClickListener(this);
        } else {
            back.setOnClickListener(this);
        }

        deterTv.setOnClickListener(this);

        loginPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is updated before changeDeterBtnState reads it, so the button
                // background always reflects the latest text.
                if (s.length() > 0) {
                    clearPassword.setVisibility(View.VISIBLE);
                    isReadyPassword = true;
                } else {
                    clearPassword.setVisibility(View.GONE);
                    isReadyPassword = false;
                }
                changeDeterBtnState();
            }
        });

        deterLoginPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deterClearPassword.setVisibility(View.VISIBLE);
                    isReadyDeterPassword = true;
                } else {
                    deterClearPassword.setVisibility(View.GONE);
                    isReadyDeterPassword = false;
                }
                changeDeterBtnState();
            }
        });

        passwordState.setOnClickListener(this);
        deterPasswordState.setOnClickListener(this);
        clearPassword.setOnClickListener(this);
        deterClearPassword.setOnClickListener(this);

        setLoginPwDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // State 0 marks an error tip, so the user stays to correct the input. A non-zero
                // state, set to 1 after a successful request, opens MainActivity when where_go_to
                // is 0 and finishes this screen otherwise; the MainActivity path does not finish
                // this activity.
                if (setLoginPwDialog.getState() != 0) {
                    if (where_go_to == 0) {
                        Intent intent = new Intent(LoginPasswordSettingActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 改变确定按钮的状态
     */
    private void changeDeterBtnState() {
        // Only the background changes. deterTv keeps its click listener, so a tap while a field is
        // empty still runs beforeCheckPassWord and gets the too-short tip.
        if (isReadyDeterPassword && isReadyPassword) {
            deterTv.setBackgroundResource(R.drawable.shape_login_password_deter_pressed_state);
        } else {
            deterTv.setBackgroundResource(R.drawable.shape_login_password_deter_nopressed_state);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_password_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Skip: opens MainActivity without setting a password, leaving this activity in place.
            case R.id.right_title:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.password_state:
                // An input type equal to the bare visible-password variation switches to masked
                // class-text plus password; any other type, including the one first set by the
                // layout, switches to visible. The eye icon changes to match, and the cursor is
                // moved to the end in both branches.
                if (loginPasswordEt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    loginPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordState.setImageResource(R.drawable.grey_hide_pass);
                    loginPasswordEt.setSelection(loginPasswordEt.getText().length());
                } else {
                    loginPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordState.setImageResource(R.drawable.grey_show_pass);
                    loginPasswordEt.setSelection(loginPasswordEt.getText().length());
                }
                break;
            case R.id.deter_password_state:
                if (deterLoginPasswordEt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    deterLoginPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    deterPasswordState.setImageResource(R.drawable.grey_hide_pass);
                    deterLoginPasswordEt.setSelection(deterLoginPasswordEt.getText().length());
                } else {
                    deterLoginPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    deterPasswordState.setImageResource(R.drawable.grey_show_pass);
                    deterLoginPasswordEt.setSelection(deterLoginPasswordEt.getText().length());
                }
                break;
            case R.id.clear_password:
                // Setting empty text fires the watcher, which also clears isReadyPassword and
                // restyles the confirm button.
                loginPasswordEt.setText("");
                clearPassword.setVisibility(View.GONE);
                break;
            case R.id.deter_clear_password:
                deterLoginPasswordEt.setText("");
                deterClearPassword.setVisibility(View.GONE);
                break;
            case R.id.deter_tv:
                if (beforeCheckPassWord()) {
                    requestSetLoginPass();
                }
                break;
        }
    }

    /**
     * Checks the trimmed inputs in order: a length under 6 in either field fails first, then a
     * mismatch. For example, "abc12" twice fails on length (5); "abcdef" and "abcdeg" pass the
     * length check but fail equality; "abcdef" and " abcdef " pass, because trimming drops the
     * spaces. Each failure stores state 0 and a tip in the dialog and returns false.
     */
    private boolean beforeCheckPassWord() {
        String pass = loginPasswordEt.getText().toString().trim();
        String deterpass = deterLoginPasswordEt.getText().toString().trim();
        if (pass.length() < 6 || deterpass.length() < 6) {
            setLoginPwDialog.setStateAndTips(0, getString(R.string.login_passwd_length_too_short_tips));
            return false;
        }
        if (!pass.equals(deterpass)) {
            setLoginPwDialog.setStateAndTips(0, getString(R.string.login_passwd_not_equal_tips));
            return false;
        }
        return true;
    }

    /**
     * 请求设置登录密码
     */
    private void requestSetLoginPass() {
        // Every callback branch below dismisses this progress dialog, whatever the outcome.
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        // Only the first field is sent, as the MD5 of its trimmed text; beforeCheckPassWord has
        // already confirmed it equals the second field.
        params.put("userPwd", MD5Utils.MD5(loginPasswordEt.getText().toString().trim()));
        OkHttpUtils.getInstance().sendPost(params, "https://api.app.example/user/userpassword/set",
                UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // State 1 lets the dismiss listener navigate away once the user closes the
                        // dialog.
                        setLoginPwDialog.setStateAndTips(1, getString(R.string.login_passwd_set_success_tips));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // A transport failure only hides the progress dialog; the result dialog is
                        // not updated, so the user stays on this screen.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        // A rejection code keeps state 0 and shows the server's message.
                        dismissProgressDialog();
                        setLoginPwDialog.setStateAndTips(0, msg);
                    }

                    @Override
                    public void onAuthFailure(BaseModel authModel) {
                        // An auth failure shows the message carried by the returned model, also
                        // with state 0.
                        dismissProgressDialog();
                        setLoginPwDialog.setStateAndTips(0, authModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorMsg) {
                        dismissProgressDialog();
                    }
                });
    }

}
