/*
 * Binds a phone number to the account in two steps: the user requests an SMS code, then submits
 * the phone number and code. SendAuthCode posts the request and, only on success, starts a
 * countdown that runs on handler messages sent once a second; the queued message also blocks
 * repeat requests, as the sendingCode flag does while the request is in flight. beforeBind checks
 * both fields, shows a progress dialog and picks bindTele or wxbindTele depending on whether
 * initView found a WX_INFO extra. Every bind callback dismisses the dialog, and onDestroy clears
 * any pending countdown messages.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.CodeModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.login.LoginModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class BindTeleActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tv_tele)
    TextView tvTele;
    @BindView(R.id.tele_clear)
    ImageView teleClear;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.get_auth_code)
    TextView getAuthCode;
    @BindView(R.id.code_clear)
    ImageView codeClear;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.deter_btn)
    TextView deterBtn;
    /**
     * Message id of the countdown tick; onClick checks for a queued message with this id to tell
     * whether a countdown is still running.
     */
    public static final int SEND_CODE = 1010;
    /**
     * Key of the intent extra read in initView; when the extra is present, its value is sent as
     * wxInfo and binding goes through wxbindTele.
     */
    public static final String WX_INFO = "WX_INFO";
    private String wxInfo;
    /**
     * True from the moment SendAuthCode posts until one of its five callbacks runs; each of them
     * resets it.
     */
    private boolean sendingCode;
    /**
     * Seconds left in the countdown; reset to 60 on each successful send and lowered by one on
     * each tick.
     */
    private int COUNT_DOWN = 60;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //每经过1秒,就再发一条1秒倒计时的消息,时间到消息终止
            COUNT_DOWN--;
            // Example: after a successful send COUNT_DOWN is 60 and one message is sent at once,
            // so the label reads 59, then 58 a second later, down to 0. The next tick takes it to
            // -1, shows the resend label and schedules nothing more, so no SEND_CODE message stays
            // queued and a new request is allowed.
            if (COUNT_DOWN < 0) {
                getAuthCode.setText("重获验证码");
                handler.removeMessages(SEND_CODE);
                return;
            }
            getAuthCode.setText("验证码(" + COUNT_DOWN + ")");
            // Scheduling the next tick keeps a SEND_CODE message queued for the whole countdown,
            // which the guard in onClick relies on.
            handler.sendEmptyMessageDelayed(SEND_CODE, 1000);
        }
    };

    @Override
    protected void initView() {
        title.setText("绑定手机号");
        // wxInfo stays null unless the extra is present; beforeBind treats null as the plain bind.
        if (getIntent().hasExtra(WX_INFO)) {
            wxInfo = getIntent().getStringExtra(WX_INFO);
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        getAuthCode.setOnClickListener(this);
        teleClear.setOnClickListener(this);
        codeClear.setOnClickListener(this);
        deterBtn.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the field has text. INVISIBLE, rather than GONE,
                // keeps its space in the layout.
                if(editText.getText().length() > 0){
                    teleClear.setVisibility(View.VISIBLE);
                }else {
                    teleClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(codeEdit.getText().length() > 0){
                    codeClear.setVisibility(View.VISIBLE);
                }else {
                    codeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tele_clear:
                // Setting empty text fires the field's TextWatcher, which hides the clear icon.
                editText.setText("");
                break;
            case R.id.code_clear:
                codeEdit.setText("");
                break;
            case R.id.back:
                finish();
                break;
            case R.id.get_auth_code:
                // While a send is in flight or a countdown message is queued, a second send is refused with a toast.
                if (!handler.hasMessages(SEND_CODE) && !sendingCode) {
                    String phone = editText.getText().toString().trim();
                    // The phone number is checked before the request, so an invalid number never
                    // starts a send or sets sendingCode.
                    if (AppUtils.notPhone(phone)) {
                        editText.requestFocus();
                        ToastUtils.showShort(this, R.string.plz_input_11_tele);
                        return;
                    }
                    SendAuthCode();
                } else {
                    ToastUtils.showShort(this, "验证码已发送!");
                    return;
                }

                break;
            case R.id.deter_btn:
                beforeBind();
                break;
        }
    }

    private void beforeBind() {
        String phone = editText.getText().toString().trim();
        String authCode = codeEdit.getText().toString().trim();
        // The phone number is checked first, so when both fields are invalid only the phone field
        // gets focus and a toast.
        if (AppUtils.notPhone(phone)) {
            editText.requestFocus();
            ToastUtils.showShort(this, R.string.plz_input_11_tele);
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            codeEdit.requestFocus();
            ToastUtils.showShort(this, R.string.plz_input_auth_code);
            return;
        }
        // Whichever bind callback runs closes this dialog; the checks above return before it is
        // shown.
        showProgressDialog("");
        if(wxInfo!=null) {
//            微信登录
            wxbindTele(phone, authCode);
        }else {
            bindTele(phone, authCode);
        }
    }

    private void SendAuthCode() {
        // Set before the post so that a second tap during the request is refused by onClick.
        sendingCode = true;
        String phone = editText.getText().toString().trim();
        Map<String, String> messages = new HashMap<>();
        messages.put("mobile", phone);
        if(wxInfo!=null) {
            messages.put("type","4");
        }else {
            messages.put("type","4");
        }
        OkHttpUtils.getInstance().sendPost(messages, "https://api.app-backend.example/sms/send", UserInfoManager.getInstance().getToken(), new XCallBack<CodeModel>() {
            @Override
            public void onFailed(Throwable e) {
                // A thrown failure only clears the flag, with no toast and no countdown, so the
                // user can tap again at once.
                sendingCode = false;
            }

            @Override
            public void onSuccess(CodeModel model) {
                sendingCode = false;
                // Reset before the first message, so a countdown that ended at -1 starts again
                // from 60.
                COUNT_DOWN = 60;
                // Sent without delay: the first tick runs right away and shows 59.
                handler.sendEmptyMessage(SEND_CODE);
                ToastUtils.showShort(getApplicationContext(), R.string.auth_code_send_success);
            }

            @Override
            public void onFailedCode(String code, String msg) {
                sendingCode = false;
                ToastUtils.showShort(BindTeleActivity.this, msg);
            }

            @Override
            public void onAuthFailure(CodeModel codeModel) {
                sendingCode = false;
                ToastUtils.showShort(BindTeleActivity.this, codeModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                sendingCode = false;
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });
    }

    private void bindTele(String phone, String authCode) {
        // Uses the token held by UserInfoManager, while wxbindTele reads its token from
        // SharedPreferencesUtils.
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> messages = new HashMap<>();
        messages.put("mobile", phone);
        messages.put("code", authCode);
        OkHttpUtils.getInstance().sendPost(messages, "https://api.app-backend.example/user/bing", token, new XCallBack<UserModel>() {
            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(UserModel model) {
                UserDataModel dataModel = model.getData();
                // The stored user data is replaced only when the response carries data, and the
                // token only when that data has a non-empty authorization; otherwise the old token
                // is kept.
                if (dataModel != null) {
                    UserInfoManager.getInstance().setUserDataModel(model.getData());
                    if (!TextUtils.isEmpty(dataModel.getAuthorization())) {
                        UserInfoManager.getInstance().setToken(dataModel.getAuthorization());
                    }
                }
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), model.getMsg());
                // Finishes even when data was null, going back to the previous screen after
                // showing the server message.
                finish();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(UserModel userModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), userModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // Errors here dismiss the dialog without a toast and leave the form as entered, so
                // the user can submit again.
                dismissProgressDialog();
            }
        });
    }

    private void wxbindTele(String phone, String authCode) {
        // Sends the token from SharedPreferencesUtils together with the wxInfo string taken from
        // the intent.
        String token = SharedPreferencesUtils.getToken(BindTeleActivity.this);
        Map<String, String> messages = new HashMap<>();
        messages.put("wxInfo", wxInfo);
        messages.put("mobile", phone);
        messages.put("code", authCode);
        OkHttpUtils.getInstance().sendPost(messages, "https://api.app-backend.example/passport/wx/app/bing", token, new XCallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "绑定成功");
                UserDataModel dataModel = model.getData();
                // The data model is stored as returned, without the null and authorization checks
                // that bindTele makes, before MainActivity is started.
                UserInfoManager.getInstance().setUserDataModel(dataModel);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack, so pressing
                // back in MainActivity does not return here.
                finish();
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(LoginModel loginModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), loginModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_tele;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // Removing all queued messages stops the countdown, so the handler no longer updates
            // getAuthCode after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
