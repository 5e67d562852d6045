/*
 * Sends an SMS code to the logged-in user's stored mobile number, collects a five-digit code from
 * an on-screen keypad and checks it with the server, then continues according to the send type
 * passed in the intent. initView reads the intent extras, builds the masked-number prompt, the
 * keypad keys and the "can't receive code" dialog. Tapping get_auth_code calls SendAuthCode, whose
 * success starts a one-second Handler countdown that blocks resending until it ends. onKeyClick
 * fills the five slots in order and calls checkCode once all five are filled, and that call's
 * success routes to the next screen or returns a result.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.CodeModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.view.Keyboard;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeBindTeleActivity extends BaseActivity implements View.OnClickListener, Keyboard.OnClickKeyboardListener {
    /**
     * Intent extra key for the send type; the int stored under it is also sent to the server as
     * "type" in both requests.
     */
    public static final String CODE = "SEND_CODE";//验证码跳转type
    /**
     * Intent extra key; a non-zero value changes what a successful CODE_PAY check does in
     * checkCode.
     */
    public static final String PAY_FORGET_PASS = "PAY_FORGET_PASS";//忘记支付密码
    /**
     * Of these values, checkCode's switch handles only CODE_PAY and CODE_BIND; for any other type
     * a successful check just finishes the screen.
     */
    public static final int CODE_REGISTER = 1;//注册
    public static final int CODE_LOGIN = 2;//登录
    public static final int CODE_PAY = 3;//支付
    public static final int CODE_BIND = 5;//手机绑定


    /**
     * -1 means the CODE extra was absent, which makes initView close the screen.
     */
    private int send_type = -1;
    private int payForgetPass = 0;//是否忘记支付密码进入
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tele)
    TextView userTele;//用户手机号
    @BindView(R.id.get_auth_code)
    TextView getAuthCode;//获取短信验证码
    @BindView(R.id.linear_code)
    RelativeLayout linearCode;//点击获取验证码
    @BindView(R.id.first_code)
    TextView firstCode;//输入的第一个验证码
    @BindView(R.id.second_code)
    TextView secondCode;//第二个验证码
    @BindView(R.id.third_code)
    TextView thirdCode;//第三个验证码
    @BindView(R.id.four_code)
    TextView fourCode;
    @BindView(R.id.five_code)
    TextView fiveCode;
    /**
     * The five code slots, indexed by position.
     */
    private ArrayList<TextView> textViews;
    /**
     * Entered digits in order; its size always matches position, because onKeyClick adds and
     * removes both together.
     */
    private ArrayList<String> code;
    @BindView(R.id.input_code_linear)
    LinearLayout inputCodeLinear;
    @BindView(R.id.cant_get_code)
    TextView cantGetCode;//收不到验证码
    @BindView(R.id.keyboard)
    Keyboard keyboard;
    /**
     * Twelve keypad labels: the empty entry is ignored by onKeyClick and "-1" acts as delete.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "-1"};
    private CustomDialog codeDialog;
    /**
     * Count of digits entered, from 0 to 5; it is also the index of the next slot to fill.
     */
    private int position = 0;

    @Override
    protected void initView() {
        title.setText("验证手机号");
        code = new ArrayList<>();
        textViews = new ArrayList<>();
        textViews.add(firstCode);
        textViews.add(secondCode);
        textViews.add(thirdCode);
        textViews.add(fourCode);
        textViews.add(fiveCode);
        Intent intent = getIntent();
        send_type = intent.getIntExtra(CODE, -1);
        payForgetPass = intent.getIntExtra(PAY_FORGET_PASS, 0);
        // finish() only schedules the close, so the rest of initView still runs with send_type -1.
        if (send_type == -1) {
            finish();
        }

        String userMobile = UserInfoManager.getInstance().getUserDataModel().getUserMobile();//获取用户手机号
        if (!TextUtils.isEmpty(userMobile)) {
            StringBuilder builder = new StringBuilder();
            builder.append("请输入");
            int length = userMobile.length();
            // Keeps the first three characters and everything from index 7 on, e.g. "13800001234"
            // becomes "138****1234"; assumes the number has at least seven characters.
            builder.append(userMobile.substring(0, 3)).append("****").append(userMobile.substring(7, length));
            builder.append("收到的验证码");
            userTele.setText(builder);
        }

        keyboard.setKeyboardKeys(KEY);

        // Built once here and shown again on every tap of cant_get_code.
        codeDialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .view(R.layout.dialog_double_button)
                .widthdp(260)
                .setText(R.id.title, "收不到验证码")
                .setText(R.id.tips, "1. 请查看短信是否被安全拦截,若是双卡双待手机,请检查副卡短信情况.\n\n" +
                        "2.由于运营商网络问题,可能存在短信延迟,请耐心等待或稍后再试.\n\n" +
                        "3.若您最近操作过携带号或转网,请等待1-2天后再试.")
                .setText(R.id.back, "联系客服")
                .setText(R.id.got, "我知道了")
                .addViewOnclick(R.id.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击联系客服
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000000"));
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        v.getContext().startActivity(intent);
                        codeDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.got, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeDialog.dismiss();
                    }
                })
                .build();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        getAuthCode.setOnClickListener(this);
        cantGetCode.setOnClickListener(this);
        keyboard.setOnClickKeyboardListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_bind_tele;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //点击返回
                finish();
                break;
            case R.id.cant_get_code:
                //收不到验证码
                codeDialog.show();
                break;
            case R.id.get_auth_code:
                //发送验证码
                if (!handler.hasMessages(0) && !sendingCode) {
                    SendAuthCode();
                } else {
                    ToastUtils.showShort(this, "验证码已发送!");
                }
                break;
        }

    }

    /**
     * Seconds left in the resend countdown; reset to 60 on each successful send.
     */
    private int COUNT_DOWN = 60;
    /**
     * True from the start of SendAuthCode until any of its callbacks runs; each callback clears
     * it.
     */
    private boolean sendingCode;
    /**
     * Each message lowers the count and, while it is still 0 or more, shows it and reposts itself
     * one second later. Starting from 60, the label shows 59 down to 0, and the next tick makes it
     * -1, restores the resend text and stops.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            COUNT_DOWN--;
            if (COUNT_DOWN < 0) {
                getAuthCode.setText("重获验证码");
                // With no message 0 left queued, hasMessages(0) is false again, so get_auth_code
                // can send a new code.
                handler.removeMessages(0);
            } else {
                getAuthCode.setText("验证码" + "(" + COUNT_DOWN + ")");
                handler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    };

    /**
     * 发送验证码
     */
    private void SendAuthCode() {
        sendingCode = true;
        String userMobile = UserInfoManager.getInstance().getUserDataModel().getUserMobile();//获取用户手机号
        Map<String, String> map = new HashMap<>();
        map.put("mobile", userMobile);
        map.put("type", send_type + "");
        OkHttpUtils.getInstance().sendPost(map, "https://api.app.example/sms/send", null, new XCallBack<CodeModel>() {
            @Override
            public void onSuccess(CodeModel result) {
                //验证码发送成功，开始倒计时
                sendingCode = false;
                COUNT_DOWN = 60;
                // The countdown starts only after the server accepted the send; a failed send
                // leaves resending open at once.
                handler.sendEmptyMessage(0);
                ToastUtils.showShort(getApplicationContext(), R.string.auth_code_send_success);
            }

            @Override
            public void onFailed(Throwable ex) {
                sendingCode = false;
            }

            @Override
            public void onFailedCode(String code, String message) {
                sendingCode = false;
                ToastUtils.showShort(ChangeBindTeleActivity.this, message);
            }

            @Override
            public void onAuthFailure(CodeModel result) {
                sendingCode = false;
                ToastUtils.showShort(ChangeBindTeleActivity.this, result.getMsg());
            }

            @Override
            public void onError(ErrorModel error) {
                sendingCode = false;
                ToastUtils.showShort(getApplicationContext(), error.getMessage());
            }
        });
    }

    /**
     * 输入验证码点击
     *
     * @param position
     * @param value
     */
    @Override
    public void onKeyClick(int position, String value) {
        // The blank key sends an empty value, which does nothing.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (TextUtils.equals(value, "-1")) {
            //删除验证码
            if (this.position - 1 >= 0) {
                this.position--;
                textViews.get(this.position).setText("");
                code.remove(this.position);
            }
        } else {
            // Digits are ignored once all five slots are full; nothing resets after a failed
            // check, so the user must delete digits to try again.
            if (this.position < 5) {
                textViews.get(this.position).setText(value);
                code.add(value);
                this.position++;
                if (this.position >= 5) {
                    //输入了五位验证码在后台验证验证码
                    showProgressDialog("");
                    // Joins the digits in entry order, e.g. "1","2","3","4","5" gives "12345".
                    StringBuilder builder = new StringBuilder();
                    for (String string : code) {
                        builder.append(string);
                    }
                    checkCode(builder.toString());
                }
            }
        }
    }

    /**
     * 在后台验证验证码
     *
     * @param authCode
     */
    private void checkCode(String authCode) {
        String token = UserInfoManager.getInstance().getToken();
        String userMobile = UserInfoManager.getInstance().getUserDataModel().getUserMobile();

        Map<String, String> map = new HashMap<>();
        map.put("mobile", userMobile);
        map.put("code", authCode);
        map.put("type", send_type + "");
        // Unlike the send request, this call passes the user's token.
        OkHttpUtils.getInstance().sendGet(map, "https://api.app.example/passport/mobile/check", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                dismissProgressDialog();
                //验证码验证成功
                switch (send_type) {
                    case CODE_PAY:
                        // On the forgot-password path, the locally cached pay-password flag is set
                        // to 0 and the set-password screen opens; otherwise RESULT_OK is returned
                        // to the caller.
                        if (payForgetPass != 0) {
                            //修改当前用户的是否设置过支付状态，状态为0
                            UserInfoManager.getInstance().getUserDataModel().setIsPayment(0);
                            Intent intent = new Intent(ChangeBindTeleActivity.this, SetChangePayPassActivity.class);
                            startActivity(intent);
                        } else {
                            ChangeBindTeleActivity.this.setResult(RESULT_OK);
                        }
                        break;
                    case CODE_BIND:
                        //绑定手机号
                        Intent intent = new Intent(getApplicationContext(), BindTeleActivity.class);
                        startActivity(intent);
                        break;
                }
                // Every successful check closes this screen, whatever the send type.
                finish();
            }

            @Override
            public void onFailed(Throwable ex) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "网络异常,请稍后重试");
            }

            @Override
            public void onFailedCode(String code, String message) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), message);
            }

            @Override
            public void onAuthFailure(BaseModel result) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), result.getMsg());
            }

            @Override
            public void onError(ErrorModel error) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), error.getMessage());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes all pending countdown messages so the handler does not touch views after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }


}
