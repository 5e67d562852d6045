/*
 * Shows a promotion center screen with the user's profile, commission figures, withdrawable
 * balance and referral count, plus rows that open detail screens. On first view creation it binds
 * views, sizes the header for the status bar, registers click and pull-to-refresh handlers, and
 * sends three GET requests with the stored token; each response fills its own views. The three
 * requests share the finishedRequests counter: every callback adds one, and the refresh spinner
 * stops when the count reaches MAX_REFRESH_TIME, which must equal the number of requests started
 * by requestAllData. User info from the server is saved to UserInfoManager, and onResume redraws
 * the profile from that stored copy.
 */
package com.miredex.lee.fudao.ui.fragment.ptp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.share.ShareHomeDataModel;
import com.miredex.lee.fudao.model.share.ShareHomeModel;
import com.miredex.lee.fudao.model.student.MyStudentModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.ui.activity.CashActivity;
import com.miredex.lee.fudao.ui.activity.CommissionDetailActivity;
import com.miredex.lee.fudao.ui.activity.CommissionMoneyDetailActivity;
import com.miredex.lee.fudao.ui.activity.CommissionRankActivity;
import com.miredex.lee.fudao.ui.activity.FocusStudentActivity;
import com.miredex.lee.fudao.ui.activity.MyStudentActivity;
import com.miredex.lee.fudao.ui.activity.UserShareInfoActivity;
import com.miredex.lee.fudao.ui.activity.WithDrawalActivity;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 推广中心 Fragment
 */
public class PopularizeCenterFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    //SmartRefreshLayout刷新处理
    public static final int MAX_REFRESH_TIME = 3;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.titlebar)
    RelativeLayout titlebar;
    @BindView(R.id.user_img)
    CircleImageView userImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_telephone)
    TextView userTelephone;
    @BindView(R.id.back_0)
    ImageView back0;
    /**
     * Shows the user's level label, which refreshUserView writes from its second switch.
     */
    @BindView(R.id.recommended_name)
    TextView userVipLevel;
    @BindView(R.id.back_00)
    ImageView back00;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.money_num)
    TextView moneyNum;
    @BindView(R.id.bi)
    TextView bi;
    @BindView(R.id.success_money)
    TextView successMoney;
    @BindView(R.id.unit_person)
    TextView unitPerson;
    @BindView(R.id.back_1)
    ImageView back1;
    @BindView(R.id.back_2)
    ImageView back2;
    @BindView(R.id.can_withdrawal_money)
    TextView canWithdrawalMoney;
    @BindView(R.id.yuan)
    TextView yuan;
    @BindView(R.id.focus_unit_person)
    TextView focusUnitPerson;
    @BindView(R.id.detail_num)
    TextView detailNum;
    @BindView(R.id.bis)
    TextView bis;
    @BindView(R.id.withdrawal_num)
    TextView withdrawalNum;
    @BindView(R.id.back_3)
    ImageView back3;
    @BindView(R.id.had_invote_friend_num)
    TextView hadInvoteFriendNum;
    /**
     * Arrow on the invited-friends row. refreshUserView switches it between VISIBLE and INVISIBLE,
     * so the arrow keeps its space whether or not the row is clickable.
     */
    @BindView(R.id.back_had_invote)
    ImageView hadInvoteImageview;
    @BindView(R.id.friend_num)
    TextView friendNum;
    @BindView(R.id.back_4)
    ImageView back4;
    @BindView(R.id.focus_stud_num)
    TextView focusStudNum;
    @BindView(R.id.com_money)
    RelativeLayout comMoney;
    @BindView(R.id.com_detail_rela)
    RelativeLayout comDetailRela;
    @BindView(R.id.withdrawal_rela)
    RelativeLayout withdrawalRela;
    @BindView(R.id.had_invote_friend)
    RelativeLayout hadInvoteFriend;
    @BindView(R.id.my_friend_rela)
    RelativeLayout myFriendRela;
    @BindView(R.id.com_rank)
    RelativeLayout comRank;
    @BindView(R.id.focus_stud_rela)
    RelativeLayout focusStudRela;
    @BindView(R.id.had_invote_unit_person)
    TextView hadInvoteUnitPerson;
    @BindView(R.id.withdrawal_btn)
    Button withdrawalBtn;
    Unbinder unbinder;
    /**
     * Pull-to-refresh container with load-more turned off. Its spinner is stopped only by the
     * shared counter, once all three requests have answered.
     */
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    /**
     * Inflated once and kept, so a later onCreateView hands back the same view tree instead of
     * inflating and loading again.
     */
    private View root;
    //记录刷新次数
    private int finishedRequests = 0;
    /**
     * The latest user model from the getUser request. The withdrawal button falls back to the copy
     * in UserInfoManager while this is still null.
     */
    private UserDataModel bean;

    /**
     * Builds a new fragment with no arguments. All of its state comes from the requests and
     * UserInfoManager, not from a Bundle.
     */
    public static PopularizeCenterFragment getInstance() {
        return new PopularizeCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding, listeners and the first data load run only while root is null, which is on the
        // first call. Later calls return the cached view without asking for fresh data; onResume
        // still redraws the profile part.
        if (null == root) {
            root = inflater.inflate(R.layout.activity_popularize_center, null);
            unbinder = ButterKnife.bind(this, root);
            // initView has to run after bind because it reads the bound header and titlebar.
            // requestAllData comes last so the callbacks write into views that are already bound.
            initView();
            //添加事件
            initListener();
            //添加数据
            requestAllData();
        }
        return root;
    }

    @Override
    protected void initView() {
        // From Lollipop on, the window is laid out under a transparent status bar, so the header
        // is made taller by the status bar height to cover that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusBarHeight = SizeUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
            // For example, if the status bar is 72 px and 50 dp converts to 150 px, the header
            // becomes 222 px tall.
            layoutParams.height = statusBarHeight + SizeUtils.dp2px(getContext(), 50);
            header.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) titlebar.getLayoutParams();
            // The top margin pushes the title bar below the status bar, while the header
            // background still extends behind it.
            layoutParams1.setMargins(0, statusBarHeight, 0, 0);
            titlebar.setLayoutParams(layoutParams1);
        } else {
            // Below Lollipop the content is not drawn under the status bar, so the header only
            // needs the 50 dp bar height.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(getContext(), 50);
            header.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initListener() {
        // The invited-friends row is not registered here. Whether it gets a listener depends on
        // the user level, so refreshUserView sets or clears it.
        back.setOnClickListener(this);
        title.setText(R.string.popularize_center);
        withdrawalBtn.setOnClickListener(this);
        comMoney.setOnClickListener(this);
        comDetailRela.setOnClickListener(this);
        withdrawalRela.setOnClickListener(this);
        myFriendRela.setOnClickListener(this);
        comRank.setOnClickListener(this);
        focusStudRela.setOnClickListener(this);
        // Only pull-down refresh is enabled. Its callback, onRefresh, resets the counter and sends
        // all three requests again.
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);
    }

    public void onClick(View v) {
        //跳转Intent
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.com_money:
                //点击佣金金额
                intent.setClass(getContext(), CommissionMoneyDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.com_detail_rela:
                //点击佣金明细
                intent.setClass(getContext(), CommissionDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.focus_stud_rela:
                //点击关注学员
                intent.setClass(getContext(), FocusStudentActivity.class);
                startActivity(intent);
                break;
            case R.id.my_friend_rela:
                //点击我的引荐
                intent.setClass(getContext(), MyStudentActivity.class);
                startActivity(intent);
                break;
            case R.id.com_rank:
                //点击佣金排行
                intent.setClass(getContext(), CommissionRankActivity.class);
                startActivity(intent);
                break;
            case R.id.withdrawal_rela:
                //点击佣金提现
                intent.setClass(getContext(), CashActivity.class);
                startActivity(intent);
                break;
            case R.id.had_invote_friend:
                //点击已邀亲友
                intent.setClass(getContext(), UserShareInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.withdrawal_btn:
                //提现
                if (null == bean) {
                    bean = UserInfoManager.getInstance().getUserDataModel();
                }
                if (null != bean) {
                    // The balance string is parsed as a double and compared with 100. For example,
                    // "99.5" only shows the toast, while "100" or more opens the withdrawal
                    // screen.
                    if (Double.parseDouble(bean.getBalance1()) < 100) {
                        ToastUtils.showShort(getContext(), "满100元才能提现哦～");
                    } else {
                        intent.setClass(getContext(), WithDrawalActivity.class);
                        // The withdrawal screen gets a capital type of 5 and the balance as the
                        // original string, not the parsed number.
                        intent.putExtra("capitalType", 5);
                        intent.putExtra("BALANCE", bean.getBalance1());
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestData() {
        String token = UserInfoManager.getInstance().getToken();
        // The token goes to OkHttpUtils.sendGet and the result arrives in one of five callbacks.
        // Each callback calls finishRefresh once, so this request counts once toward
        // MAX_REFRESH_TIME whether it succeeds or fails.
        OkHttpUtils.getInstance().sendGet(null, "https://api.service.example/sso/capital/home", token, new XCallBack<ShareHomeModel>() {
            @Override
            public void onSuccess(ShareHomeModel bean) {
                // The five home figures are written exactly as returned, with no formatting.
                ShareHomeDataModel dataBean = bean.getData();
                successMoney.setText(dataBean.getIneffectiveCommission());
                moneyNum.setText(dataBean.getTotel());
                detailNum.setText(dataBean.getCapitalCounts());
                withdrawalNum.setText(dataBean.getCashCounts());
                hadInvoteFriendNum.setText(dataBean.getSubordinate());
                finishRefresh();
            }

            @Override
            public void onFailed(Throwable e) {
                finishRefresh();
            }

            @Override
            public void onFailedCode(String errorCode, String msg) {
                finishRefresh();
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onAuthFailure(ShareHomeModel bean) {
                ToastUtils.showShort(getContext(), bean.getMsg());
                finishRefresh();
            }

            @Override
            public void onError(ErrorModel error) {
                finishRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the profile from the stored user model every time the screen comes back, with no
        // network call. Balance and counts are left as they were.
        refreshUserView();
    }

    private void refreshUserView() {

        //用户信息
        String userImgUrl = UserInfoManager.getInstance().getUserDataModel().getWechatImg();
        if (!TextUtils.isEmpty(userImgUrl)) {
            GlideUtils.loadImage(getContext(), userImgUrl, userImg);
        } else {
            userImg.setImageResource(R.mipmap.head_img);
        }

        String uName = UserInfoManager.getInstance().getUserDataModel().getName();
        String wechatName = UserInfoManager.getInstance().getUserDataModel().getWechatName();
        String uPhone = UserInfoManager.getInstance().getUserDataModel().getUserMobile();
        int vipLevel = UserInfoManager.getInstance().getUserDataModel().getUserLevel();
        // Levels 1, 2, 3, 7 and 8 make the invited-friends row clickable and show its arrow.
        // Levels 4, 5, 6 and any other value clear the listener and hide the arrow. Because this
        // runs on every redraw, the row follows level changes.
        switch (vipLevel) {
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
        // The display name falls back from name to WeChat name to phone number, then to a default
        // string. For example, an empty name with WeChat name "abc" shows "abc".
        if (TextUtils.isEmpty(uName)) {
            if (TextUtils.isEmpty(wechatName)) {
                if (TextUtils.isEmpty(uPhone)) {
                    userName.setText(R.string.normal_name);
                } else {
                    userName.setText(uPhone);
                }
            } else {
                userName.setText(wechatName);
            }
        } else {
            userName.setText(uName);
        }
        // Maps the same level to a label. Any value outside 1 to 8 shows the default label.
        switch (vipLevel) {
            case 1:
                userVipLevel.setText("< 钻石合伙人 >");
                break;
            case 2:
                userVipLevel.setText("< 黄金合伙人 >");
                break;
            case 3:
                userVipLevel.setText("< 白银合伙人 >");
                break;
            case 4:
                userVipLevel.setText("< 终身学员 >");
                break;
            case 5:
                userVipLevel.setText("< 初级学员 >");
                break;
            case 6:
                userVipLevel.setText("< 普通用户 >");
                break;
            case 7:
                userVipLevel.setText("< 高级合伙人 >");
                break;
            case 8:
                userVipLevel.setText("< 铂金合伙人 >");
                break;
            default:
                userVipLevel.setText("< 无 >");
                break;
        }
    }

    private void requestUserInfo() {
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendGet(null, "https://api.service.example/user/getUser", token, new XCallBack<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                // Keeping the response in bean lets the withdrawal button check the newest balance
                // without another request.
                PopularizeCenterFragment.this.bean = userModel.getData();
                // The empty-string concatenation hands setText a String, so the balance is shown
                // as text.
                canWithdrawalMoney.setText("" + PopularizeCenterFragment.this.bean.getBalance1());
                //存储用户信息
                UserInfoManager.getInstance().setUserDataModel(PopularizeCenterFragment.this.bean);
                //刷新界面
                refreshUserView();
                // The request is counted only after the stored model and the profile views have
                // been updated.
                finishRefresh();
            }

            @Override
            public void onFailed(Throwable e) {
                finishRefresh();
            }

            @Override
            public void onFailedCode(String errorCode, String msg) {
                ToastUtils.showShort(getContext(), msg);
                finishRefresh();
            }

            @Override
            public void onAuthFailure(UserModel bean) {
                ToastUtils.showShort(getContext(), bean.getMsg());
                finishRefresh();
            }

            @Override
            public void onError(ErrorModel error) {
                finishRefresh();
            }

        });
    }

    /**
     * 刷新结束
     */
    private void finishRefresh() {
        // Each answered request adds one, and only the call that makes the count exactly 3 stops
        // the spinner. For example, the counts 1, 2 and 3 stop it on the third answer, whichever
        // request that is.
        finishedRequests++;
        if (finishedRequests == MAX_REFRESH_TIME) {
            // refreshView is checked for null before the spinner is stopped.
            if (null != refreshView) {
                refreshView.finishRefresh();
            }
        }
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The counter must return to zero before the new round of requests starts, or the second
        // round would never reach MAX_REFRESH_TIME. The first load from onCreateView relies on the
        // field starting at 0.
        finishedRequests = 0;
        requestAllData();
    }

    /**
     * All three requests start here, one after another, and their answers may arrive in any order.
     * The counter does not depend on that order.
     */
    private void requestAllData() {
        requestData();
        requestUserInfo();
        requestMyFriend();
    }
    //引荐人数
    private void requestMyFriend() {
        String token = UserInfoManager.getInstance().getToken();
        // Completion is counted inline here with the same rule as finishRefresh: each of the five
        // callbacks adds one, and the call that reaches MAX_REFRESH_TIME stops the spinner.
        OkHttpUtils.getInstance().sendGet(null, "https://api.service.example/user/mystudents", token, new XCallBack<MyStudentModel>() {
            @Override
            public void onSuccess(MyStudentModel bean) {
                LogUtils.e("" + bean.getData().getAllPromoters());
                // Appending an empty string passes setText a String holding the referral count.
                friendNum.setText(bean.getData().getAllPromoters() + "");
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (null != refreshView) {
                        refreshView.finishRefresh();
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (null != refreshView) {
                        refreshView.finishRefresh();
                    }
                }
            }

            @Override
            public void onFailedCode(String errorCode, String msg) {
                // The server message is shown before counting. The order does not matter because
                // both the toast and the count happen in this same callback.
                ToastUtils.showShort(getContext(), msg);
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (null != refreshView) {
                        refreshView.finishRefresh();
                    }
                }
            }

            @Override
            public void onAuthFailure(MyStudentModel bean) {
                ToastUtils.showShort(getContext(), bean.getMsg());
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (null != refreshView) {
                        refreshView.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(ErrorModel error) {
                finishedRequests++;
                if (finishedRequests == MAX_REFRESH_TIME) {
                    if (null != refreshView) {
                        refreshView.finishRefresh();
                    }
                }
            }
        });
    }
}
