/*
 * Runs the withdrawal screen. initView reads the capital type and an optional fixed amount from
 * the intent, then builds the reusable prompt dialogs. onResume picks the cash type from the
 * stored account. The withdraw button checks several conditions in order and then opens a password
 * keypad. The entered password goes to checkPassword, and only a successful check starts
 * withDrawal. withDrawal posts money, cashType and capitalType, then hands the response to
 * WithDrawalResultActivity. Repeated failed password checks are counted in pwdErrorCount, and from
 * the third one lockAccount is called.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.cash.WithDrawalModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.KeyWordDialog;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

//提现页面
public class WithDrawalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initView: CapitalType carries an int and BALANCE carries the
     * amount as a string.
     */
    public static final String CapitalType = "capitalType";
    public static final String BALANCE = "BALANCE";
    //        - 3 退款
//        - 5 推广佣金
//        - 6 余额
//        - 8 利润池佣金
//        - 10 邀请码佣金
    public int capitalType = -1;

    //    支付宝 1 ，微信 2 ，其他 3
    public int cashType = 1;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;

    @BindView(R.id.can_withdrawal_money)
    TextView canWithdrawalMoney; // 可提现金额

    @BindView(R.id.money_edit)
    EditText moneyEdit; // 输入提现金额

    @BindView(R.id.wechat_img)
    ImageView wechatImg; //图标

    @BindView(R.id.wechat_select_status)
    ImageView wechatSelectStatus; //选择状态

    @BindView(R.id.wechat_pay_rela)
    RelativeLayout wechatPayRela; //微信提现

    @BindView(R.id.ali_pay_img)
    ImageView aliPayImg; // 阿里 图标

    @BindView(R.id.ali_pay_select_status)
    ImageView aliPaySelectStatus; //阿里 选择 状态

    @BindView(R.id.ali_pay_rela)
    RelativeLayout aliPayRela; //支付宝提现

    @BindView(R.id.withdrawal_btn)
    TextView withdrawalBtn; //提现

    @BindView(R.id.other_img)
    ImageView otherImg; // 其他 图标

    @BindView(R.id.other_select_status)
    ImageView otherSelectStatus; //其他 选择状态

    @BindView(R.id.other_pay_rela)
    RelativeLayout otherPayRela; //其他提现

    @BindView(R.id.cash_by_ali)
    TextView cashByAli; //支付宝提现

    private String money;

    /**
     * Account string from the user model, refreshed on each onResume. When it is empty, no account
     * is bound: the default cash type becomes 3, and tapping that row shows the bind prompt.
     */
    private String aliPayStr;
    /**
     * Fixed amount from the BALANCE extra. When it is not empty, onResume locks the amount field
     * to it, so exactly that value is withdrawn.
     */
    private String balance;

    // 1 已设置支付密码
    private int isPayment;

    /**
     * Password keypad, created anew on each qualifying tap of the withdrawal button; checkPassword
     * dismisses it only after a successful check.
     */
    private KeyWordDialog dialog;
    private CustomDialog tipsSetPassDialog, pwdErrorDialog;
    private CustomDialog tipBindTeleDialog;
    private CustomDialog tipBindAliPayDialog;

    /**
     * Message view inside pwdErrorDialog, fetched once in initView so checkPassword can rewrite
     * the attempt count before showing the dialog.
     */
    private TextView pwdErrorTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void initView() {
        // Missing extras give capitalType -1 and a null balance. The value -1 matches no case, so
        // the title keeps the layout's own text.
        Intent intent = getIntent();
        capitalType = intent.getIntExtra(CapitalType, -1);
        balance = intent.getStringExtra(BALANCE);
        switch (capitalType) {
            case 5:
                title.setText("推广佣金提现");
                break;
            case 6:
                title.setText("余额提现");
                break;
            case 8:
                title.setText("利润池佣金提现");
                break;
            case 10:
                title.setText("邀请码佣金提现");
                break;
            case 3:
                title.setText("退款");
            default:
        }

        // Built once and reused. Its confirm button starts the password setup screen for a result,
        // and onActivityResult checks for the same request code.
        tipsSetPassDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_double_button)
                .style(R.style.Dialog)
                .widthdp(260)
                .setText(R.id.tips, R.string.warm_prompt)
                .setText(R.id.tips, "您还未设置支付密码哦，是否现在去设置?")
                .setText(R.id.back, R.string.cancel)
                .setText(R.id.got, "去设置")
                .addViewOnclick(R.id.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsSetPassDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.got, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsSetPassDialog.dismiss();
                        Intent intent = new Intent(WithDrawalActivity.this, SetChangePayPassActivity.class);
                        // 10111 设置支付密码请求码
                        startActivityForResult(intent, 10111);
                    }
                })
                .build();

        // 支付密码错误提示
        pwdErrorDialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .view(R.layout.dialog_lock_paypwd_layout)
                .cancelTouchout(false)
                .addViewOnclick(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pwdErrorDialog.dismiss();
                    }
                })
                .build();


        // tip_to_bind_telephone
        tipBindTeleDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_tip_to_bind_tele)
                .widthdp(280)
                .cancelTouchout(false)
                .addViewOnclick(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only leaves for phone binding. The withdraw click re-reads the mobile
                        // number every time, so the user must tap withdraw again after binding.
                        Intent intent = new Intent(getApplicationContext(), BindTeleActivity.class);
                        startActivity(intent);
                        tipBindTeleDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipBindTeleDialog.dismiss();
                    }
                })
                .build();
        // 去绑定支付宝
        tipBindAliPayDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_to_bind_alipay)
                .widthdp(280)
                .cancelTouchout(false)
                .addViewOnclick(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects cash type 1 before opening the edit screen with EDIT_NAME 4. On
                        // return, onResume re-derives the type from the stored account and falls
                        // back to 3 while it is still empty.
                        changeCashType(1);
                        Intent intent = new Intent(getApplicationContext(), EditNameActivity.class);
                        intent.putExtra("EDIT_NAME", 4);
                        startActivity(intent);
                        tipBindAliPayDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipBindAliPayDialog.dismiss();
                    }
                })
                .build();
        pwdErrorTv = (TextView) pwdErrorDialog.getView(R.id.tips);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        withdrawalBtn.setOnClickListener(this);
        wechatPayRela.setOnClickListener(this);
        aliPayRela.setOnClickListener(this);
        otherPayRela.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the bind screens, so the selection
        // follows the latest stored account: empty gives cash type 3, anything else gives 1.
        aliPayStr = UserInfoManager.getInstance().getUserDataModel().getAlipay();
        if (TextUtils.isEmpty(aliPayStr)) {
            changeCashType(3);
        } else {
            changeCashType(1);
        }
        // Re-applied on each resume, which keeps the field disabled and reset to the passed
        // balance.
        if (!TextUtils.isEmpty(balance)) {
            moneyEdit.setEnabled(false);
            moneyEdit.setText(balance);
        }

    }

    /**
     * Stores the type and shows exactly one of the three selection indicators: 3 shows the other
     * option, 1 the ali option, and any other value the wechat option. Because of the early
     * return, nothing is redrawn when the type is unchanged. Since cashType starts at 1, a first
     * call with 1 leaves the layout's own indicator visibility in place.
     */
    private void changeCashType(int type) {
        if (cashType == type) {
            return;
        }
        cashType = type;

        if (type == 3) {
            wechatSelectStatus.setVisibility(View.INVISIBLE);
            aliPaySelectStatus.setVisibility(View.INVISIBLE);
            otherSelectStatus.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            wechatSelectStatus.setVisibility(View.INVISIBLE);
            aliPaySelectStatus.setVisibility(View.VISIBLE);
            otherSelectStatus.setVisibility(View.INVISIBLE);
        } else {
            wechatSelectStatus.setVisibility(View.VISIBLE);
            aliPaySelectStatus.setVisibility(View.INVISIBLE);
            otherSelectStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.withdrawal_btn:
                // Checks run in this order: bound mobile number, non-empty amount, minimum of 100
                // unless capitalType is 6, positive amount, and finally whether a payment password
                // exists. An empty amount ends the click with no message.
                isPayment = UserInfoManager.getInstance().getUserDataModel().getIsPayment();
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getUserMobile())) {
                    tipBindTeleDialog.show();
                    return;
                }

                money = moneyEdit.getText().toString();
                if (!TextUtils.isEmpty(money)) {
                    //非余额提现 金额不可小于100
                    double dMoney = Double.parseDouble(money);
                    if (dMoney < 100 && capitalType != 6) {
                        ToastUtils.showShort(getApplicationContext(), "金额小于100元无法提现!");
                        return;
                    }


                    if (dMoney > 0) {
                        if (isPayment == 1) {
                            dialog = new KeyWordDialog(this);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);
                            dialog.setListener(new KeyWordDialog.OnPassWordFinishListener() {
                                @Override
                                public void onFinish(String keyword) {
                                    // The progress dialog opened here stays up through the
                                    // password check and the withdrawal request. Every callback of
                                    // those two requests closes it, except a successful check,
                                    // which hands over to withDrawal.
                                    showProgressDialog("");
                                    checkPassword(keyword);
                                }
                            });
                            dialog.show();
                        } else {
                            //没有设置密码
                            if (!tipsSetPassDialog.isShowing())
                                tipsSetPassDialog.show();
                        }

                    } else {
                        ToastUtils.showShort(getApplicationContext(), "提现金额不能小于0元");
                    }

                }

                break;
            case R.id.wechat_pay_rela:

                changeCashType(2);
                break;
            case R.id.ali_pay_rela:

                // With no bound account, a tap on this row only shows the bind prompt and keeps
                // the current cash type.
                if (TextUtils.isEmpty(aliPayStr)) {
                    tipBindAliPayDialog.show();
                    return;
                }
                changeCashType(1);
                break;
            case R.id.other_pay_rela:
                changeCashType(3);
                break;

            default:
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Posts the amount text as entered, the chosen cashType and the capitalType, together with the
     * stored token. Within this class it is called only after a successful password check, so
     * money holds the value read on the last withdraw tap.
     */
    private void withDrawal() {

        String url = "https://api.shop.example/payment/sso/putForward";
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        map.put("money", money); //用户提现金额
        map.put("cashType", cashType + ""); //提现方式 cashtype //1. 支付宝 2. 微信 支付 3 其他
        map.put("capitalType", capitalType + "");

        OkHttpUtils.getInstance().sendPost(map, url, token, new XCallBack<WithDrawalModel>() {
            @Override
            public void onSuccess(WithDrawalModel data) {
                dismissProgressDialog();

                // Passes the response data and cashType to the result screen, then finishes so
                // that back does not return to the filled-in form.
                Intent intent = new Intent(WithDrawalActivity.this, WithDrawalResultActivity.class);
                intent.putExtra(WithDrawalResultActivity.WITHDRAWAL, data.getData());
                intent.putExtra(WithDrawalResultActivity.CASH_TYPE, cashType);
                startActivity(intent);
                WithDrawalActivity.this.finish();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(WithDrawalModel model) {
                ToastUtils.showShort(getApplicationContext(), model.getMsg());
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel error) {
                dismissProgressDialog();
                // The message sends the user to the withdrawal records rather than suggesting a
                // retry.
                ToastUtils.showShort(getApplicationContext(), "网络异常，请稍后查看提现记录");
            }

            @Override
            public void onFailed(Throwable e) {
                // Only closes the progress dialog; no message is shown.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the entered password through five nested MD5 rounds as a GET parameter with the stored
     * token; the withdrawal request starts only in the success callback.
     */
    private void checkPassword(String password) {
        String url = "https://api.shop.example/user/paymentpassword/check";
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> map = new HashMap<>();

//        MD5(MD5(MD5(MD5(MD5(原密码)))))
        map.put("paymentPwd", MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(password))))));

        OkHttpUtils.getInstance().sendGet(map, url, token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data) {
                // The keypad closes here, but the progress dialog stays open until a withDrawal
                // callback dismisses it.
                dialog.dismiss();
                withDrawal();
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // Only code E00000021 counts as a failed attempt; any other code just shows the
                // server message. Example: the first two hits show counts 1 and 2. The third sets
                // the locked text and calls lockAccount, and so does every later hit, because the
                // counter keeps rising.
                if (code.equals("E00000021")) {
                    pwdErrorCount++;
                    if (pwdErrorCount >= 3) {
                        pwdErrorTv.setText(String.format("您的账户密码已错3次\n账户将被锁定24小时", pwdErrorCount));
                        // 调用修改密码锁标志位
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
            public void onAuthFailure(BaseModel model) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel error) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Failed-attempt counter for this screen instance. Nothing in this class resets it, so it
     * spans every check made while the screen lives.
     */
    private int pwdErrorCount = 0;

    /**
     * When logged in, fetches the user record and stores its data in UserInfoManager. Of the
     * failure paths, only a failure code produces a toast.
     */
    private void requestUserInfo() {
        if (UserInfoManager.getInstance().islogin()) {
            String userInfo = "https://api.shop.example/user/getUser";
            OkHttpUtils.getInstance().sendGet(null, userInfo, UserInfoManager.getInstance().getToken(), new XCallBack<UserModel>() {

                @Override
                public void onSuccess(final UserModel data) {
                    UserInfoManager.getInstance().setUserDataModel(data.getData());
                }

                @Override
                public void onFailed(Throwable e) {
                }

                @Override
                public void onFailedCode(String code, String msg) {
                    ToastUtils.showShort(getApplicationContext(), msg);
                }

                @Override
                public void onAuthFailure(UserModel model) {
                }


                @Override
                public void onError(ErrorModel error) {
                }
            });
        }

    }

    /**
     * Matches the request code started from tipsSetPassDialog; a confirmed setup marks the
     * password as set in isPayment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 10111 && resultCode == RESULT_OK) {
            isPayment = 1;
        }
    }

    /**
     * Posts with no parameters and the manager's token. Both callbacks ignore the outcome, so the
     * lock is requested without any feedback to the user.
     */
    private void lockAccount() {
        String url = "https://api.shop.example/user/paymentpassword/locking";
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendPost(null, url, token, new StringCallBack() {
            @Override
            public void onFailed(Throwable e) {
            }

            @Override
            public void onSuccess(String info) {
            }
        });
    }
}
