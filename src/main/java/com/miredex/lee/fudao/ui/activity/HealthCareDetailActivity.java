/*
 * Shows the detail screen for one health-care item: a video player on top, three tabbed fragments
 * (intro, directory, comments) below, and a floating button that opens a star-rating comment
 * dialog. initView reads the item from the launching intent and builds the tabs, pager, dialog and
 * player. If an item was passed, it then posts a detail request and a view request. The detail
 * response feeds score info into the intro and comment fragments, and a successful comment submit
 * clears the input and requests details again so the comment list can refresh. The lifecycle
 * callbacks suspend, resume and release the shared video player manager.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.HealthCareCommentListModel;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.model.goods.HealthCareDetailDataModel;
import com.miredex.lee.fudao.model.goods.HealthCareDetailModel;
import com.miredex.lee.fudao.model.goods.HealthCareScoreInfoModel;
import com.miredex.lee.fudao.ui.adapter.OrderPagerAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.fragment.healthcare.CommentFrgment;
import com.miredex.lee.fudao.ui.fragment.healthcare.DirectoryFragment;
import com.miredex.lee.fudao.ui.fragment.healthcare.IntroFragment;
import com.miredex.lee.fudao.ui.tab.TabEntity;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.hedgehog.ratingbar.RatingBar;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthCareDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.video_layout)
    NiceVideoPlayer videoLayout;

    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.submit_comment)
    FloatingActionButton submitComment;

    /**
     * Tab labels in the same order as the fragments added in initView (intro, directory,
     * comments), so tab i maps to pager page i.
     */
    private String[] tab_title_str = {"介绍", "目录", "评价"};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OrderPagerAdapter pagerAdapter;
    private CommentFrgment commentFrgment;
    private DirectoryFragment directoryFragment;
    private IntroFragment introFragment;

    /**
     * Hint shown under the rating bar, indexed by stars minus one: one star picks the first entry
     * and five stars the last.
     */
    public static final String[] commentTips = {"极差，课程特别糟糕。", "差，我对课程不满意。", "中评，课程很一般。","良好，课程还可以。","推荐，课程非常棒。"};

    private HealthCareDataModel healthCardDataModel;

    private CustomDialog commitCommentDialog;
    private TextView tipsTv;
    private RatingBar commitRatingBar;
    private EditText commentEt;

    /**
     * Stars sent with a comment; set to 5 to match the dialog's default rating and updated on each
     * rating change.
     */
    private int starNum = 0;
    private TxVideoPlayerController fudaoPlayController;
    /**
     * True until the first detail response with data arrives; that first response does not push a
     * comment list, but later ones (after a submit) do.
     */
    private boolean firstLoad = true;
    /**
     * Intent extra key holding the serializable HealthCareDataModel for this screen.
     */
    public static final String HEALTH_CARE_MODEL = "HEALTH_CARE_MODEL";

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_care;
    }


    @Override
    protected void initView() {

        // A missing intent or extra leaves healthCardDataModel null; the fragments then receive
        // null, no video source is set and no request is sent.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(HEALTH_CARE_MODEL)) {
                healthCardDataModel = (HealthCareDataModel) intent.
                        getSerializableExtra(HEALTH_CARE_MODEL);
            }
        }

        title.setText("");
        tabLayout.setIndicatorColor(getResources().getColor(R.color.healthcare_indictor_color));
        tabLayout.setTextSelectColor(getResources().getColor(R.color.healthcare_indictor_color));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.share_pool_gray_text_color));

        tabEntities.add(new TabEntity(tab_title_str[0]));
        tabEntities.add(new TabEntity(tab_title_str[1]));
        tabEntities.add(new TabEntity(tab_title_str[2]));

        tabLayout.setTabData(tabEntities);
        tabLayout.setIconVisible(false);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);

        // A limit of three keeps all three pages alive, so switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(pagerAdapter);

        commentFrgment = CommentFrgment.newInstance(healthCardDataModel);
        directoryFragment = DirectoryFragment.newInstance(healthCardDataModel);
        introFragment = IntroFragment.newInstance(healthCardDataModel);

        fragments.add(introFragment);
        fragments.add(directoryFragment);
        fragments.add(commentFrgment);


        // The dialog cannot be dismissed by touching outside it; back clears the text and closes
        // it, while submit sends the comment and closes it at once, without waiting for the reply.
        commitCommentDialog = new CustomDialog.Builder(HealthCareDetailActivity.this).cancelTouchout(false)
                .view(R.layout.dialog_commit_comment_layout).build();
        commitCommentDialog.addViewOnclick(R.id.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEt.setText("");
                commitCommentDialog.dismiss();
            }
        });
        commitCommentDialog.addViewOnclick(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSubmitComment();
                commitCommentDialog.dismiss();
            }
        });

        commitRatingBar = (RatingBar) commitCommentDialog.getView(R.id.goods_rating);
        // The default rating is five stars, so starNum and the hint text start at the last entry
        // to match.
        commitRatingBar.setStar(5.0f);
        starNum = 5;
        tipsTv = (TextView) commitCommentDialog.getView(R.id.tips);
        commentEt = (EditText) commitCommentDialog.getView(R.id.comment_et);
        tipsTv.setText(commentTips[4]);
        commitRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                commitRatingBar.setStar(RatingCount);
                // The fraction is dropped, then the value is clamped and wrapped into the tip
                // array: 3.5 stars gives starNum 3 and tip index 2; 0 or 0.5 gives index 0; the
                // modulo keeps any value above 5 inside the five entries.
                starNum = (int) RatingCount;
                tipsTv.setText(commentTips[Math.max(starNum - 1, 0) % commentTips.length]);
            }
        });

        // The fragments were added to the list after it was handed to setFragments, so the pager
        // is told to reload its pages.
        pagerAdapter.notifyDataSetChanged();

        // The button starts hidden and unanchored, and it only appears when the comment fragment
        // reports that it is shown.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) submitComment.getLayoutParams();
        layoutParams.setAnchorId(View.NO_ID);
        submitComment.setLayoutParams(layoutParams);
        submitComment.setVisibility(View.GONE);

        fudaoPlayController = new TxVideoPlayerController(HealthCareDetailActivity.this);
        if (healthCardDataModel != null) {
            // The item's getGoodsImg2 value is used as the video source, with no extra headers.
            videoLayout.setUp(healthCardDataModel.getGoodsImg2(), null);
        }
        videoLayout.setController(fudaoPlayController);

        if (healthCardDataModel != null) {
            requestHealthCardDetail();
            requestVideoView();
        }
    }

    /**
     * Registers a new NetworkConnectChangedReceiver for the Wi-Fi state, Wi-Fi network and
     * connectivity actions.
     */
    private void registerBoradCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkConnectChangedReceiver connReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(connReceiver, intentFilter);

    }

    /**
     * Keeps the tab bar and the pager in step in both directions and wires the buttons.
     * commentFrgment is created in initView, so this relies on initView having run first.
     */
    @Override
    protected void initListener() {

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        back.setOnClickListener(this);
        submitComment.setOnClickListener(this);

        // The comment fragment tells the activity when it becomes hidden or visible, so the submit
        // button shows only while the comments page is on screen. The anchor is cleared each time
        // so the button is not pinned to another view.
        commentFrgment.setListener(new CommentFrgment.OnHiddenChangeListener() {
            @Override
            public void hidden(boolean isHidden) {
                if (!isHidden) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) submitComment.getLayoutParams();
                    layoutParams.setAnchorId(View.NO_ID);
                    submitComment.setLayoutParams(layoutParams);
                    submitComment.setVisibility(View.VISIBLE);
                } else {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) submitComment.getLayoutParams();
                    layoutParams.setAnchorId(View.NO_ID);
                    submitComment.setLayoutParams(layoutParams);
                    submitComment.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.submit_comment:
                // The dialog opens only when AppUtils.isGotoLogin returns false for this activity.
                if (!AppUtils.isGotoLogin(HealthCareDetailActivity.this)) {
                    commitCommentDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Player state is held by the shared NiceVideoPlayerManager, so playback is suspended here
        // and resumed in onResume.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass teardown runs.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    /**
     * Posts the item id with the user token to the detail endpoint, so healthCardDataModel must be
     * non-null. Null responses and every failure callback are ignored, which leaves the fragments
     * as they were.
     */
    private void requestHealthCardDetail() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("goodsId", "" + healthCardDataModel.getId());
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.healthapp.example/goods/healthtips/detail"
                , UserInfoManager.getInstance().getToken(), new XCallBack<HealthCareDetailModel>() {

                    @Override
                    public void onSuccess(HealthCareDetailModel model) {
                        if (model == null || model.getData() == null) {
                            return;
                        } else {
                            HealthCareDetailDataModel detailDataModel = model.getData();
                            HealthCareScoreInfoModel scoreInfoModel = detailDataModel.getScoreInfo();

                            // Score info goes to both the comment and intro fragments; the
                            // directory fragment gets none.
                            if (scoreInfoModel != null){
                                commentFrgment.setScoreInfo(scoreInfoModel);
                                introFragment.setScoreInfo(scoreInfoModel);
                            }


                            List<HealthCareCommentListModel> commentListModel = detailDataModel.getCommentList();
                            // The comment list is pushed only after the first load and only when
                            // it is non-empty, so an empty reply never clears the list already
                            // shown.
                            if (!firstLoad && commentListModel != null && commentListModel.size() > 0) {
                                commentFrgment.refreshCommentList(commentListModel);
                            }

                            // This is reached only when data was present, so a null reply keeps
                            // firstLoad true.
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onAuthFailure(HealthCareDetailModel model) {

                    }

                    @Override
                    public void onError(ErrorModel model) {

                    }

                    @Override
                    public void onFailedCode(String errorCode, String msg) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }


    /**
     * Sends the item id, the typed text and starNum as the comment, so healthCardDataModel must be
     * non-null. On success the input is cleared and details are fetched again, which refreshes the
     * scores and, when firstLoad is already false, the comment list.
     */
    private void requestSubmitComment() {
        commentEt.getText().toString();


        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderNo", "" + healthCardDataModel.getId());
        paramsMap.put("comment", commentEt.getText().toString());
        paramsMap.put("stars", "" + starNum);
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.healthapp.example/sso/health/saveHealthComment", UserInfoManager.getInstance()
                .getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                commentEt.setText("");
                ToastUtils.showShort(getApplicationContext(), "评价成功");

                requestHealthCardDetail();
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                // Server messages are shown for auth failures and failed codes, a fixed failure
                // text for errors, and nothing for exceptions reaching onFailed.
                ToastUtils.showShort(getApplicationContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel model) {
                ToastUtils.showShort(getApplicationContext(), "评价失败");
            }

            @Override
            public void onFailedCode(String errorCode, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }


    /**
     * Posts the item id to the view endpoint once per initView; every callback is empty, so the
     * reply has no effect on the screen.
     */
    private void requestVideoView() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("goodsId", "" + healthCardDataModel.getId());
        OkHttpUtils.getInstance().sendPost(paramsMap, "https://api.healthapp.example/goods/healthtips/detail/view"
                , UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel model) {
                    }

                    @Override
                    public void onError(ErrorModel model) {
                    }

                    @Override
                    public void onAuthFailure(BaseModel model) {

                    }

                    @Override
                    public void onFailedCode(String errorCode, String msg) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed when the player manager's onBackPressd returns true; otherwise normal
        // key handling runs and the activity may close.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (NiceVideoPlayerManager.instance().onBackPressd()) return true;
                else
                    return super.onKeyDown(keyCode, event);

            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Reacts to the Wi-Fi state, Wi-Fi network and connectivity broadcasts. Only Wi-Fi being
     * disabled changes anything (the video pauses), and the other cases just log. As an inner
     * class it can reach videoLayout directly.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Playback pauses when Wi-Fi is switched off. A missing extra reads as 0
                // (disabling) and does not pause.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                LogUtils.e("TAG", "wifiState:" + wifiState);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    videoLayout.pause();
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    // The connected flag is computed only for the log line.
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    State state = networkInfo.getState();
                    boolean isConnected = state == State.CONNECTED;
                    LogUtils.e("TAG", "isConnected:" + isConnected);
                }
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    // Only connected and available networks count as up. Wi-Fi and mobile each get
                    // their own log line, other connected types log nothing, and any other state
                    // logs a disconnect.
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            LogUtils.e("TAG", getConnectionType(networkInfo.getType())  + "连上（wifi）");
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            LogUtils.e("TAG", getConnectionType(networkInfo.getType())  + "连上（3g）");
                        }
                    } else {
                        LogUtils.e("TAG", getConnectionType(networkInfo.getType())  + "断开");

                    }
                }


            }
        }

        /**
         * Maps a connectivity type to a log label; types other than mobile and Wi-Fi give an empty
         * string.
         */
        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }
    }

}
