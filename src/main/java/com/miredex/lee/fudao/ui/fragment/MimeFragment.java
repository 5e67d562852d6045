/*
 * Shows the account screen: a RecyclerView whose header holds the avatar, name, level badge,
 * balance and shortcut rows, followed by six fixed menu rows. onCreateView inflates both layouts
 * and binds the list and refresh views. initView then fills the menu and builds the dialog, and
 * initListener routes every click to this fragment. Each time the fragment resumes, is shown again
 * or is pulled to refresh with a user logged in, requestUserInfo fetches the user. On success it
 * stores the returned UserDataModel in bean and in UserInfoManager, then redraws the header
 * through refreshUserView. When logged out, the header falls back to placeholders and the login
 * block.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.MimeItemModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.ManagerAwardActivity;
import com.miredex.lee.fudao.ui.activity.ModifyTeacherActivity;
import com.miredex.lee.fudao.ui.activity.MyCouponsActivity;
import com.miredex.lee.fudao.ui.activity.MyCourseActivity;
import com.miredex.lee.fudao.ui.activity.MyOrderActivity;
import com.miredex.lee.fudao.ui.activity.MyStudentActivity;
import com.miredex.lee.fudao.ui.activity.PTPActivity;
import com.miredex.lee.fudao.ui.activity.PersonInfoActivity;
import com.miredex.lee.fudao.ui.activity.RecommandPersonActivity;
import com.miredex.lee.fudao.ui.activity.SelfPostActivity;
import com.miredex.lee.fudao.ui.activity.SettingActivity;
import com.miredex.lee.fudao.ui.activity.SharesPoolActivity;
import com.miredex.lee.fudao.ui.activity.WithDrawalActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.adapter.MimeRecyclerAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.fragment.base.BaseMainFragment;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, list-item and view-click listener, so every user action is dispatched
 * through the switches in onRefresh, onItemClick and onClick, by row position or view id.
 */
public class MimeFragment extends BaseMainFragment implements OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.mime_recycler)
    RecyclerView mimeRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    /**
     * Not bound by annotation; it is looked up in the header under the share id and set up as the
     * settings button in initView.
     */
    ImageView settingImage;
    public View root;
    private Unbinder unbinder;
    private CircleImageView headImageView;
    private TextView userName;
    private ImageView userVipLevelIv;
    private TextView userVipLevelTv;
    /**
     * balance shows bean.getBalance2 after each successful fetch and "0.00" whenever the user is
     * logged out.
     */
    private TextView balance, balance_withdrawal, recommandCodeTv;
    private TextView managerAwardTv;
    private MimeRecyclerAdapter adapter;
    private View headView;
    /**
     * The menu rows in display order. onItemClick switches on positions 0 to 5, which follow the
     * order of the adds in initView, so reordering the adds changes what each row opens.
     */
    private List<MimeItemModel> datas = new ArrayList<>();
    private TextView userRegTimeTv;
    /**
     * The last user data returned by the server. It stays null until the first successful fetch,
     * which the withdrawal click checks before reading the balance.
     */
    private UserDataModel bean;
    private LinearLayout myFriendLinear, serverTeacherLinear, myCourseLinear, recommendedCodeLinear, lyUserInfo, lyGotoLoginHeader, tvGotoLogin;
    /**
     * One dialog serves both the signed-in-elsewhere notice and the not-logged-in prompt; the tips
     * text is replaced before each show.
     */
    private CustomDialog tipLoginDialog;
    /**
     * Decides between the dialog (false) and a toast (true) when the server reports an auth
     * failure.
     */
    private boolean iscancel = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts are inflated with a null parent. The header is attached to the adapter in
        // initView rather than placed in a container here.
        root = inflater.inflate(R.layout.fragment_mime, null);
        headView = inflater.inflate(R.layout.mime_header_layout, null);
        // Binding must come before initView, which uses mimeRecycler and refreshView. The Unbinder
        // is kept so onDestroyView can release the two fields.
        unbinder = ButterKnife.bind(this, root);
        // initView creates the adapter and header views that initListener registers on, so these
        // two calls must stay in this order.
        initView();
        initListener();
        return root;
    }

    @Override
    protected void initView() {
        headImageView = headView.findViewById(R.id.head_img);
        userName = headView.findViewById(R.id.user_name);
        lyUserInfo = headView.findViewById(R.id.lyUserInfo);
        lyGotoLoginHeader = headView.findViewById(R.id.lyGotoLoginHeader);
        tvGotoLogin = headView.findViewById(R.id.tvGotoLogin);

        userVipLevelIv = headView.findViewById(R.id.user_level_img);
        userVipLevelTv = headView.findViewById(R.id.user_level_tv);
        balance = headView.findViewById(R.id.balance);
        balance_withdrawal = headView.findViewById(R.id.balance_withdrawal);
        managerAwardTv = headView.findViewById(R.id.manager_award_tv);
        settingImage = headView.findViewById(R.id.share);
        userRegTimeTv = headView.findViewById(R.id.user_reg_time);
        myFriendLinear = headView.findViewById(R.id.my_friend_linear);
        serverTeacherLinear = headView.findViewById(R.id.server_teacher_linear);
        myCourseLinear = headView.findViewById(R.id.my_course_linear);
        recommandCodeTv = headView.findViewById(R.id.recommended_code_tv);
        recommendedCodeLinear = headView.findViewById(R.id.recommended_code_linear);
        settingImage.setVisibility(View.VISIBLE);
        settingImage.setImageResource(R.drawable.setting);
        // Pull-to-refresh and load-more are both turned off here, so a pull gesture does not
        // trigger onRefresh while this setting stands, even though the listener is registered.
        refreshView.setEnableRefresh(false);
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);
        adapter = new MimeRecyclerAdapter(R.layout.mime_item_layout);
        mimeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mimeRecycler.setAdapter(adapter);
        // The header is added before any data, so it sits above all six rows.
        adapter.addHeaderView(headView);
        // Six fixed rows; only the first has a subtitle. Each row's index is the position handled
        // in onItemClick; for example, index 5 is the pool row gated by getIsBonus.
        datas.add(new MimeItemModel(R.drawable.popularize_center, "推广赚钱", "查看收益/提现"));
        datas.add(new MimeItemModel(R.drawable.modify_teacher, "修改服务老师"));
        datas.add(new MimeItemModel(R.drawable.my_order, getString(R.string.my_order)));
        datas.add(new MimeItemModel(R.drawable.my_posts, getString(R.string.my_posts)));
        datas.add(new MimeItemModel(R.drawable.my_coupon, getString(R.string.my_integral)));
        datas.add(new MimeItemModel(R.drawable.shares_pool, getString(R.string.shares_pool)));
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
        // Fills the header from the server when logged in. Otherwise it shows the login prompt
        // text, the student badge and a zero balance until onResume adjusts the blocks.
        if (UserInfoManager.getInstance().islogin()) {
            requestUserInfo();
        } else {
            userName.setText("请登录");
            userVipLevelIv.setImageResource(R.drawable.icon_person_student);
            userVipLevelTv.setText(R.string.normal_student);
            balance.setText("0.00");
        }
        // Built once, with match-parent width and outside touches that do not close it. Its
        // confirm button dismisses it and opens the login screen with request code 10000.
        tipLoginDialog = new CustomDialog.Builder(getContext())
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .view(R.layout.dialog_kick_group_tips)
                .cancelTouchout(false)
                .setText(R.id.tips, "账号在其它设备登录，如非本人操作，请\n注意账号安全或者联系客服")
                .addViewOnclick(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipLoginDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WxLoginActivity.class);
                        // The result comes back to this fragment's empty onActivityResult. The
                        // header is instead refreshed by onResume when the user returns.
                        startActivityForResult(intent, 10000);
                    }
                }).build();
    }

    @Override
    protected void initListener() {
        // userName and headImageView share one case in onClick, so tapping either one behaves the
        // same.
        userName.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        balance_withdrawal.setOnClickListener(this);
        managerAwardTv.setOnClickListener(this);
        tvGotoLogin.setOnClickListener(this);
        myFriendLinear.setOnClickListener(this);
        serverTeacherLinear.setOnClickListener(this);
        myCourseLinear.setOnClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call refreshView is null, which is why every request callback checks it
        // before finishing the refresh.
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A logged-in user refetches, and the callback ends the refresh. Otherwise the spinner is
        // stopped at once and the shared dialog is reworded to ask the user to log in.
        if (UserInfoManager.getInstance().islogin()) {
            requestUserInfo();
        } else {
            refreshView.finishRefresh();
            tipLoginDialog.setText(R.id.tips, "您还未登录,是否登录?");
            tipLoginDialog.show();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Any true result from AppUtils.isGotoLogin ends the click before an Intent is built,
        // whatever the row.
        if (AppUtils.isGotoLogin(getActivity())) {
            return;
        }

        Intent intent = new Intent();
        // 0 opens the promotion screen, 1 the teacher change, 2 orders, 3 posts, 4 coupons and 5
        // the shares pool.
        switch (position) {
            case 0:
                intent.setClass(getActivity(), PTPActivity.class);
                startActivity(intent);
                break;
            case 1:

                if (!AppUtils.isGotoLogin(getActivity())) {
                    intent.setClass(getActivity(), ModifyTeacherActivity.class);
                    startActivity(intent);
                }
                break;
            case 2:
                intent.setClass(getActivity(), MyOrderActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(getActivity(), SelfPostActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(getActivity(), MyCouponsActivity.class);
                // Started from the host activity with request code 273, so the result goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 273);
                break;
            case 5:
                // Only the exact string "1" opens the pool; any other value shows a toast. equals
                // is called on the returned value, so getIsBonus must not return null.
                if (UserInfoManager.getInstance().getUserDataModel().getIsBonus().equals("1")) {
                    intent.setClass(getActivity(), SharesPoolActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getContext(), "您当前没有分红权限！");
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Header and shortcut clicks are dispatched by view id; the share id is the settings icon
        // set up in initView.
        switch (view.getId()) {
            case R.id.user_name:
            case R.id.head_img:
                // A logged-out user is sent to login with request code 10000; a logged-in user
                // opens the profile screen.
                if (!UserInfoManager.getInstance().islogin()) {
                    intent.setClass(getContext(), WxLoginActivity.class);
                    startActivityForResult(intent, 10000);
                } else {
                    intent.setClass(getActivity(), PersonInfoActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.share:
                if (!AppUtils.isGotoLogin(getActivity())) {
                    intent.setClass(getContext(), SettingActivity.class);
                    // Request code 10001 also lands in the empty onActivityResult; the header
                    // relies on onResume after the user returns.
                    startActivityForResult(intent, 10001);
                }
                break;
            case R.id.manager_award_tv:
                intent.setClass(getContext(), ManagerAwardActivity.class);
                startActivity(intent);
                break;
            case R.id.server_teacher_linear:
                intent.setClass(getActivity(), RecommandPersonActivity.class);
                startActivity(intent);
                break;
            case R.id.my_friend_linear:
                if (!AppUtils.isGotoLogin(getActivity())) {

                    intent.setClass(getActivity(), MyStudentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_course_linear:
                if (!AppUtils.isGotoLogin(getActivity())) {
                    intent.setClass(getActivity(), MyCourseActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tvGotoLogin:
                // Unlike the avatar path, this opens login with no request code and no login
                // check.
                intent.setClass(getActivity(), WxLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.balance_withdrawal:
                if (UserInfoManager.getInstance().islogin()) {
                    // Needs a fetched bean and a positive balance. For example, "0.00" parses to 0
                    // and shows the toast, while "12.50" opens the withdrawal screen with
                    // capitalType 6 and the balance string. parseDouble throws on a null or
                    // non-numeric balance.
                    if (bean != null && Double.parseDouble(bean.getBalance2()) > 0) {
                        intent.setClass(getActivity(), WithDrawalActivity.class);
                        intent.putExtra("capitalType", 6);
                        intent.putExtra("BALANCE", bean.getBalance2());
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(getContext(), "提现金额不能小于0元");
                    }
                } else {
                    ToastUtils.showShort(getContext(), "您还未登录哦～");
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume");
        // Toggles the two header blocks and refetches on every resume. The logged-out branch
        // resets the same fields as initView plus the avatar, but leaves userRegTimeTv unchanged.
        if (UserInfoManager.getInstance().islogin()) {
            lyUserInfo.setVisibility(View.VISIBLE);
            lyGotoLoginHeader.setVisibility(View.GONE);
            requestUserInfo();
        } else {
            userName.setText("请登录");
            userVipLevelIv.setImageResource(R.drawable.icon_person_student);
            userVipLevelTv.setText(R.string.normal_student);
            balance.setText("0.00");
            headImageView.setImageResource(R.mipmap.head_img);
            lyUserInfo.setVisibility(View.GONE);
            lyGotoLoginHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the header from the UserDataModel held by UserInfoManager, which requestUserInfo has
     * just replaced. The logged-in branch leaves balance to the caller.
     */
    private void refreshUserView() {

        if (UserInfoManager.getInstance().islogin()) {
            lyUserInfo.setVisibility(View.VISIBLE);
            lyGotoLoginHeader.setVisibility(View.GONE);
            String headurl = UserInfoManager.getInstance().getUserDataModel().getWechatImg();
            if (!TextUtils.isEmpty(headurl)) {
                GlideUtils.loadImage(getActivity(), headurl, headImageView);
            } else {
                headImageView.setImageResource(R.mipmap.head_img);
            }

            String realName = UserInfoManager.getInstance().getUserDataModel().getName();
            String wechatName = UserInfoManager.getInstance().getUserDataModel().getWechatName();
            String mobile = UserInfoManager.getInstance().getUserDataModel().getUserMobile();

            // Name precedence is real name, then getWechatName, then mobile, then the normal_name
            // string. For example, an empty name and empty getWechatName with a mobile set shows
            // the mobile.
            if (TextUtils.isEmpty(realName)) {
                if (TextUtils.isEmpty(wechatName)) {
                    if (TextUtils.isEmpty(mobile)) {
                        userName.setText(R.string.normal_name);
                    } else {
                        userName.setText(mobile);
                    }
                } else {
                    userName.setText(wechatName);
                }
            } else {
                userName.setText(realName);
            }
            // Level 6 hides the recommendation code row; any other level makes it visible again.
            if (UserInfoManager.getInstance().getUserDataModel().getUserLevel() == 6) {
                recommendedCodeLinear.setVisibility(View.GONE);
            } else {
                if (recommendedCodeLinear.getVisibility() == View.GONE) {
                    recommendedCodeLinear.setVisibility(View.VISIBLE);
                }
            }

            recommandCodeTv.setText(UserInfoManager.getInstance().getUserDataModel().getId() + "");
            // Keeps the first ten characters of getCreateTime; a shorter or null value throws
            // here.
            userRegTimeTv.setText(String.format("注册时间：%s",
                    UserInfoManager.getInstance().getUserDataModel().getCreateTime().substring(0, 10)));
            // Levels 7, 8, 1, 2 and 3 get the partner icon, each with its own label. Levels 4 and
            // 5 get the student icon. Level 6 and any unlisted value fall to the normal student
            // badge.
            switch (UserInfoManager.getInstance().
                    getUserDataModel().getUserLevel()) {
                case 7:
                    userVipLevelIv.setImageResource(R.drawable.icon_person_partner);
                    userVipLevelTv.setText(R.string.high_level_partner);
                    break;
                case 8:
                    userVipLevelIv.setImageResource(R.drawable.icon_person_partner);
                    userVipLevelTv.setText(R.string.platinum_level);
                    break;
                case 1:
                    userVipLevelTv.setText(R.string.diamond_level);
                    userVipLevelIv.setImageResource(R.drawable.icon_person_partner);
                    break;
                case 2:
                    userVipLevelTv.setText(R.string.gold_level);
                    userVipLevelIv.setImageResource(R.drawable.icon_person_partner);
                    break;
                case 3:
                    userVipLevelIv.setImageResource(R.drawable.icon_person_partner);
                    userVipLevelTv.setText(R.string.sliver_level);
                    break;
                case 4:
                    userVipLevelIv.setImageResource(R.drawable.icon_person_student);
                    userVipLevelTv.setText(R.string.lifetime_student);

                    break;
                case 5:
                    userVipLevelIv.setImageResource(R.drawable.icon_person_student);
                    userVipLevelTv.setText(R.string.junior_students);
                    break;
                case 6:
                    userVipLevelIv.setImageResource(R.drawable.icon_person_student);
                    userVipLevelTv.setText(R.string.normal_student);
                    break;
                default:
                    userVipLevelIv.setImageResource(R.drawable.icon_person_student);
                    userVipLevelTv.setText(R.string.normal_student);
                    break;
            }
        } else {
            userName.setText("请登录");
            userVipLevelIv.setImageResource(R.drawable.icon_person_student);
            userVipLevelTv.setText(R.string.normal_student);
            balance.setText("0.00");
            userRegTimeTv.setText(String.format("注册时间：%s", ""));
            headImageView.setImageResource(R.mipmap.head_img);
            lyUserInfo.setVisibility(View.GONE);
            lyGotoLoginHeader.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    /**
     * Fetches the current user with the stored token. Each callback ends the refresh spinner; the
     * success path also updates bean, the balance text, UserInfoManager and the header.
     */
    private void requestUserInfo() {
        // Checked again here, so callers that already tested login and callers that did not behave
        // the same.
        if (UserInfoManager.getInstance().islogin()) {
            OkHttpUtils.getInstance().sendGet(null, "https://api.learning.example/user/getUser", UserInfoManager
                    .getInstance().getToken(), new XCallBack<UserModel>() {
                @Override
                public void onSuccess(UserModel data) {
                    // The fragment has left its activity, so no views or context are touched.
                    if (getActivity() == null) {
                        return;
                    }
                    // bean feeds the withdrawal check. It must also be written to UserInfoManager
                    // before refreshUserView, because that method reads the manager, not this
                    // field.
                    bean = data.getData();
                    LogUtils.e(bean.getBalance2() + "");
                    balance.setText(String.valueOf(bean.getBalance2()));
                    UserInfoManager.getInstance().setUserDataModel(bean);
                    refreshUserView();
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }

                @Override
                public void onFailed(Throwable ex) {
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }

                @Override
                public void onFailedCode(String errorCode, String msg) {
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.showShort(getContext(), msg);
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }

                @Override
                public void onAuthFailure(UserModel model) {
                    // Logs out before the activity check, so the stored session is cleared even
                    // when detached. The host is then cast to MainActivity to call refreshQrCode.
                    UserInfoManager.getInstance().logout();
                    if (getActivity() == null) {
                        return;
                    }
                    ((MainActivity) getActivity()).refreshQrCode();

                    tipLoginDialog.setText(R.id.tips, model.getMsg());
                    // With iscancel false, the server message is shown in the dialog; with it
                    // true, the message appears as a toast.
                    if (!iscancel) {
                        tipLoginDialog.setText(R.id.tips, model.getMsg());
                        tipLoginDialog.show();
                    } else {
                        ToastUtils.showShort(getContext(), model.getMsg());
                    }
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    if (refreshView != null) {
                        refreshView.finishRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (UserInfoManager.getInstance().islogin()) {
                lyUserInfo.setVisibility(View.VISIBLE);
                lyGotoLoginHeader.setVisibility(View.GONE);
                requestUserInfo();
            } else {
                userName.setText("请登录");
                userVipLevelIv.setImageResource(R.drawable.icon_person_student);
                userVipLevelTv.setText(R.string.normal_student);
                balance.setText("0.00");
                userRegTimeTv.setText(String.format("注册时间：%s", ""));
                headImageView.setImageResource(R.mipmap.head_img);
                lyUserInfo.setVisibility(View.GONE);
                lyGotoLoginHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives request codes 10000 and 10001 from this fragment and ignores them; header updates
     * rely on onResume and onHiddenChanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
