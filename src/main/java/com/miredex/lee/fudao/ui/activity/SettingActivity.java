/*
 * Runs the settings screen for the account: it shows the bound Alipay account, whether WeChat is
 * bound, a masked phone number and the right payment-password wording, and sends each row tap to
 * another screen, a dialog or a network request. initView builds the two CustomDialogs once.
 * onResume redraws the labels from the UserDataModel held by UserInfoManager, and the unbind, bind
 * and logout callbacks write to that same model. WeChat binding runs as a chain: wechatBind()
 * starts the Umeng OAuth flow, umAuthListener receives the access token and openid,
 * getWeiXinUserInfo fetches the WeChat profile, and wechatBind(String) posts it to the server. The
 * OAuth result only reaches the listener because onActivityResult forwards it to UMShareAPI, and
 * onDestroy releases that API.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.business.IMBusiness;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one switch in onClick handles every row that
 * initListener registers.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.title)
    TextView title;


    /**
     * Obtained in initView and used for the install check, the OAuth call, forwarded activity
     * results and the release in onDestroy.
     */
    private UMShareAPI umShareAPI;
    /**
     * One confirmation dialog serves both WeChat and Alipay unbinding, and unbind_type decides
     * which request its confirm button sends.
     */
    private CustomDialog cancelbindDialog;
    /**
     * 1 selects WeChat and 2 selects Alipay. onClick sets it just before showing cancelbindDialog,
     * and the dialog's bind button reads it.
     */
    private int unbind_type=1;

    @Override
    protected void initView() {
        title.setText(R.string.setting);
        umShareAPI=UMShareAPI.get(this);
        // MATCH_PARENT is passed as the pixel width, so the dialog spans the full screen width.
        cancelbindDialog=new CustomDialog.Builder(this).style(R.style.Dialog).view(R.layout.dialog_red_btn_cancel).widthpx(ViewGroup.LayoutParams.MATCH_PARENT).build();
        cancelbindDialog.addViewOnclick(R.id.bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value other than 1 or 2 sends no request and only dismisses the dialog. Each
                // unbind request dismisses the progress dialog shown here in every one of its
                // callbacks.
                if (unbind_type==1){
                    showProgressDialog("");
                    unBindWechat();
                }else if (unbind_type==2){
                    showProgressDialog("");
                    unBindAliPay();
                }

                cancelbindDialog.dismiss();
            }
        });
        cancelbindDialog.addViewOnclick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelbindDialog.dismiss();
            }
        });
        // Logout confirmation dialog. Its confirm button dismisses the dialog first and then calls
        // logout(), which shows its own progress dialog.
        tipLogoutDialog=new CustomDialog.Builder(this).view(R.layout.dialog_single_tip_layout).
                setText(R.id.title, R.string.tips).setText(R.id.tips,"是否退出登录？").addViewOnclick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLogoutDialog.dismiss();
            }
        }).addViewOnclick(R.id.deter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLogoutDialog.dismiss();
                logout();
            }
        }).build();
    }
    /**
     * Each label is written only when its source value is non-empty, so a value cleared in the
     * model leaves the old text on screen. This is why the unbind callbacks blank their labels
     * themselves.
     */
    private void refreshView(){
        String ali= UserInfoManager.getInstance().getUserDataModel().getAlipay();
        String weichat= UserInfoManager.getInstance().getUserDataModel().getUnionid();
        String userTele= UserInfoManager.getInstance().getUserDataModel().getUserMobile();
       int payFlag = UserInfoManager.getInstance().getUserDataModel().getIsPayment();
        if (!TextUtils.isEmpty(ali)){
            alipayId.setText(ali);
        }
        if (!TextUtils.isEmpty(weichat)){
            // A non-empty unionid is taken to mean WeChat is bound, so the label shows a fixed
            // string rather than the id.
            wechatId.setText(R.string.had_bind);
        }
        if (!TextUtils.isEmpty(userTele)){
            StringBuilder sb=new StringBuilder();
            // Keeps characters 0–2 and everything from index 7 onward, so the number must have at
            // least seven characters. For example, "13812345678" is shown as "138****5678".
            sb.append(userTele.substring(0,3)).append("****").append(userTele.substring(7));
            userTelephone.setText(sb);
        }
        // This uses the same mobile test as above. With no number the row offers binding, and with
        // a number it offers changing it.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getUserMobile())){
            changeBindTeleTv.setText(R.string.bind_tele);
        }else {
            changeBindTeleTv.setText(R.string.chane_tele);
        }
        // Only the value 1 counts as a payment password already set. Every other value shows the
        // wording for setting one.
        if (payFlag == 1){
            payPassSet.setText(R.string.change_pay_password);
        }else{
            payPassSet.setText(R.string.set_pay_password);
        }
    }

    /**
     * Refreshing in onResume makes the labels reflect changes made in screens opened from here
     * once the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        logOutBtn.setOnClickListener(this);
        changeBindTeleRela.setOnClickListener(this);
        serviceTeleRela.setOnClickListener(this);
        bindWechatPay.setOnClickListener(this);
        bindAlipayRela.setOnClickListener(this);
        changePayPasswordRela.setOnClickListener(this);
        aboutUsRela.setOnClickListener(this);
        checkUpdateRela.setOnClickListener(this);
        ratingAppRela.setOnClickListener(this);
        changeLoginPasswordRela.setOnClickListener(this);
        setLoginPasswordRela.setOnClickListener(this);
        rlCertification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created for every tap. Only the branches that call setClass use it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.log_out_btn:
                // Rows that need an account are checked with islogin and show a not-logged-in
                // toast otherwise. Dialing, about, update, rating, both login-password rows and
                // certification skip this check.
                if (UserInfoManager.getInstance().islogin()){
                    tipLogoutDialog.show();
                }else {
                    ToastUtils.showShort(this,"您还未登录");
                }

                break;
            case R.id.change_bind_tele_rela:
                if (UserInfoManager.getInstance().islogin()){
                    // With no mobile on record the user goes to binding. Otherwise
                    // ChangeBindTeleActivity opens with SEND_CODE set to 5.
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getUserMobile())){
                        intent.setClass(this, BindTeleActivity.class);
                        startActivity(intent);

                    }else {
                        intent.setClass(this,ChangeBindTeleActivity.class);
                        intent.putExtra("SEND_CODE",5);
                        startActivity(intent);
                    }
                }else {
                    ToastUtils.showShort(this,"您还未登录");
                }


                break;
            case R.id.service_tele_rela:
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. The catch covers devices with no app that handles it.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-1234567"));
                    v.getContext().startActivity(dialIntent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort(this, "没有找到拨号应用");
                }
                break;
            case R.id.bind_wechat_pay:
                if (UserInfoManager.getInstance().islogin()){
                    // A bound WeChat account leads to the unbind confirmation with type 1. An
                    // unbound one starts the OAuth binding flow.
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getUnionid())){
                        unbind_type = 1;
                        cancelbindDialog.show();
                    }else {
                        wechatBind();
                    }
                }else {
                    ToastUtils.showShort(this,"您还未登录");
                }

                break;
            case R.id.bind_alipay_rela:
                if (UserInfoManager.getInstance().islogin()){
                    // A bound Alipay account leads to the unbind confirmation with type 2.
                    // Otherwise EditNameActivity opens with EDIT_NAME 4 and the current label text
                    // passed as NAME.
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getAlipay())){
                        unbind_type = 2;
                        cancelbindDialog.show();
                    }else {
                        intent.setClass(this, EditNameActivity.class);
                        intent.putExtra("EDIT_NAME", 4);
                        intent.putExtra("NAME", alipayId.getText());
                        startActivity(intent);
                    }
                }else {
                    ToastUtils.showShort(this,"您还未登录");
                }

                break;
            case R.id.change_pay_password_rela:
                if (UserInfoManager.getInstance().islogin()){
                    intent.setClass(this, SetChangePayPassActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtils.showShort(this, "您还未登录");
                }

                break;
            case R.id.about_us_rela:
                //关于我们页面
                intent.setClass(this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.check_update:
                //检查新版本
                Beta.checkUpgrade();
                break;
            case R.id.rating_app:
                //去应用市场评价
                AppUtils.goToMarket(this,getPackageName());
                break;
            case R.id.change_login_password_rela:
                //修改登录密码
                intent.setClass(this,EditLoginPasswdActivity.class);
                startActivity(intent);
                break;
            case R.id.set_login_password_rela:
                    intent.setClass(this, LoginPasswordSettingActivity.class);
                    intent.putExtra("where_go_to",1);
                    startActivity(intent);
                break;
            case R.id.rlCertification:
                intent.setClass(this, CertificationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns with a toast when WeChat is not installed. Otherwise the result arrives
     * asynchronously in umAuthListener, not here.
     */
    private void wechatBind() {
        if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShort(getApplicationContext(), "请先安装微信");
            return;
        }
        umShareAPI.doOauthVerify(this,SHARE_MEDIA.WEIXIN,umAuthListener);
    }
    private boolean isTelephonyEnabled() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        return false;
    }
    private void unBindWechat() {
        // The token read from SharedPreferences is sent twice: as the form field "authorization"
        // and as sendPost's token argument.
        final String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        params.put("authorization", token);
        OkHttpUtils.getInstance().sendPost(params
                , "https://api.service.example/user/unbing/wx", token, new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        dismissProgressDialog();
                        UserInfoManager.getInstance().getUserDataModel().setWechatName("");
                        UserInfoManager.getInstance().getUserDataModel().setWechatId("");
                        UserInfoManager.getInstance().getUserDataModel().setWechatIdUrl("");
                        UserInfoManager.getInstance().getUserDataModel().setUnionid("");
                        wechatId.setText("");
                        ToastUtils.showShort(SettingActivity.this, "解除绑定成功");
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onFailedCode(String status, String msgTips) {
                        dismissProgressDialog();
                        ToastUtils.showShort(SettingActivity.this, msgTips);

                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {
                        dismissProgressDialog();
                        ToastUtils.showShort(SettingActivity.this, baseModel.getMsg());

                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();


                    }
                });
    }

    private void unBindAliPay() {
        // Works the same way as unBindWechat but against the Alipay endpoint. On success only the
        // Alipay field and its label are cleared.
        final String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        params.put("authorization", token);
        OkHttpUtils.getInstance().sendPost(params
                ,"https://api.service.example/user/unbing/alipay", token, new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        dismissProgressDialog();
                        UserInfoManager.getInstance().getUserDataModel().setAlipay("");
                        alipayId.setText("");
                        ToastUtils.showShort(SettingActivity.this, "解除绑定成功");
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onFailedCode(String status, String msgTips) {
                        dismissProgressDialog();
                        ToastUtils.showShort(SettingActivity.this, msgTips);

                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {
                        dismissProgressDialog();
                        ToastUtils.showShort(SettingActivity.this, baseModel.getMsg());

                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();


                    }
                });
    }

    /**
     * Posts with null params and the stored token. The local session is cleared only when the
     * server reports success.
     */
    private void logout() {
        showProgressDialog("正在退出登录");
        OkHttpUtils.getInstance().sendPost(null,
                "https://api.service.example/user/logout",
                SharedPreferencesUtils.getToken(getApplicationContext()), new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // The order after success is: clear the local user state, set RESULT_OK
                        // for any caller waiting on a result, log out of IMBusiness, open
                        // WxLoginActivity, then finish this screen.
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(),"退出登录成功");
                        UserInfoManager.getInstance().logout();
                        setResult(RESULT_OK);
                        IMBusiness.logout(null);
                        Intent intent = new Intent(SettingActivity.this, WxLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailedCode(String status, String msgTips) {
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(), msgTips);

                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {
                        dismissProgressDialog();
                        ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();
                        // Unlike the unbind requests, a logout error shows the ErrorModel message.
                        ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());


                    }
                });
    }
    /**
     * Called from umAuthListener once OAuth succeeds. It sends a GET to the WeChat userinfo
     * endpoint and passes the raw JSON reply to wechatBind(String). The progress dialog shown here
     * is dismissed either on failure or by wechatBind's callbacks.
     */
    public void getWeiXinUserInfo(String access_token, String openid) {
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("openid", openid);
        OkHttpUtils.getInstance().sendGet(params,"https://api.weixin.qq.com/sns/userinfo", new StringCallBack() {
            @Override
            public void onSuccess(String userinfo) {
                wechatBind(userinfo);
            }
            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();

            }
        });
    }

    /**
     * Posts the raw WeChat profile JSON as "wxInfo". The token comes from UserInfoManager, not
     * SharedPreferences as in the unbind calls.
     */
    private void wechatBind(final String wxInfo) {

        final String token = UserInfoManager.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        params.put("wxInfo", wxInfo);

        OkHttpUtils.getInstance().sendPost(params
                ,"https://api.service.example/user/bing/wx", token, new XCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        dismissProgressDialog();
                        // Parses the nickname and avatar URL from the JSON the server accepted. A
                        // JSONException is printed and ignored, so the success toast still appears
                        // and the screen still closes.
                        try {
                            JSONObject jsonObject = new JSONObject(wxInfo);
                            UserInfoManager.getInstance().getUserDataModel().setWechatName(jsonObject.getString("nickname"));
                            UserInfoManager.getInstance().getUserDataModel().setWechatImg(jsonObject.getString("headimgurl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtils.showShort(getApplicationContext(), "绑定成功");
                        // finish closes the settings screen itself, so onResume's refresh does not
                        // run after a bind.
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                        dismissProgressDialog();

                    }

                    @Override
                    public void onFailedCode(String status, String msgTips) {
                        // Here the toast comes before the progress dialog is dismissed. The unbind
                        // callbacks do it in the opposite order.
                        ToastUtils.showShort(getApplicationContext(), msgTips);
                        dismissProgressDialog();

                    }

                    @Override
                    public void onAuthFailure(BaseModel baseModel) {
                        ToastUtils.showShort(getApplicationContext(), baseModel.getMsg());
                        dismissProgressDialog();

                    }

                    @Override
                    public void onError(ErrorModel errorModel) {

                        dismissProgressDialog();


                    }
                });
    }
    /**
     * Forwarding to UMShareAPI is what delivers the WeChat OAuth result to umAuthListener. Without
     * it the bind chain stops after authorisation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the Umeng API before the base class tears the activity down. The null check
        // covers an activity that is destroyed before initView has run.
        if (umShareAPI != null) {
            umShareAPI.release();
        }
        super.onDestroy();
    }

    /**
     * Assigned by a field initializer, so it already exists when wechatBind() passes it to
     * doOauthVerify.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
           LogUtils.e(media.getName());
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {

            switch (media) {
                case WEIXIN:
                    // Continues only for WEIXIN results that contain both access_token and openid.
                    // Any other result ends silently with no toast.
                    if (!data.isEmpty() && data.containsKey("access_token") && data.containsKey("openid")) {
                        getWeiXinUserInfo(data.get("access_token"), data.get("openid"));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            // Builds the log message from the platform name, the action code and the exception
            // message, then shows a generic bind-failure toast.
            LogUtils.e("onError\t" + media.getName() + action + throwable.getMessage());
            ToastUtils.showShort(getApplicationContext(), "微信绑定失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {

        }
    };

    /**
     * Views bound through ButterKnife and used by refreshView, initListener and onClick. They are
     * filled when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.change_bind_tele_tv)
    TextView changeBindTeleTv;
    @BindView(R.id.alipay_id)
    TextView alipayId;
    @BindView(R.id.wechat_id)
    TextView wechatId;
    @BindView(R.id.user_telephone)
    TextView userTelephone;
    @BindView(R.id.change_bind_tele_rela)
    RelativeLayout changeBindTeleRela;


    @BindView(R.id.bind_wechat_pay)
    RelativeLayout bindWechatPay;

    @BindView(R.id.bind_alipay_rela)
    RelativeLayout bindAlipayRela;
    @BindView(R.id.change_login_password_rela)
    RelativeLayout changeLoginPasswordRela;
    @BindView(R.id.change_pay_password_rela)
    RelativeLayout changePayPasswordRela;
    @BindView(R.id.pay_pass_set)
    TextView payPassSet;
    @BindView(R.id.set_login_password_rela)
    RelativeLayout setLoginPasswordRela;
    @BindView(R.id.log_out_btn)
    Button logOutBtn;

    @BindView(R.id.service_tele_rela)
    RelativeLayout serviceTeleRela;

    @BindView(R.id.service_tele)
    TextView serviceTele;
    @BindView(R.id.about_us_rela)
    RelativeLayout aboutUsRela;
    @BindView(R.id.check_update)
    RelativeLayout checkUpdateRela;
    @BindView(R.id.rating_app)
    RelativeLayout ratingAppRela;
    @BindView(R.id.rlCertification)
    RelativeLayout rlCertification;
    /**
     * Built in initView and shown only when the logout button is tapped while logged in.
     */
    private CustomDialog tipLogoutDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs after super.onCreate returns and fills every @BindView field from
        // the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout for BaseActivity. It must contain every id referenced by the
        // @BindView fields above.
        return R.layout.activity_setting;
    }

}
