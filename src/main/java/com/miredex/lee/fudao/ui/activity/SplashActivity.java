/*
 * Decides where the app goes at launch: a first-run guide, the WeChat login screen, or the main
 * screen after fetching the user's profile and signing in to the IM SDK. After a 1-second delay, a
 * GUIDE_STATE of 0 opens the guide. Any other value starts SplashPresenter, and this activity
 * supplies the SplashView callbacks navToHome, navToLogin and navTouristLogin. navToHome chains
 * requestUserInfo, then loginIM, then the TIMCallBack methods onSuccess or onError. Any failure
 * along that chain ends in navToLogin; success ends in toMainActivity. The identify and type
 * extras read in initView are held in fields until toMainActivity forwards them.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.presenter.SplashPresenter;
import com.miredex.lee.fudao.ui.service.AppInitializeService;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.PushUtil;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.viewfeatures.SplashView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

public class SplashActivity extends BaseActivity implements View.OnClickListener,
        SplashView, TIMCallBack {
    @BindView(R.id.skip)
    TextView skip;
    private SplashPresenter splashPresenter;
    /**
     * Built fresh on each loginIM call and passed through the event singletons before being given
     * to TIMManager.
     */
    private TIMUserConfig userConfig;
    /**
     * Conversation target from the launch intent's "identify" extra; toMainActivity passes it on
     * only when it is non-empty.
     */
    private String identify;
    private TIMConversationType type;


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        if (getIntent().hasExtra("identify")) {
            identify = getIntent().getStringExtra("identify");
            // Read only when the identify extra exists; otherwise type stays null and is never
            // forwarded.
            type = (TIMConversationType) getIntent().getSerializableExtra("type");
        }
        hideSystemNavigationBar();
        // 初始化应用信息
        AppInitializeService.start(this);
        getSwipeBackLayout().setEnableGesture(false);
        // The default of 0 means a missing preference is treated the same as a stored 0, so it
        // also leads to the guide.
        int guideState = (int) SharedPreferencesUtils.getParam(this, "GUIDE_STATE", 0);

        if (guideState == 0) {
            // 进入GuideActivity
            skip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
            }, 1000);
        } else {
            splashPresenter = new SplashPresenter(this);
            // Presenter is only created on this branch, so splashPresenter stays null while the
            // guide is shown.
            splashPresenter.start();
        }
    }

    @Override
    protected void initListener() {
        skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    private void hideSystemNavigationBar() {
        // API 12 to 18 only hides the navigation bar; API 11 and below get no change at all.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and later, also hides the status bar and uses sticky immersive mode, so a
            // swipe shows the bars only briefly.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void navToHome() {
        requestUserInfo();
    }

    @Override
    public void navToLogin() {
        LogUtils.e("navToLogin");
        // Logs out of IM only when a token exists and the SDK's current login user matches the
        // stored identify, so a different IM session is left alone.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getToken())
                && TIMManager.getInstance().getLoginUser().equals(UserInfoManager.getInstance().getIdentify())) {
            // A null callback means the result of the logout is not awaited; the login screen
            // opens right away.
            IMBusiness.logout(null);
        }
        Intent intent = new Intent(SplashActivity.this, WxLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void navTouristLogin() {
        if (!isUserLogin()) {
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getToken())
                    && TIMManager.getInstance().getLoginUser().equals(UserInfoManager.getInstance().getIdentify())) {
                IMBusiness.logout(null);
            }


        }
        // Unlike toMainActivity, this opens MainActivity without forwarding the identify and type
        // extras.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isUserLogin() {
        // Login state here is purely the presence of a non-empty token; the IM session is not
        // checked.
        return !TextUtils.isEmpty(UserInfoManager.getInstance().getToken());
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.e("IM LOGIN === " + i + s);
        // Code 6200 shows login_error_timeout, 6208 shows kick_logout, and any other code shows
        // login_error; every case then goes to the login screen.
        switch (i) {
            //连接超时
            case 6200:
                Toast.makeText(SplashActivity.this, getString(R.string.login_error_timeout),
                        Toast.LENGTH_SHORT).show();
                navToLogin();
                break;
            case 6208:
                Toast.makeText(SplashActivity.this, getString(R.string.kick_logout), Toast.LENGTH_SHORT).show();
                navToLogin();
                break;
            default:
                Toast.makeText(SplashActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                navToLogin();
                break;
        }
    }

    @Override
    public void onSuccess() {
        LogUtils.e("onSuccess");
        // Both getInstance results are discarded; the calls run before MainActivity is opened.
        PushUtil.getInstance();
        RefreshEvent.getInstance();
        toMainActivity();
    }

    private void requestUserInfo() {
        String token = UserInfoManager.getInstance().getToken();
        // Each of the four failure callbacks sends the user to login; only onSuccess continues to
        // the IM sign-in.
        OkHttpUtils.getInstance().sendGet(null, "https://api.tutoring.example/user/getUser", token,
                new XCallBack<UserModel>() {
                    @Override
                    public void onFailed(Throwable e) {
                        navToLogin();
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {
                        ToastUtils.showShort(getApplicationContext(), msg);
                        navToLogin();
                    }

                    @Override
                    public void onAuthFailure(UserModel userModel) {
                        ToastUtils.showShort(getApplicationContext(), userModel.getMsg());
                        navToLogin();
                    }

                    @Override
                    public void onSuccess(UserModel userModel) {
                        UserDataModel userDataModel = userModel.getData();
                        // The profile must be stored before loginIM, because loginIM reads im_sig
                        // from this stored model.
                        UserInfoManager.getInstance().setUserDataModel(userDataModel);
                        loginIM();
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        navToLogin();
                    }
                });
    }

    private void loginIM() {
        // IM sign-in needs both an identify and an im_sig. If either is null, the IM step is
        // skipped and MainActivity opens without an IM session.
        if (UserInfoManager.getInstance().getIdentify() != null
                && UserInfoManager.getInstance().getUserDataModel().getIm_sig() != null) {
            userConfig = new TIMUserConfig();
            TIMGroupSettings timGroupSettings = new TIMGroupSettings();
            TIMGroupSettings.Options options = new TIMGroupSettings.Options();
            // The same three custom tags are requested for group member info and for friendship
            // profiles.
            options.addCustomTag("member_head_pic");
            options.addCustomTag("member_head_pic1");
            options.addCustomTag("member_head_pic2");
            TIMFriendshipSettings friendshipSettings = new TIMFriendshipSettings();
            friendshipSettings.addCustomTag("member_head_pic");
            friendshipSettings.addCustomTag("member_head_pic1");
            friendshipSettings.addCustomTag("member_head_pic2");
            timGroupSettings.setMemberInfoOptions(options);
            userConfig.setGroupSettings(timGroupSettings);
            userConfig.setFriendshipSettings(friendshipSettings)
                    //设置用户状态变更事件监听器
                    .setUserStatusListener(new TIMUserStatusListener() {
                        @Override
                        public void onForceOffline() {
                            LogUtils.e("onForceOffline\t");
                            // A forced offline or an expired signature at any later time sends the
                            // user back to this activity's login route.
                            navToLogin();
                        }

                        @Override
                        public void onUserSigExpired() {
                            //票据过期，需要重新登录
                            LogUtils.e("onUserSigExpired\t");
                            navToLogin();
                        }
                    }).setConnectionListener(new TIMConnListener() {
                @Override
                public void onConnected() {
                    LogUtils.e("onConnected");
                }

                @Override
                public void onDisconnected(int code, String desc) {
                    LogUtils.e("onDisconnected\t" + desc + "\t" + code);
                }

                @Override
                public void onWifiNeedAuth(String name) {
                    LogUtils.e("onWifiNeedAuth\t" + name);
                }
            });

            RefreshEvent.getInstance().init(userConfig);
            // Friendship, group and message init each return a config that replaces userConfig, so
            // each one's changes are kept for the next.
            userConfig = FriendshipEvent.getInstance().init(userConfig);
            userConfig = GroupEvent.getInstance().init(userConfig);
            userConfig = MessageEvent.getInstance().init(userConfig);

            // The config is set on the manager before loginIm runs, so the listeners above are in
            // place during the login.
            TIMManager.getInstance().setUserConfig(userConfig);
            // Passes this activity as the callback, so the result arrives in onSuccess or onError
            // above.
            IMBusiness.loginIm(UserInfoManager.getInstance().getIdentify(),
                    UserInfoManager.getInstance().getUserDataModel().getIm_sig(), this);
        } else {
            toMainActivity();
        }
    }

    private void toMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Extras are only attached when an identify was received, keeping the plain launch intent
        // unchanged.
        if (!TextUtils.isEmpty(identify)) {
            intent.putExtra("identify", identify);
            intent.putExtra("type", type);
            LogUtils.e("toMainActivity");
        }
        startActivity(intent);
        finish();
    }
}
