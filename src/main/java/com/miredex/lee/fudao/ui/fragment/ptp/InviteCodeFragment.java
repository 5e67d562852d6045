/*
 * Shows the signed-in user's invite-code summary: a profile header filled from locally held user
 * data, plus code counts and an earned amount fetched over HTTP. onCreateView inflates and binds
 * the layout once. initView then fits the header under the status bar, fills the profile with
 * setData and starts requestCode, and initListener wires up the clicks. The response callback
 * stores the earned amount in totalAmount, and the withdrawal click later reads it to choose
 * between a toast and the withdrawal screen.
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
import com.miredex.lee.fudao.model.invitecode.InviteCodeNumDataModel;
import com.miredex.lee.fudao.model.invitecode.InviteCodeNumModel;
import com.miredex.lee.fudao.ui.activity.InviteCodeListActivity;
import com.miredex.lee.fudao.ui.activity.WithDrawalActivity;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteCodeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.user_img)
    CircleImageView userImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.vip_level)
    TextView vipLevel;
    @BindView(R.id.vip_level_linear)
    LinearLayout vipLevelLinear;
    @BindView(R.id.join_date)
    TextView joinDate;
    @BindView(R.id.join_date_linear)
    LinearLayout joinDateLinear;
    @BindView(R.id.code_all_num)
    TextView codeAllNum;
    @BindView(R.id.left_linear)
    LinearLayout leftLinear;
    @BindView(R.id.withdrawal_btn)
    Button withdrawalBtn;
    @BindView(R.id.invite_money)
    TextView inviteMoney;
    @BindView(R.id.no_use_code_num)
    TextView noUseCodeNum;
    @BindView(R.id.no_use_code_rela)
    RelativeLayout noUseCodeRela;
    @BindView(R.id.had_use_code_num)
    TextView hadUseCodeNum;
    @BindView(R.id.had_use_code_rela)
    RelativeLayout hadUseCodeRela;
    @BindView(R.id.success_invite_num)
    TextView successInviteNum;
    @BindView(R.id.success_invite_rela)
    RelativeLayout successInviteRela;
    @BindView(R.id.failure_invite_num)
    TextView failureInviteNum;
    @BindView(R.id.failure_invite_rela)
    RelativeLayout failureInviteRela;
    @BindView(R.id.latest_code_num)
    ImageView latestCodeNum;
    @BindView(R.id.latest_code_rela)
    RelativeLayout latestCodeRela;
    @BindView(R.id.header)
    LinearLayout header;
    Unbinder unbinder;
    Unbinder unbinder1;
    /**
     * Cached across calls to onCreateView, so when the view is recreated the same view is returned
     * without rebinding, re-requesting or re-registering listeners.
     */
    private View root;
    /**
     * Holds the balance from the last successful response and stays 0.0 until one arrives, so
     * withdrawal is refused until the server reports at least 100.
     */
    private double totalAmount = 0.0;

    public static InviteCodeFragment getInstance() {
        return new InviteCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.activity_invite_code, null);
            // Binding has to come first because initView dereferences the bound views at once.
            unbinder = ButterKnife.bind(this, root);
            initView();
            initListener();
        }
        return root;
    }

    @Override
    protected void initView() {
        title.setText(R.string.invite_qr_code);
        // On Lollipop and later the window draws under a transparent status bar and asks for dark
        // status-bar icons through the light flag. The header is therefore grown, and the title
        // bar pushed down, by the status-bar height to clear the system icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            int statusBarHeight = SizeUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
            // For example, if the status bar is 72px and dp2px returns 150 for 50, the header
            // becomes 72 + 150 = 222px tall.
            linearLayoutParams.height = statusBarHeight + SizeUtils.dp2px(getContext(), 50);
            header.setLayoutParams(linearLayoutParams);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
            titleBar.setLayoutParams(params);
        } else {
            // Below Lollipop nothing is drawn under the status bar, so the header only needs its
            // 50dp bar height and the title bar keeps its layout margin.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
            linearLayoutParams.height = SizeUtils.dp2px(getContext(), 50);
            header.setLayoutParams(linearLayoutParams);
        }
        // The profile fills at once from cached user data, while requestCode fills the counters
        // later, when its response arrives.
        setData();
        requestCode();
    }

    @Override
    protected void initListener() {
        // All seven views share this fragment as their listener, and onClick tells them apart by
        // view id.
        back.setOnClickListener(this);
        withdrawalBtn.setOnClickListener(this);
        noUseCodeRela.setOnClickListener(this);
        hadUseCodeRela.setOnClickListener(this);
        successInviteRela.setOnClickListener(this);
        failureInviteRela.setOnClickListener(this);
        latestCodeRela.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.latest_code_rela:
                intent.setClass(getActivity(), InviteCodeListActivity.class);
                startActivity(intent);
                break;
            case R.id.withdrawal_btn:
                // Withdrawal needs a balance of at least 100: 99.5 shows the toast, while exactly
                // 100.0 opens the withdrawal screen.
                if (totalAmount < 100) {
                    ToastUtils.showShort(getActivity(), "满100元才能提现哦～");
                } else {
                    intent.setClass(getActivity(), WithDrawalActivity.class);
                    // The screen receives a fixed capital type of 10 and the balance as a string,
                    // so 100.0 is passed as "100.0".
                    intent.putExtra("capitalType", 10);
                    intent.putExtra("BALANCE", String.valueOf(totalAmount));
                    startActivity(intent);
                }
                break;
        }
    }

    //优惠码协议请求
    private void requestCode() {
        String token = UserInfoManager.getInstance().getToken();
        OkHttpUtils.getInstance().sendGet(null, "https://api.company.example/sso/coupon/num", token, new XCallBack<InviteCodeNumModel>() {
            @Override
            public void onSuccess(InviteCodeNumModel inviteCodeNumModel) {
                InviteCodeNumDataModel dataModel = inviteCodeNumModel.getData();
                // Kept in a field because the withdrawal click reads it long after this callback
                // returns.
                totalAmount = dataModel.getTotalAmout();
                codeAllNum.setText(dataModel.getTotal() + "");
                // The amount follows a currency sign and a space, so 12.5 shows as "￥ 12.5". Each
                // count becomes text by appending an empty string.
                inviteMoney.setText("￥ " + dataModel.getTotalAmout() + "");
                noUseCodeNum.setText(dataModel.getNoUse() + "");
                failureInviteNum.setText(dataModel.getFailInv() + "");
                successInviteNum.setText(dataModel.getSuccessInv() + "");
                hadUseCodeNum.setText(dataModel.getUsed() + "");
            }

            // The remaining callbacks do nothing, so on any non-success path the counters keep
            // their layout text and totalAmount keeps its previous value.
            @Override
            public void onAuthFailure(InviteCodeNumModel inviteCodeNumModel) {
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String errorCode, String err_desc) {

            }

            @Override
            public void onError(ErrorModel errorModel) {
            }
        });
    }

    //设置数据
    private void setData() {
        // The display name falls back in order: name, then wechatName, then userMobile, then a
        // fixed string resource. TextUtils.isEmpty treats null and "" alike; for example, an empty
        // name with wechatName "Amy" shows "Amy".
        String name = UserInfoManager.getInstance().getUserDataModel().getName();
        String wechatName = UserInfoManager.getInstance().getUserDataModel().getWechatName();
        String userMobile = UserInfoManager.getInstance().getUserDataModel().getUserMobile();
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
        // The avatar is loaded only when wechatImg is non-empty; otherwise the view keeps the
        // image from the layout.
        String wechatImg = UserInfoManager.getInstance().getUserDataModel().getWechatImg();
        if (!TextUtils.isEmpty(wechatImg)) {
            GlideUtils.loadImage(getActivity(), wechatImg, userImg);
        }
        // Each listed level code maps to a fixed label, and any other value, including 0, gets the
        // default label.
        switch (UserInfoManager.getInstance().getUserDataModel().getUserLevel()) {
            case 1:
                vipLevel.setText("钻石合伙人");
                break;
            case 7:
                vipLevel.setText("高级合伙人");
                break;
            case 2:
                vipLevel.setText("黄金合伙人");
                break;
            case 8:
                vipLevel.setText("铂金合伙人");
                break;
            case 3:
                vipLevel.setText("白银合伙人");
                break;
            case 4:
                vipLevel.setText("终身学员");
                break;
            case 5:
                vipLevel.setText("初级学员");
                break;
            case 6:
                vipLevel.setText("普通用户");
                break;
            default:
                vipLevel.setText("无");
                break;
        }

        // The creation time is shown exactly as the user data model holds it, with no formatting.
        joinDate.setText(UserInfoManager.getInstance().getUserDataModel().getCreateTime());
    }
}
