/*
 * Runs a WeChat sign-in screen. The WeChat button starts OAuth through the Umeng share API, and
 * the returned access_token and openid fetch the WeChat profile. That raw profile is then sent to
 * the app's login endpoint. On success, the token and user data go into UserInfoManager, the
 * Tencent IM SDK is configured and logged in with this activity as its TIMCallBack, and
 * toMainActivity finishes with RESULT_OK. A bottom dialog offers phone login instead, and a
 * RESULT_OK from it is passed back the same way.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.business.IMBusiness;
import com.miredex.lee.fudao.event.FriendshipEvent;
import com.miredex.lee.fudao.event.GroupEvent;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.event.RefreshEvent;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.login.LoginModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.ui.dialog.MyBottomBarDialog;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录
 */

public class WxLoginActivity extends BaseActivity implements View.OnClickListener, TIMCallBack {


    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.wechat_login)
    LinearLayout wechatLogin;
    @BindView(R.id.other_login)
    TextView otherLogin;
    @BindView(R.id.cbLoginProtocol)
    CheckBox cbLoginProtocol;
    @BindView(R.id.tvGotoLoginProtocol)
    TextView tvGotoLoginProtocol;
    /**
     * Created in initView and used by the click handler, onActivityResult and onDestroy; the null
     * checks cover calls made before initView has run.
     */
    private UMShareAPI umShareAPI;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_login;
    }


    @Override
    protected void initView() {
        // teleLogin and cancelLogin sit in the dialog's layout, not the activity's, so they are
        // found through the dialog; initListener uses them, so this must run before it or it
        // throws NullPointerException.
        umShareAPI = UMShareAPI.get(this);
        otherLoginDialog = new MyBottomBarDialog(this);
        otherLoginDialog.setContentView(R.layout.dialog_use_other_dialog);
        teleLogin = otherLoginDialog.findViewById(R.id.tele_login);
        cancelLogin = otherLoginDialog.findViewById(R.id.cancel);

        getSwipeBackLayout().setEnableGesture(false);

    }

    @Override
    protected void initListener() {
        ivClose.setOnClickListener(this);
        otherLogin.setOnClickListener(this);
        tvGotoLoginProtocol.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        teleLogin.setOnClickListener(this);
        cancelLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.wechat_login:
                // Without WeChat installed the flow stops here with a toast and no OAuth request.
                if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showShort(getApplicationContext(), "请先安装微信");
                    return;
                }
                wechatLogin();
                break;
            case R.id.other_login:
                otherLoginDialog.show();
                break;
            case R.id.tele_login:
                otherLoginDialog.dismiss();
                // Request code 10000 is matched in onActivityResult so that a successful phone
                // login also closes this screen.
                startActivityForResult(new Intent(this, LoginActivity.class), 10000);
                break;
            case R.id.cancel:
                otherLoginDialog.dismiss();
                break;
            case R.id.tvGotoLoginProtocol:
                Intent intent = new Intent(this, WebActivity.class);
                // Opens the user agreement and privacy policy page in WebActivity through the
                // WEB_URL and WEB_TITLE extras.
                intent.putExtra("WEB_URL", "https://m.culture-app.example/privacyClause");
                intent.putExtra("WEB_TITLE", "用户协议和隐私政策");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void wechatLogin() {

        // The outcome arrives later in umAuthListener; onActivityResult forwards every result to
        // umShareAPI.
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a successful phone login up to this activity's caller as RESULT_OK and closes.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
        // Forwarded for every request code, including 10000, not only the OAuth one.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (umShareAPI != null) {
            umShareAPI.release();
        }
    }

    /**
     * Initialized with the instance, so it exists before any click can start OAuth.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e(platform.getName());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (platform) {
                case WEIXIN:
                    // Continues only when both access_token and openid are present; otherwise
                    // nothing is shown, and no progress dialog is open yet.
                    if (!data.isEmpty() && data.containsKey("access_token") && data.containsKey("openid")) {
                        getWeiXinUserInfo(data.get("access_token"), data.get("openid"));
                    }
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("onError\t" + platform.getName() + action + t.getMessage());
            ToastUtils.showShort(getApplicationContext(), "微信登录失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    //获取用户信息
    public void getWeiXinUserInfo(String token, final String openId) {
// This dialog stays up through the profile fetch, the server login and the IM login. Each failure
// callback dismisses it, and toMainActivity dismisses it on success.
showProgressDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        params.put("openid", openId);
        OkHttpUtils.getInstance().sendGet(params, "https://api.weixin.qq.com/sns/userinfo", new StringCallBack() {
            @Override
            public void onSuccess(String data) {
                // The response string is passed on unparsed as the wxInfo parameter.
                wechatLogin(data);
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }
        });
    }

    private void wechatLogin(final String wxInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("wxInfo", wxInfo);
        OkHttpUtils.getInstance().sendGet(params, "https://api.culture-app.example/passport/wxuser/login/app", null, new XCallBack<LoginModel>() {

            @Override
            public void onSuccess(LoginModel loginModel) {
                UserDataModel userDataModel = loginModel.getData();
                // Stored before loginIM, which reads the IM identity and signature back from
                // UserInfoManager.
                UserInfoManager.getInstance().setToken(userDataModel.getAuthorization());
                UserInfoManager.getInstance().setUserDataModel(userDataModel);
                loginIM();

            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {

                // For this server code the raw profile goes to BindTeleActivity as WX_INFO; any
                // other code shows the server's message instead.
                if (code.equals("E00000029")) {
                    Intent intent = new Intent(getApplicationContext(), BindTeleActivity.class);
                    intent.putExtra("WX_INFO", wxInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getApplicationContext(), msg);
                }
                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(LoginModel loginModel) {

                ToastUtils.showShort(getApplicationContext(), loginModel.getMsg());
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Built in initView with dialog_use_other_dialog; teleLogin and cancelLogin come from its
     * layout.
     */
    private MyBottomBarDialog otherLoginDialog;

    private TextView teleLogin;
    private TextView cancelLogin;

    private void loginIM() {
        // identify为用户名，userSig 为用户登录凭证
        if (UserInfoManager.getInstance().getIdentify() == null || UserInfoManager.getInstance().getUserDataModel().getIm_sig() == null) {
            toMainActivity();
            return;
        }
        TIMGroupSettings groupSettings = new TIMGroupSettings();
        TIMGroupSettings.Options options = new TIMGroupSettings.Options();
        // One Options object with these three custom tags serves both the member-info and the
        // group-info settings.
        options.addCustomTag("member_head_pic");
        options.addCustomTag("member_head_pic1");
        options.addCustomTag("member_head_pic2");

        groupSettings.setMemberInfoOptions(options);
        groupSettings.setGroupInfoOptions(options);
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setGroupSettings(groupSettings);
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
            }

            @Override
            public void onUserSigExpired() {
                //票据过期，需要重新登录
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
        // Each event singleton's init gets the shared config, and the last three supply the config
        // used next. All of this happens before setUserConfig, which in turn happens before
        // loginIm starts.
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);
        // Passes this activity as the TIMCallBack, so onError or onSuccess below ends the flow.
        IMBusiness.loginIm(UserInfoManager.getInstance().getIdentify(), UserInfoManager.getInstance().getUserDataModel().getIm_sig(), this);
    }

    /**
     * Failure half of TIMCallBack: picks a message by code, dismisses the progress dialog and
     * leaves the screen open for another try.
     */
    public void onError(int code, String desc) {
        LogUtils.e("im login failed", code + "\t" + desc);
        //错误码code和错误描述desc，可用于定位请求失败原因
        switch (code) {
            case 6208:
                //离线状态下被其他终端踢下线
                Toast.makeText(this, getString(R.string.kick_logout), Toast.LENGTH_SHORT).show();
                break;
            case 6200:
                Toast.makeText(this, getString(R.string.login_error_timeout), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                break;
        }
        dismissProgressDialog();
    }

    /**
     * Success half of TIMCallBack: the IM session is up, so the flow ends as in the no-IM case.
     */
    public void onSuccess() {
        toMainActivity();
    }


    private void toMainActivity() {
        setResult(RESULT_OK);
         dismissProgressDialog();
        // A user with an empty password is sent to set one; this activity finishes either way with
        // RESULT_OK already set.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getUserPassword())) {
            Intent intent = new Intent(this, LoginPasswordSettingActivity.class);
            startActivity(intent);
        }
        finish();

    }
}
