/*
 * Hosts the app's five main tabs in one container and switches between them from a bottom bar.
 * initView builds the tab fragments, the position-keyed lookup tables and the update dialog.
 * initListener wires clicks to that dialog's views, so it relies on initView having run first, and
 * then starts the version check. The server reply fills dataModel and shows the dialog. Confirming
 * either installs a cached APK signed like this app or downloads a new one, sometimes after a
 * storage permission round-trip. onResume logs the IM SDK back in when its user differs from the
 * app's user, with this activity receiving the login result.
 */
package com.miredex.lee.fudao.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.business.IMBusiness;
import com.miredex.lee.fudao.event.FriendshipEvent;
import com.miredex.lee.fudao.event.GroupEvent;
import com.miredex.lee.fudao.event.MessageEvent;
import com.miredex.lee.fudao.event.RefreshEvent;
import com.miredex.lee.fudao.http.Constans;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.other.AppUpdateDataModel;
import com.miredex.lee.fudao.model.other.AppUpdateModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.fragment.CourseFragment;
import com.miredex.lee.fudao.ui.fragment.HomeFragment;
import com.miredex.lee.fudao.ui.fragment.MimeFragment;
import com.miredex.lee.fudao.ui.fragment.MyQrcodeFragment;
import com.miredex.lee.fudao.ui.fragment.SmartRingFragment;
import com.miredex.lee.fudao.ui.fragment.base.BaseMainFragment;
import com.miredex.lee.fudao.ui.service.CancelNotificationService;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.MyActivityManager;
import com.miredex.lee.fudao.utils.PermissionUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements TIMCallBack to receive the result of loginIM. Implements OnDoubleTapListener so the
 * partner tab can react to confirmed single taps.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, TIMCallBack, GestureDetector.OnDoubleTapListener {
    public static final String TAG = "MainActivity";
    public static final int MAX_FRAGMENT_SIZE = 5;
    /**
     * Request code for a launched screen; a RESULT_OK result with this code switches to the course
     * tab at position 1.
     */
    public static final int REQUEST_MY_COUPON = 0x111;
    /**
     * Used for the storage request made at startup by requestPermisson.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 20000;


    private CourseFragment courseFragment;
    private FragmentManager fragmentManager;
    /**
     * Reassigned to a fresh transaction on each tab change, because a committed
     * FragmentTransaction cannot be committed again.
     */
    private FragmentTransaction transaction;
    @BindView(R.id.home_img)
    ImageView homeImg;
    @BindView(R.id.home_tv)
    TextView homeTv;
    @BindView(R.id.home)
    LinearLayout home;
    @BindView(R.id.course_img)
    ImageView courseImg;
    @BindView(R.id.course_tv)
    TextView courseTv;
    @BindView(R.id.online_course)
    LinearLayout onlineCourse;
    @BindView(R.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R.id.qr_code_txt)
    TextView qrCodeTxt;
    @BindView(R.id.qr_code)
    LinearLayout qrCode;
    @BindView(R.id.partner_img)
    ImageView partnerImg;
    @BindView(R.id.partner_txt)
    TextView partnerTxt;
    @BindView(R.id.partner)
    LinearLayout partner;
    @BindView(R.id.mime_img)
    ImageView mimeImg;
    @BindView(R.id.mime_tv)
    TextView mimeTv;
    @BindView(R.id.mime)
    LinearLayout mime;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.frame)
    FrameLayout frame;

    private HomeFragment homeFragment;
    private MyQrcodeFragment myQrcodeFragment;
    private SmartRingFragment smartRingFragment;
    private MimeFragment mimeFragment;

    /**
     * These three arrays share one key per tab: 0 home, 1 course, 2 QR code, 3 partner (smart
     * ring), 4 mime. changeFragment and changeBottomBarStatus look entries up by key, so the keys
     * must stay 0..size-1 with no gaps.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private SparseArray<ImageView> bottomImg = new SparseArray<>();
    private SparseArray<TextView> bottomTv = new SparseArray<>();

    /**
     * Both arrays are indexed by the same tab position as bottomImg. Each needs at least as many
     * entries as bottomTv, or changeBottomBarStatus throws ArrayIndexOutOfBoundsException.
     */
    private int[] selected_img = {R.drawable.home_selected, R.drawable.online_course_selected, R.drawable.qr_code_selected, R.drawable.wisdom_space_press, R.drawable.mime_selected};
    private int[] non_selected_img = {R.drawable.home, R.drawable.online_course, R.drawable.qr_code, R.drawable.wisdom_space, R.drawable.mime};
    /**
     * Filled only when the launching intent carries an "identify" extra; initView then opens the
     * chat for it on top of this screen.
     */
    private String identify;
    private TIMConversationType type;


    private DownloadBuilder downloadBuilder;
    /**
     * Set from the update check's reply; downLoadNewApp does nothing while it is null or has no
     * download URL.
     */
    private AppUpdateDataModel dataModel;

    /**
     * Built once in initView and reused for every update prompt.
     */
    private CustomDialog appUpdateDialog;
    private ImageView updateCancelIv;
    private TextView updateConfirmTv;
    private TextView updateFeatureTv;
    private TextView updateTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        if (getIntent().hasExtra("identify")) {
            identify = getIntent().getStringExtra("identify");
            type = (TIMConversationType) getIntent().getSerializableExtra("type");
        }
        bottomImg.put(0, homeImg);
        bottomTv.put(0, homeTv);
        bottomImg.put(1, courseImg);
        bottomTv.put(1, courseTv);
        bottomImg.put(2, qrCodeImg);
        bottomTv.put(2, qrCodeTxt);
        bottomImg.put(3, partnerImg);
        bottomTv.put(3, partnerTxt);
        bottomImg.put(4, mimeImg);
        bottomTv.put(4, mimeTv);

        homeFragment = new HomeFragment();
        courseFragment = new CourseFragment();
        myQrcodeFragment = new MyQrcodeFragment();
        smartRingFragment = new SmartRingFragment();
        mimeFragment = new MimeFragment();

        fragments.put(0, homeFragment);
        fragments.put(1, courseFragment);
        fragments.put(2, myQrcodeFragment);
        fragments.put(3, smartRingFragment);
        fragments.put(4, mimeFragment);

        // All five fragments are added and hidden, and home is shown, in a single transaction, so
        // only one tab is ever visible. No other tab appears even for a moment.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.frame, fragments.get(i));
            transaction.hide(fragments.get(i));
        }
        transaction.show(homeFragment);
        transaction.commit();
        changeBottomBarStatus(0);
        //存储请求权限
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermisson();
        }
        //首页侧滑关闭
        getSwipeBackLayout().setEnableGesture(false);
        // Runs after the tab transaction is committed, so the chat opens over an already built
        // main screen.
        if (!TextUtils.isEmpty(identify)) {
            ChatActivity.navToChat(this, identify, type);
            LogUtils.e(TAG, "TO CHAT ACT");
        }
        // The dialog's child views are looked up once here, and initListener later attaches this
        // activity as their click handler.
        appUpdateDialog = new CustomDialog.Builder(this).view(R.layout.dialog_my_app_update).widthdp(250).cancelTouchout(false).build();
        updateTitleTv = (TextView) appUpdateDialog.getView(R.id.title);
        updateFeatureTv = (TextView) appUpdateDialog.getView(R.id.update_content);
        updateCancelIv = (ImageView) appUpdateDialog.getView(R.id.cancel);
        updateConfirmTv = (TextView) appUpdateDialog.getView(R.id.confirm);
        startCancelNotification();


    }

    private void startCancelNotification() {
        startService(new Intent(this, CancelNotificationService.class));
    }

    @Override
    protected void initListener() {
        home.setOnClickListener(this);
        onlineCourse.setOnClickListener(this);
        qrCode.setOnClickListener(this);
        mime.setOnClickListener(this);
        // The detector uses a default SimpleOnGestureListener, and this activity is attached as
        // its double-tap listener below. A single tap reaches onSingleTapConfirmed only after the
        // double-tap timeout passes with no second tap.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        // Returning true consumes every touch on the partner layout, so it gets no onClick. Tab 3
        // is reached only through the gesture detector.
        partner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(this);

        updateConfirmTv.setOnClickListener(this);
        updateCancelIv.setOnClickListener(this);
        // Called last, after the dialog's click listeners exist, so the dialog it may show is
        // already wired.
        requestAppUpdate();

    }

    private void requestPermisson() {
        PermissionUtils.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10240 and PermissionUtils' own code (the update confirm's storage
        // request) are handled; every other result is dropped. If the update dialog is still
        // showing and access was granted, it is closed and the download starts.
        if (requestCode == 10240 || requestCode == PermissionUtils.REQUEST_CODE_ASK_PERMISSIONS) {
            // Forwarded to the QR code fragment before the update dialog is checked.
            if (myQrcodeFragment != null) {
                myQrcodeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            // Only the first grant result is read, since the storage request asks for a single
            // permission.
            if (appUpdateDialog.isShowing() && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                appUpdateDialog.dismiss();
                downLoadNewApp();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**判断tim im当前登录的用户和APP登录的用户是否匹配*/
        LogUtils.e("当前登录用户\t" + TIMManager.getInstance().getLoginUser());
        // Runs on every resume, so the IM login is redone whenever the SDK's current user no
        // longer matches the identify stored for the logged-in app user.
        if (UserInfoManager.getInstance().islogin() && !TIMManager.getInstance().getLoginUser().equals(UserInfoManager.getInstance().getIdentify())) {
            loginIM();
        }
    }

    private void loginIM() {
        LogUtils.e(TAG, "重新登录用户\t" + TIMManager.getInstance().getLoginUser());
        // If the identify or the IM signature is null, nothing is configured and no login is
        // attempted.
        if (UserInfoManager.getInstance().getIdentify() != null && UserInfoManager.getInstance().getUserDataModel().getIm_sig() != null) {
            TIMUserConfig config = new TIMUserConfig();//用户配置
            TIMGroupSettings groupSettings = new TIMGroupSettings();//群设置
            TIMGroupSettings.Options options = new TIMGroupSettings.Options();
            // The same three custom tags are requested for group members and friends, so both
            // kinds of profile carry those fields.
            options.addCustomTag("member_head_pic");
            options.addCustomTag("member_head_pic1");
            options.addCustomTag("member_head_pic2");

            TIMFriendshipSettings friendshipSettings = new TIMFriendshipSettings();//好友设置
            friendshipSettings.addCustomTag("member_head_pic");
            friendshipSettings.addCustomTag("member_head_pic1");
            friendshipSettings.addCustomTag("member_head_pic2");

            groupSettings.setMemberInfoOptions(options);
            config.setGroupSettings(groupSettings);
            config.setFriendshipSettings(friendshipSettings);
            config.setUserStatusListener(new TIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                    LogUtils.e("onForceOffline\t");
                    // Being forced offline opens the login screen; an expired signature is only
                    // logged.
                    navToLogin();

                }

                @Override
                public void onUserSigExpired() {
                    LogUtils.e("onUserSigExpired\t");
                }
            }).setConnectionListener(new TIMConnListener() {
                @Override
                public void onConnected() {
                    LogUtils.e("onConnected");
                }

                @Override
                public void onDisconnected(int i, String s) {
                    LogUtils.e("onDisconnected\t" + s + "\t" + i);
                }

                @Override
                public void onWifiNeedAuth(String s) {
                    LogUtils.e("onWifiNeedAuth\t" + s);
                }
            });

            // Each event class is handed the config before it is installed. The last three return
            // the config that is used from then on. setUserConfig has to come before loginIm so
            // the listeners are in place at login.
            RefreshEvent.getInstance().init(config);

            config = FriendshipEvent.getInstance().init(config);

            config = GroupEvent.getInstance().init(config);

            config = MessageEvent.getInstance().init(config);

            TIMManager.getInstance().setUserConfig(config);

            // The outcome arrives at this activity's onSuccess or onError.
            IMBusiness.loginIm(UserInfoManager.getInstance().getIdentify(), UserInfoManager.getInstance().getUserDataModel().getIm_sig(), this);

        }

    }

    public void navToLogin() {
        LogUtils.e("navToLogin");
        startActivity(new Intent(MainActivity.this, WxLoginActivity.class));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the user info every time the activity leaves the foreground.
        UserInfoManager.getInstance().save();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                changeFragment(0);
                break;
            case R.id.online_course:
                changeFragment(1);
                break;
            case R.id.qr_code:
                // The QR code tab opens only when AppUtils.isGotoLogin returns false. The partner
                // tab is missing from this switch because its touches never reach onClick.
                if (!AppUtils.isGotoLogin(MainActivity.this)) {
                    changeFragment(2);
                }
                break;
            case R.id.mime:
                changeFragment(4);
                break;
            case R.id.cancel:
                appUpdateDialog.dismiss();
                break;
            // The dialog stays open while storage access is requested, so the permission result
            // can close it and start the download.
            case R.id.confirm:
                if (!PermissionUtils.requestStorage(this)) {
                    return;
                }
                appUpdateDialog.dismiss();
                // 如果文件已存在则跳转安装页面
                File file = new File(Constans.FILE_CACHE_DIR + File.separator + "fudaocultrue.apk");
                if (file.exists()) {
                    if (isApkSignedLikeThisApp(file)) {
                        installApp();
                        return;
                    }
                    // A cached file that fails the signature check is deleted before downloading
                    // again.
                    file.delete();
                }
                downLoadNewApp();
                break;
        }
    }

    /**
     * Returns true only when the archive parses, has this app's package name, carries at least one
     * signature, and the installed package's signature array equals it element by element. Any
     * other case, including a lookup failure, returns false, and the caller then deletes the file.
     */
    private boolean isApkSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName) || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Shows the fragment at the given position and hides the others.
     *
     * @param position
     */
    public void changeFragment(int position) {
        // commitAllowingStateLoss lets a tab switch still run after the activity's state has been
        // saved, instead of throwing.
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // Every fragment in the array must extend BaseMainFragment, or this cast throws
            // ClassCastException.
            BaseMainFragment fragment = (BaseMainFragment) fragments.get(i);
            if (position == i) {
                // Each fragment gets its own show or hide call alongside the transaction's
                // visibility change.
                fragment.show();
                transaction.show(fragment);
            } else {
                fragment.hide();
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        changeBottomBarStatus(position);
    }

    /**
     * For position 2, entry 2 gets qr_code_selected and the selected color, and the other four get
     * their plain icon and text color. A position outside 0..4 leaves every entry unselected.
     */
    public void changeBottomBarStatus(int position) {

        for (int i = 0; i < bottomTv.size(); i++) {
            if (i == position) {
                bottomImg.get(i).setImageResource(selected_img[i]);
                bottomTv.get(i).setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));
            } else {
                bottomImg.get(i).setImageResource(non_selected_img[i]);
                bottomTv.get(i).setTextColor(getResources().getColor(R.color.bottom_text_color));
            }
        }
    }


    public void refreshQrCode() {
        if (myQrcodeFragment != null) {
            myQrcodeFragment.setData(false);
        }
    }

    /**
     * Switches to the home tab before asking the home fragment to show its dialog.
     */
    public void showRedPacketDialog() {
        if (homeFragment != null) {
            changeFragment(0);
            homeFragment.showRedPacketDialog();
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms clear all notifications and exit the app. For
            // example, presses at 10000 and 11500 ms exit, while 10000 and 12500 only show the
            // toast again. lastBackPressTime starts at 0, so the first press never exits. Back is always
            // consumed, so the default finish never runs.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                MyActivityManager.getInstance().exitApp();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showShort(getApplicationContext(), "再按一次退出" + getString(R.string.app_name));

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes not listed here are ignored, and super is not called. Results for 274 and the
        // fragment's own request codes are passed to the smart ring fragment.
        if (requestCode == REQUEST_MY_COUPON) {
            if (resultCode == Activity.RESULT_OK) {
                //跳转到课程页面
                changeFragment(1);
            }
        } else if (requestCode == 274) {
            if (smartRingFragment != null) {
                smartRingFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == SmartRingFragment.REQUEST_CODE_RECORD_VIDEO) {
            if (smartRingFragment != null) {
                smartRingFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == SmartRingFragment.REQUEST_CODE_PUBLISH) {
            if (smartRingFragment != null) {
                smartRingFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Double taps on the partner tab are not handled; only confirmed single taps switch tabs.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {

        return false;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int i, String s) {
        // Any IM login error sends the user to the login screen.
        navToLogin();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Switches to the partner tab at position 3.
        changeFragment(3);
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    /**
     * 请求应用更新
     */
    private void requestAppUpdate() {
        Map<String, Object> param = new HashMap<>();
        // Sends the current version string so the server can decide whether to offer an update.
        param.put("version", AppUtils.getAppVersionStr(this));
        OkHttpUtils.getInstance().sendGet(param, "https://api.app.example/api/version/update/android", UserInfoManager.getInstance().getToken(), new XCallBack<AppUpdateModel>() {
            @Override
            public void onSuccess(AppUpdateModel appUpdateModel) {
                dataModel = appUpdateModel.getData();
                // When no newer version is offered, a cached APK is deleted, so a later confirm
                // cannot install a leftover file.
                if (dataModel == null || TextUtils.isEmpty(dataModel.getVersion())) {
                    File file = new File(Constans.FILE_CACHE_DIR + File.separator + "fudaocultrue.apk");
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }
                updateTitleTv.setText(dataModel.getVersion());
                updateFeatureTv.setText(dataModel.getUpdateInfo());
                // With update style 2 the cancel icon is hidden, so the dialog can only be left
                // through confirm.
                if (dataModel.getUpdateStyle() == 2) {
                    updateCancelIv.setVisibility(View.GONE);
                }
                appUpdateDialog.show();
            }

            @Override
            public void onFailedCode(String resultCode, String msg) {
            }

            @Override
            public void onError(ErrorModel errorModel) {
            }

            @Override
            public void onAuthFailure(AppUpdateModel appUpdateModel) {
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });

    }

    private void downLoadNewApp() {
        if (dataModel != null && !TextUtils.isEmpty(dataModel.getUpdateUrl())) {
            UIData uiData = UIData.create();
            uiData.setTitle(String.format("更新到%s版本", dataModel.getVersion()));
            uiData.setContent(dataModel.getUpdateInfo());
            uiData.setDownloadUrl(dataModel.getUpdateUrl());
            // The library's own dialogs are turned off, and progress appears only in the custom
            // notification. Download starts directly into the directory that onClick checks.
            downloadBuilder = AllenVersionChecker.getInstance().downloadOnly(uiData);

            downloadBuilder.setShowDownloadFailDialog(false);
            downloadBuilder.setShowDownloadingDialog(false);
            downloadBuilder.setShowNotification(true);
            downloadBuilder.setDirectDownload(true);
            downloadBuilder.setNotificationBuilder(createCustomNotification());
            downloadBuilder.setApkName("fudaocultrue");
            downloadBuilder.setDownloadAPKPath(Constans.FILE_CACHE_DIR + File.separator);
            downloadBuilder.executeMission(this);
        }

    }

    private void installApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the system installer for the cached APK in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(Constans.FILE_CACHE_DIR + File.separator + "fudaocultrue.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private NotificationBuilder createCustomNotification() {
        // Builds the notification shown while the update downloads, with ringtone on and the app
        // name as title.
        return NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.logo)
                .setTicker("示例应用更新下载中")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("应用更新");

    }


}
