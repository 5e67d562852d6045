/*
 * Shows a commission and referral dashboard. The avatar, display name and level label come from
 * the user data cached in UserInfoManager, while commission totals, record counts and the
 * withdrawable balance come from two GET requests. initView draws the cached profile and sends
 * both requests. A pull-to-refresh resets a shared completion counter and sends them again, and
 * every callback of either request advances that counter, so the refresh spinner stops only once
 * both have answered. A successful user-info response is written back into UserInfoManager before
 * the profile is redrawn, and it also enables the withdrawal button.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.share.ShareHomeDataModel;
import com.miredex.lee.fudao.model.share.ShareHomeModel;
import com.miredex.lee.fudao.model.student.MyStudentModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class PopularizeCenterActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.user_img)
    CircleImageView userImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.recommended_name)
    TextView userVipLevel;
    @BindView(R.id.user_telephone)
    TextView userTelephone;
    @BindView(R.id.success_money)
    TextView successMoney;
    @BindView(R.id.can_withdrawal_money)
    TextView canWithdrawalMoney;
    @BindView(R.id.withdrawal_btn)
    Button withdrawalBtn;
    @BindView(R.id.money_num)
    TextView moneyNum;
    @BindView(R.id.com_money)
    RelativeLayout comMoney;
    @BindView(R.id.detail_num)
    TextView detailNum;
    @BindView(R.id.com_detail_rela)
    RelativeLayout comDetailRela;
    @BindView(R.id.withdrawal_num)
    TextView withdrawalNum;
    @BindView(R.id.withdrawal_rela)
    RelativeLayout withdrawalRela;
    @BindView(R.id.friend_num)
    TextView friendNum;
    @BindView(R.id.my_friend_rela)
    RelativeLayout myFriendRela;
    @BindView(R.id.focus_stud_num)
    TextView focusStudNum;
    @BindView(R.id.focus_stud_rela)
    RelativeLayout focusStudRela;
    @BindView(R.id.com_rank)
    RelativeLayout comRank;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.had_invote_friend)
    RelativeLayout hadInvoteFriend;
    @BindView(R.id.had_invote_friend_num)
    TextView hadInvoteFriendNum;
    @BindView(R.id.back_had_invote)
    ImageView hadInvoteImageview;
    /**
     * Number of requests that one load or refresh sends (requestData and requestUserInfo);
     * finishRefresh stops the spinner when the counter reaches this value.
     */
    public static final int MAX_REFRESH_TIME = 2;
    /**
     * User record from the last successful user-info response; it stays null until then, so the
     * withdrawal button does nothing before that response arrives.
     */
    private UserDataModel bean;
    /**
     * Count of completed requests for the current load, shared by the callbacks of both requests;
     * onRefresh resets it to 0.
     */
    private int finishedRequests = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_popularize_center;
    }


    @Override
    protected void initView() {
        // Draws the profile from cached data first, so the header is filled before any response
        // arrives.
        refreshUserView();
        requestData();
        requestUserInfo();
    }

    @Override
    protected void initListener() {

        back.setOnClickListener(this);
        title.setText(R.string.popularize_center);
        withdrawalBtn.setOnClickListener(this);
        comMoney.setOnClickListener(this);
        comDetailRela.setOnClickListener(this);
        withdrawalRela.setOnClickListener(this);
        myFriendRela.setOnClickListener(this);
        comRank.setOnClickListener(this);
        // hadInvoteFriend is not registered here because refreshUserView attaches or removes its
        // listener depending on the user level.
        focusStudRela.setOnClickListener(this);

        refreshView.setEnableRefresh(true);
        // Only pull-down refresh is used; this screen has no paging to load.
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent serves every case; each branch sets its own target class before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.withdrawal_btn:
                // user info not loaded yet
                if (bean == null) {
                    break;
                }
                // The balance is held as a string, so it is parsed before the comparison: "99.5"
                // shows the toast, while "100" or more opens the withdrawal screen, which receives
                // the raw string as an extra.
                double v = Double.parseDouble(bean.getBalance1());
                if (v < 100) {
                    ToastUtils.showShort(this, "满100元才能提现哦～");
                } else {
                    intent.setClass(this, WithDrawalActivity.class);
                    intent.putExtra("capitalType", 5);
                    intent.putExtra("BALANCE", bean.getBalance1());
                    startActivity(intent);
                }
                break;
            case R.id.com_money:
                intent.setClass(this, CommissionMoneyDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.com_detail_rela:
                intent.setClass(this, CommissionDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.withdrawal_rela:
                intent.setClass(this, CashActivity.class);
                startActivity(intent);
                break;
            case R.id.com_rank:
                intent.setClass(this, CommissionRankActivity.class);
                startActivity(intent);
                break;
            case R.id.focus_stud_rela:
                intent.setClass(this, FocusStudentActivity.class);
                startActivity(intent);
                break;
            case R.id.had_invote_friend:
                intent.setClass(this, UserShareInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.my_friend_rela:
                intent.setClass(this, MyStudentActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches commission totals and record counts with the token stored in shared preferences and
     * writes them into five text views; every outcome calls finishRefresh once.
     */
    private void requestData() {
        String token = SharedPreferencesUtils.getToken(this);
        OkHttpUtils.getInstance().sendGet(null, "https://api.app.example/sso/capital/home", token, new XCallBack<ShareHomeModel>() {
            @Override
            public void onSuccess(ShareHomeModel data) {
                ShareHomeDataModel dataModel = data.getData();
                // A null view means the bindings were already cleared, so the response is dropped
                // but the counter is still advanced.
                if (successMoney == null) {
                    finishRefresh();
                    return;
                }
                successMoney.setText(dataModel.getIneffectiveCommission());
                moneyNum.setText(dataModel.getTotel());
                detailNum.setText(dataModel.getCapitalCounts());
                withdrawalNum.setText(dataModel.getCashCounts());
                hadInvoteFriendNum.setText(dataModel.getSubordinate());
                finishRefresh();
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishRefresh();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                finishRefresh();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(ShareHomeModel data) {
                ToastUtils.showShort(getApplicationContext(), data.getMsg());
                finishRefresh();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                finishRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cached user data each time the screen resumes, so values stored in
        // UserInfoManager while the user was elsewhere are shown.
        refreshUserView();
    }

    /**
     * Renders the avatar, display name, level label and invited-friends row only from
     * UserInfoManager's cached model; it makes no network call.
     */
    private void refreshUserView() {
        String wxImg = UserInfoManager.getInstance().getUserDataModel().getWechatImg();
        if (!TextUtils.isEmpty(wxImg)) {
            GlideUtils.loadImage(this, wxImg, userImg);
        } else {
            userImg.setImageResource(R.mipmap.head_img);
        }
        String name = UserInfoManager.getInstance().getUserDataModel().getName();
        String wechatName = UserInfoManager.getInstance().getUserDataModel().getWechatName();
        String userMobile = UserInfoManager.getInstance().getUserDataModel().getUserMobile();

        int userLevel = UserInfoManager.getInstance().getUserDataModel().getUserLevel();
        // Levels 1, 2, 3, 7 and 8 make the invited-friends row tappable and show its arrow. Levels
        // 4, 5, 6 and any other value remove the listener and hide the arrow; INVISIBLE keeps the
        // arrow's space in the layout.
        switch (userLevel) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
                hadInvoteFriend.setOnClickListener(this);
                hadInvoteImageview.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
            case 6:
            default:
                hadInvoteFriend.setOnClickListener(null);
                hadInvoteImageview.setVisibility(View.INVISIBLE);
                break;

        }
        // The display name falls back in this order: real name, then WeChat name, then mobile
        // number, then a default string. For example, an empty name with the WeChat name "wx_user"
        // shows "wx_user".
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(wechatName)) {
                if (TextUtils.isEmpty(userMobile)) {
                    userName.setText(R.string.normal_name);
                } else {
                    userName.setText(userMobile);
                }
            } else {
                userName.setText(wechatName);
            }
        } else {
            userName.setText(name);
        }


        // Uses the same level codes as above, mapped to their label strings; any unknown code gets
        // the default label.
        switch (userLevel) {
            case 1:
                userVipLevel.setText(R.string.diamond_level);
                break;
            case 2:
                userVipLevel.setText(R.string.gold_level);
                break;
            case 3:
                userVipLevel.setText(R.string.sliver_level);
                break;
            case 4:
                userVipLevel.setText(R.string.lifetime_student);
                break;
            case 5:
                userVipLevel.setText(R.string.junior_students);
                break;
            case 6:
                userVipLevel.setText(R.string.normal_student);
                break;
            case 7:
                userVipLevel.setText(R.string.high_level_partner);
                break;
            case 8:
                userVipLevel.setText(R.string.platinum_level);
                break;
            default:
                userVipLevel.setText(R.string.default_level);
                break;
        }
    }


    /**
     * Fetches the user record with the token held by UserInfoManager, shows the withdrawable
     * balance and caches the record; every outcome calls finishRefresh once.
     */
    private void requestUserInfo() {
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendGet(null, "https://api.app.example/user/getUser", token, new XCallBack<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                bean = data.getData();
                if (canWithdrawalMoney != null) {
                    canWithdrawalMoney.setText(bean.getBalance1() + "");
                }
                // The cache is updated before refreshUserView runs, because that method reads its
                // values from UserInfoManager rather than from bean.
                UserInfoManager.getInstance().setUserDataModel(bean);
                // Skips the redraw when the views are already cleared, but the counter below still
                // advances.
                if (userName != null) {
                    refreshUserView();
                }
                finishRefresh();
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishRefresh();
            }


            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
                finishRefresh();
            }

            @Override
            public void onAuthFailure(UserModel data) {
                ToastUtils.showShort(getApplicationContext(), data.getMsg());
                finishRefresh();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                finishRefresh();
            }
        });
    }

    /**
     * Counts one finished request and stops the refresh animation only on the call that brings the
     * count exactly to MAX_REFRESH_TIME. With two requests, the first call leaves the spinner
     * running and the second stops it.
     */
    private void finishRefresh() {
        finishedRequests++;
        if (finishedRequests == MAX_REFRESH_TIME) {
            if (refreshView != null) {
                refreshView.finishRefresh();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reset before sending, so the two new responses count up from zero again.
        finishedRequests = 0;
        requestAllData();
    }

    private void requestAllData() {
        requestData();
        requestUserInfo();
    }

    private void requestMyFriend() {

        String token = SharedPreferencesUtils.getToken(this);
        OkHttpUtils.getInstance().sendGet(null, "https://api.app.example/user/mystudents", token, new XCallBack<MyStudentModel>() {
            @Override
            public void onSuccess(MyStudentModel data) {
                LogUtils.e(data.getData().getAllPromoters() + "");
                friendNum.setText(data.getData().getAllPromoters() + "");

                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }
            }


            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(PopularizeCenterActivity.this, msg);
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }
            }

            @Override
            public void onAuthFailure(MyStudentModel data) {
                ToastUtils.showShort(PopularizeCenterActivity.this, data.getMsg());
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }
            }
        });
    }

}
