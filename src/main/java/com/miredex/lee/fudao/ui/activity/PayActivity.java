/*
 * Runs a checkout screen for one order received through the intent: the user picks WeChat, Alipay,
 * Alipay instalments, UnionPay bank card or account balance, and the confirm button sends the
 * stored choice to the matching payment flow. initView reads the order, builds the dialogs and the
 * instalment list, then starts two background requests. One fetches the user's balance and
 * payment-password flag, the other fetches instalment rates, and onClick and pay later read the
 * fields they fill. Each flow posts the order number and amount to the server and hands the reply
 * to the matching payment SDK. Each success path, from the Alipay handler, the WeChat listener,
 * onActivityResult or the balance callback, ends in paySuccess.
 */
package com.miredex.lee.fudao.ui.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.order.CreateOrderDataModel;
import com.miredex.lee.fudao.model.pay.AliPayHuaBeiRateModel;
import com.miredex.lee.fudao.model.pay.AliPayModel;
import com.miredex.lee.fudao.model.pay.HuaBeiModel;
import com.miredex.lee.fudao.model.pay.PayResult;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.ui.adapter.AliHuaBeiAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.KeyWordDialog;
import com.miredex.lee.fudao.ui.dialog.MyBottomBarDialog;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the payment rows, back and confirm buttons, and as the item
 * listener for the instalment list inside the bottom dialog.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Intent extra key under which the caller passes a serialized CreateOrderDataModel; initView
     * reads it.
     */
    public static final String ORDER = "ORDER";
    /**
     * Message.what used by the Alipay worker thread to post its result map to mHandler.
     */
    public static final int SDK_PAY_FLAG = 10101;
    /**
     * Request code for the set-payment-password screen; onActivityResult uses it to tell that
     * result apart from the UnionPay result.
     */
    public static final int SET_PASS = 10111;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.selected_wechat)
    ImageView selectedWechat;
    @BindView(R.id.wechat_pay)
    ImageView wechatPay;
    @BindView(R.id.wechat_pay_txt)
    TextView wechatPayTxt;
    @BindView(R.id.wechat_pay_rela)
    RelativeLayout wechatPayRela;
    @BindView(R.id.selected_ali)
    ImageView selectedAli;
    @BindView(R.id.ali_pay)
    ImageView aliPay;
    @BindView(R.id.alipay_txt)
    TextView alipayTxt;
    @BindView(R.id.ali_pay_rela)
    RelativeLayout aliPayRela;
    @BindView(R.id.selected_bank)
    ImageView selectedBank;
    @BindView(R.id.bank_pay)
    ImageView bankPay;
    @BindView(R.id.bank_pay_txt)
    TextView bankPayTxt;
    @BindView(R.id.bank_pay_rela)
    RelativeLayout bankPayRela;
    @BindView(R.id.selected_yue)
    ImageView selectedYue;
    @BindView(R.id.yue_pay)
    ImageView yuePay;
    @BindView(R.id.yue_pay_txt)
    TextView yuePayTxt;
    @BindView(R.id.yue_pay_rela)
    RelativeLayout yuePayRela;
    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.order_amout)
    TextView orderAmout;
    @BindView(R.id.deter)
    TextView deter;
    @BindView(R.id.selected_ali_huabei)
    ImageView selectedAliHuaBei;
    @BindView(R.id.ali_huabei_rela)
    RelativeLayout aliHuaBeiRela;
    @BindView(R.id.stage_txt)
    TextView stageTv;

    /**
     * WeChat API handle created in initView and used only by wechatPay to send the prepared
     * PayReq.
     */
    private IWXAPI iwxapi;

    /**
     * Password keypad for balance payment, created anew on each beforeBalancePay call that finds a
     * password set; checkPassword's success callback dismisses it.
     */
    private KeyWordDialog dialog;
    private CustomDialog tipsDialog, tipsInstallPayDialog,tipsSetPassDialog;

    private CreateOrderDataModel orderModel;
    /**
     * Selected method: 0 WeChat, 1 Alipay, 2 balance, 3 bank card, 4 Alipay instalments; it starts
     * at 0, so confirming without picking a row takes the WeChat path.
     */
    private int pay_type = 0;
    /**
     * Amount parsed from the order's needPay string, used for display, the balance check and the
     * instalment adapter; the requests send the original string instead.
     */
    private double orderNeedPay;
    /**
     * Counts wrong-password replies for this activity instance only; it starts at zero each time
     * the screen opens.
     */
    private int pwdErrorCount = 0;
    private CustomDialog pwdErrorDialog;
    /**
     * Tips text inside pwdErrorDialog, rewritten on each wrong password before the dialog is
     * shown.
     */
    private TextView pwdErrorTv;
    /**
     * Balance in yuan from the user request; it stays 0 until that request succeeds, so until then
     * any positive order is refused for balance payment.
     */
    private double mybalance = 0;

    private MyBottomBarDialog chooseHuabeiStageDialog;
    private RecyclerView huaBeiRecycler;
    private AliHuaBeiAdapter huaBeiAdapter;

    /**
     * Created with the activity on the main thread, so its messages are handled there; the Alipay
     * result posted from the worker thread can therefore show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2; any status other than the
                    // success code produces no message.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort(PayActivity.this, R.string.alipay_pay_success);
                        paySuccess();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 1 means the user has a payment password: beforeBalancePay opens the keypad only for 1. It is
     * set from the user request, or after the set-password screen returns OK.
     */
    private int isPayment = 0;
    /**
     * Instalment options shown in the bottom dialog, indexed by adapter position; initView fills
     * defaults and the rate request replaces them.
     */
    private List<HuaBeiModel> huaBeiModels = new ArrayList<>();
    private int huaBeiStageNum = -1; //-1代表，当前未选择任何花呗分期

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * Builds everything the screen needs, then starts the two network requests last, after the
     * adapter and list they write to already exist.
     */
    @Override
    protected void initView() {
        title.setText(R.string.checkstand);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The amount is parsed from the order's needPay string, e.g. "128.50" becomes 128.5 and is
        // shown as "￥ 128.5".
        orderModel = (CreateOrderDataModel) getIntent().getSerializableExtra(ORDER);
        if (orderModel == null) {
            finish();
        }
        orderNeedPay = Double.parseDouble(orderModel.getNeedPay());
        orderId.setText(orderModel.getOrderNo());
        orderAmout.setText("￥ " + orderNeedPay);

        // Two-button dialog whose first button closes the dialog and leaves the checkout, while
        // the second only closes the dialog.
        tipsDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_double_button)
                .style(R.style.Dialog)
                .widthdp(260)
                .setText(R.id.title, R.string.warm_prompt)
                .setText(R.id.tips, "活动是有期限的哦～")
                .setText(R.id.back, "去意已决")
                .setText(R.id.got, "我再想想")
                .addViewOnclick(R.id.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();
                        finish();
                    }
                })
                .addViewOnclick(R.id.got, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();

                    }
                })
                .build();
        // Shown when UnionPay reports its plugin missing; confirming asks the UnionPay SDK to
        // install it.
        tipsInstallPayDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_double_button)
                .style(R.style.Dialog)
                .widthdp(260)
                .setText(R.id.title, R.string.warm_prompt)
                .setText(R.id.tips, "完成购买需要安装银联支付控件，是否安装？")
                .setText(R.id.back, R.string.cancel)
                .setText(R.id.got, R.string.deter)
                .addViewOnclick(R.id.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsInstallPayDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.got, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsInstallPayDialog.dismiss();
                        UPPayAssistEx.installUPPayPlugin(PayActivity.this);
                    }
                })
                .build();

        // Shown when balance payment is chosen without a payment password; confirming opens the
        // set-password screen under SET_PASS, so a successful return updates isPayment.
        tipsSetPassDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_double_button)
                .style(R.style.Dialog)
                .widthdp(260)
                .setText(R.id.title, R.string.warm_prompt)
                .setText(R.id.tips, "您还未设置支付密码哦，是否现在去设置?")
                .setText(R.id.back, R.string.cancel)
                .setText(R.id.got,"去设置")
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
                        Intent intent = new Intent(PayActivity.this, SetChangePayPassActivity.class);
                        startActivityForResult(intent, SET_PASS);
                    }
                })
                .build();

        // Full-width notice for wrong passwords; touches outside do not close it, so the user must
        // press confirm.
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
        pwdErrorTv = (TextView) pwdErrorDialog.getView(R.id.tips);

        // WeChat payment results reach this screen through this listener rather than
        // onActivityResult; only success is acted on, and onDestroy removes the listener.
        WXPayEntryActivity.setListener(new WXPayEntryActivity.onWxPayListener() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onFailed(BaseResp baseResp) {

            }
        });
        bankPayRela.setVisibility(View.GONE);

        // Bottom dialog listing instalment plans; the adapter is given the order amount before any
        // plan data is set.
        chooseHuabeiStageDialog = new MyBottomBarDialog(this);
        chooseHuabeiStageDialog.setContentView(R.layout.dialog_choose_huabei_stage);
        huaBeiRecycler = chooseHuabeiStageDialog.findViewById(R.id.huabei_stage_recycler);
        huaBeiRecycler.setLayoutManager(new LinearLayoutManager(this));
        huaBeiAdapter = new AliHuaBeiAdapter(R.layout.adapter_huabei_choose_stage);
        huaBeiAdapter.setNeedPay(orderNeedPay);
        huaBeiRecycler.setAdapter(huaBeiAdapter);

        // Default plans of 3, 6 and 12 instalments with rates 2.3, 4.5 and 7.5, shown until
        // requestAliPayPoundageRate replaces them.
        HuaBeiModel stage3 = new HuaBeiModel();
        stage3.setStageNum(3);
        stage3.setPoundageRate(2.3);
        huaBeiModels.add(stage3);

        HuaBeiModel stage6 = new HuaBeiModel();
        stage6.setStageNum(6);
        stage6.setPoundageRate(4.5);
        huaBeiModels.add(stage6);

        HuaBeiModel stage12 = new HuaBeiModel();
        stage12.setStageNum(12);
        stage12.setPoundageRate(7.5);
        huaBeiModels.add(stage12);

        huaBeiAdapter.setNewData(huaBeiModels);

        // Adds a 3-pixel gap above every row.
        huaBeiRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 3;
            }
        });

        // Both requests finish later on their own; until they do, the balance is 0 and the default
        // rates apply.
        requestUserInfo();

        requestAliPayPoundageRate();

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        deter.setOnClickListener(this);
        wechatPayRela.setOnClickListener(this);
        aliPayRela.setOnClickListener(this);
        bankPayRela.setOnClickListener(this);
        yuePayRela.setOnClickListener(this);
        aliHuaBeiRela.setOnClickListener(this);
        // Instalment taps arrive in onItemClick, the only place that sets pay_type 4.
        huaBeiAdapter.setOnItemClickListener(this);

    }

    /**
     * Each payment row sets pay_type, shows only its own check mark, hides the instalment label
     * and resets the adapter's highlighted position to 0; the confirm button hands the stored
     * pay_type to pay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wechat_pay_rela:
                pay_type = 0;
                selectedWechat.setVisibility(View.VISIBLE);
                selectedAli.setVisibility(View.GONE);
                selectedYue.setVisibility(View.GONE);
                selectedBank.setVisibility(View.GONE);
                selectedAliHuaBei.setVisibility(View.GONE);
                stageTv.setVisibility(View.GONE);
                huaBeiAdapter.setStagePosition(0);
                huaBeiAdapter.notifyDataSetChanged();
                break;
            case R.id.ali_pay_rela:
                pay_type = 1;
                selectedWechat.setVisibility(View.GONE);
                selectedAli.setVisibility(View.VISIBLE);
                selectedYue.setVisibility(View.GONE);
                selectedBank.setVisibility(View.GONE);
                selectedAliHuaBei.setVisibility(View.GONE);
                stageTv.setVisibility(View.GONE);
                huaBeiAdapter.setStagePosition(0);
                huaBeiAdapter.notifyDataSetChanged();
                break;
            case R.id.bank_pay_rela:
                pay_type = 3;
                selectedWechat.setVisibility(View.GONE);
                selectedAli.setVisibility(View.GONE);
                selectedBank.setVisibility(View.VISIBLE);
                selectedYue.setVisibility(View.GONE);
                selectedAliHuaBei.setVisibility(View.GONE);
                stageTv.setVisibility(View.GONE);
                huaBeiAdapter.setStagePosition(0);
                huaBeiAdapter.notifyDataSetChanged();
                break;
            case R.id.yue_pay_rela:
                // Balance is refused when the amount is higher, e.g. an order of 50.0 with a
                // balance of 30.0 shows a toast and leaves pay_type and the check marks as they
                // were; equal amounts are allowed.
                if (orderNeedPay > mybalance) {
                    ToastUtils.showShort(this, R.string.balance_not_enough_to_pay);
                } else {
                    pay_type = 2;
                    selectedWechat.setVisibility(View.GONE);
                    selectedAli.setVisibility(View.GONE);
                    selectedBank.setVisibility(View.GONE);
                    selectedYue.setVisibility(View.VISIBLE);
                    selectedAliHuaBei.setVisibility(View.GONE);
                    stageTv.setVisibility(View.GONE);
                    huaBeiAdapter.setStagePosition(0);
                    huaBeiAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.deter:
                pay();
                break;
            case R.id.ali_huabei_rela:
                // Opening the dialog does not change pay_type; only picking a plan in onItemClick
                // does.
                chooseHuabeiStageDialog.show();
                break;
        }
    }

    /**
     * Dispatches on pay_type; plain Alipay passes -1 so no instalment count is sent, while case 4
     * passes the chosen plan's count.
     */
    private void pay() {
        switch (pay_type) {
            case 0:
                wechatPay();
                break;
            case 1:
                aliPay(-1);
                break;
            case 2:
                beforeBalancePay();
                break;
            case 3:
                bankPay();
                break;
            case 4:
                aliPay(huaBeiStageNum);
                break;
        }
    }

    /**
     * With a password set, the keypad opens and a completed entry shows a progress dialog and
     * starts the server check; otherwise the set-password prompt is shown, and the isShowing check
     * stops a second show.
     */
    private void beforeBalancePay() {
        if (isPayment == 1) {
            dialog = new KeyWordDialog(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setListener(new KeyWordDialog.OnPassWordFinishListener() {
                @Override
                public void onFinish(String s) {
                    showProgressDialog("");
                    checkPassword(s);
                }
            });
            dialog.show();
        } else {
            if(!tipsSetPassDialog.isShowing()){
                tipsSetPassDialog.show();
            }
        }
    }

    //检查支付密码是否正确
    private void checkPassword(String password) {
        // Verifies the entered password on the server before any money moves; on success the
        // progress dialog shown by the keypad stays up through balancePay.
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> map = new HashMap<>();
        // The password is not sent as typed: it goes through MD5Utils.MD5 five times, each round
        // hashing the previous round's result.
        map.put("paymentPwd", MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(MD5Utils.MD5(password))))));
        OkHttpUtils.getInstance()
                .sendGet(map, "https://api.payshop.example/user/paymentpassword/check", token, new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // Closes the keypad, then posts the balance payment, which dismisses the
                        // progress dialog in its own callbacks.
                        dialog.dismiss();
                        balancePay();
                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
                    }

                    @Override
                    public void onFailedCode(String errorCode, String errorMsg) {
                        // Only this error code increases pwdErrorCount, e.g. the first such reply
                        // shows "已错1次". From the third on, each reply shows the lock text and
                        // posts lockAccount. Other codes just show the server message.
                        if (errorCode.equals("E00000021")) {
                            pwdErrorCount++;
                            if (pwdErrorCount >= 3) {
                                pwdErrorTv.setText(String.format("您的账户密码已错3次\n账户将被锁定24小时", pwdErrorCount));
                                lockAccount();
                            } else {
                                pwdErrorTv.setText(String.format("已错%d次\n错3次账户将被锁定24小时", pwdErrorCount));
                            }
                            // The notice is shown for every counted error, after its text has been
                            // set above.
                            pwdErrorDialog.show();
                        } else {
                            ToastUtils.showShort(getApplicationContext(), errorMsg);
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();
                    }
                });

    }

    private void requestUserInfo() {
        // Fetches the user's password flag and balance; the balance string is shown as returned
        // and also parsed for the comparison in onClick.
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendGet(null, "https://api.payshop.example/user/getUser", token, new XCallBack<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                UserDataModel data = userModel.getData();
                isPayment = data.getIsPayment();
                mybalance = Double.parseDouble(data.getBalance2());
                yuePayTxt.setText("余额支付 (" + data.getBalance2() + "元)");
                if (orderNeedPay > mybalance) {//余额不足以支付订单时用提示色显示
                    yuePayTxt.setTextColor(getResources().getColor(R.color.balance_color));
                } else {
                    yuePayTxt.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onAuthFailure(UserModel userModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), userModel.getMsg());
            }

            @Override
            public void onFailedCode(String errorCode, String errorMsg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), errorMsg);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }
        });
    }

    private void balancePay() {
        // Charges the order against the balance; it is reached only after checkPassword succeeds,
        // and it sends the order's needPay string unchanged as amount.
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderModel.getOrderNo());
        map.put("amount", orderModel.getNeedPay());

        OkHttpUtils.getInstance()
                .sendPost(map, "https://api.payshop.example/payment/sso/balanceCreate", token, new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // Success toast, then paySuccess, which finishes this screen.
                        ToastUtils.showShort(PayActivity.this, R.string.balance_pay_success);
                        dismissProgressDialog();
                        paySuccess();
                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
                    }

                    @Override
                    public void onFailedCode(String errorCode, String errorMsg) {
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(), errorMsg);
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();
                    }
                });

    }

    //银行卡支付
    private void bankPay() {
        // Asks the server for a UnionPay transaction number (tn) and hands it to startBankPay; a
        // failed request leaves the screen unchanged.
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderModel.getOrderNo());
        map.put("amount", orderModel.getNeedPay());
        OkHttpUtils.getInstance()
                .sendPost(map, "http://101.231.204.84:8091/sim/getacptn", token, new StringCallBack() {
                    @Override
                    public void onSuccess(String tn) {
                        startBankPay(tn);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });

    }

    private void startBankPay(String tn) {
        // Mode "00" is passed straight to UPPayAssistEx.startPay along with the tn; the outcome of
        // a started payment comes back through onActivityResult.
        String serverMode = "00";
        int ret = UPPayAssistEx.startPay(this, null, null, tn, serverMode);
        // -1 表示未安装银联支付控件
        if (ret == -1) {
            tipsInstallPayDialog.show();
        }
    }

    //付款
    private void aliPay(int hbFqNum) {
        // Requests the Alipay order string from the server; hbFqNum -1 leaves out the instalment
        // field, otherwise a count such as 6 is sent as "6".
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderModel.getOrderNo());
        map.put("amount", orderModel.getNeedPay());
        if (hbFqNum != -1) {
            map.put("hbFqNum", hbFqNum + "");
        }
        OkHttpUtils.getInstance()
                .sendPost(map, "https://api.payshop.example/payment/alipayApp", token, new XCallBack<AliPayModel>() {
                    @Override
                    public void onSuccess(AliPayModel aliPayModel) {
                        final String orderInfo = aliPayModel.getData();
                        // The server reply can arrive after the user has left; no payment is
                        // started for a destroyed activity.
                        if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends, so it runs on a new
                                    // thread, and its result map is posted to mHandler rather than
                                    // handled here.
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onAuthFailure(AliPayModel aliPayModel) {

                    }

                    @Override
                    public void onFailedCode(String errorCode, String errorMsg) {
                        ToastUtils.showShort(getApplicationContext(), errorMsg);
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });

    }

    private void wechatPay() {
        // Shows progress, asks the server for WeChat payment parameters and copies the fields of
        // the reply's data object into a PayReq.
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderModel.getOrderNo());
        map.put("totalMoney", orderModel.getNeedPay());
        OkHttpUtils.getInstance().sendPost(map, "https://api.payshop.example/payment/sso/weixinAPP", UserInfoManager.getInstance().getToken(),
                new StringCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing data object or field throws JSONException, which is caught
                            // below and shown as the failure toast.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                PayReq request = new PayReq();
                                request.appId = data.getString("appid");
                                request.partnerId = data.getString("partnerid");
                                request.prepayId = data.getString("prepayid");
                                request.nonceStr = data.getString("noncestr");
                                request.timeStamp = data.getString("timestamp");
                                request.packageValue = data.getString("package");
                                request.sign = data.getString("sign");
                                // sendReq only hands the request to WeChat; success is reported to
                                // the listener set in initView, not here.
                                iwxapi.sendReq(request);
                            } else {
                                ToastUtils.showShort(PayActivity.this, R.string.wechat_pay_failure_tips);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShort(PayActivity.this, R.string.wechat_pay_failure_tips);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Two sources share this callback: SET_PASS is the set-password screen, and any other
        // request code is read as the UnionPay result from the "pay_result" extra.
        if(requestCode == SET_PASS){
            if(resultCode == RESULT_OK){
                // Marks the password as set, so the next balance payment opens the keypad without
                // fetching the user again.
                isPayment = 1;
            }
        }else {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("pay_result");
            // Only "success" and "fail" give feedback, in any letter case; other values are
            // ignored.
            if (msg.equalsIgnoreCase("success")) {
                ToastUtils.showShort(PayActivity.this, R.string.bank_pay_success);
                paySuccess();
            } else if (msg.equalsIgnoreCase("fail")) {
                ToastUtils.showShort(PayActivity.this, R.string.bank_pay_fail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the WeChat listener registered in initView before the activity goes away.
        WXPayEntryActivity.setListener(null);
        super.onDestroy();
    }

    /**
     * Opens CheckStandActivity and closes this screen; FLAG_ACTIVITY_FORWARD_RESULT passes this
     * activity's result target on, so if this screen was started for a result, CheckStandActivity
     * delivers it.
     */
    private void paySuccess() {
        Intent intent = new Intent(PayActivity.this, CheckStandActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * The position guard ignores taps beyond the current list; otherwise pay_type becomes 4 and
     * the plan's count is stored, e.g. position 1 in the default list sets huaBeiStageNum to 6 and
     * shows "(6期)".
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < huaBeiModels.size()) {
            pay_type = 4;

            selectedWechat.setVisibility(View.GONE);
            selectedAli.setVisibility(View.GONE);
            selectedBank.setVisibility(View.GONE);
            selectedYue.setVisibility(View.GONE);
            selectedAliHuaBei.setVisibility(View.VISIBLE);

            huaBeiStageNum = huaBeiModels.get(position).getStageNum();
            chooseHuabeiStageDialog.dismiss();

            stageTv.setText("(" + huaBeiStageNum + "期)");
            stageTv.setVisibility(View.VISIBLE);
            // Highlights the chosen row; the other payment rows reset this to 0 when picked.
            huaBeiAdapter.setStagePosition(position);
            huaBeiAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Replaces the default plans with server rates: getOne, getTwo and getThree go to the 3, 6 and
     * 12 plans, and each is parsed and multiplied by 100, e.g. "0.05" becomes 5.0. On any failure
     * the defaults stay.
     */
    private void requestAliPayPoundageRate(){
        OkHttpUtils.getInstance().sendGet(null, "https://api.payshop.example/server/alipayHbfee", new XCallBack<AliPayHuaBeiRateModel>() {
            @Override
            public void onSuccess(AliPayHuaBeiRateModel rateModel) {
                // Clearing and refilling the same list keeps positions aligned with onItemClick,
                // which reads huaBeiModels by adapter position.
                huaBeiModels.clear();

                HuaBeiModel stage3 = new HuaBeiModel();
                stage3.setStageNum(3);
                stage3.setPoundageRate(Double.parseDouble(rateModel.getData().getOne()) * 100);
                huaBeiModels.add(stage3);

                HuaBeiModel stage6 = new HuaBeiModel();
                stage6.setStageNum(6);
                stage6.setPoundageRate(Double.parseDouble(rateModel.getData().getTwo()) * 100);
                huaBeiModels.add(stage6);

                HuaBeiModel stage12 = new HuaBeiModel();
                stage12.setStageNum(12);
                stage12.setPoundageRate(Double.parseDouble(rateModel.getData().getThree()) * 100);
                huaBeiModels.add(stage12);

                huaBeiAdapter.setNewData(huaBeiModels);
            }

            @Override
            public void onError(ErrorModel errorModel) {

            }

            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onFailedCode(String errorCode, String errorMsg) {

            }

            @Override
            public void onAuthFailure(AliPayHuaBeiRateModel rateModel) {

            }
        });
    }

    /**
     * Posts the lock request from the third counted wrong password on; the reply is not used.
     */
    private void lockAccount(){
        OkHttpUtils.getInstance().sendPost(null, "https://api.payshop.example/user/paymentpassword/locking", UserInfoManager.getInstance().getToken(), new StringCallBack() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }


}
