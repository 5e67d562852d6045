/*
 * Shows the user's profile summary and invite-code statistics, and lets them withdraw earnings
 * once they reach 100. initView first fills the profile synchronously from cached user data in
 * setData. requestCode then fetches the counters and the earned amount asynchronously with a GET.
 * Only a successful response updates totalAmount, which the withdrawal button checks before
 * opening the withdrawal screen. The latest-code row opens the code list.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.invitecode.InviteCodeNumDataModel;
import com.miredex.lee.fudao.model.invitecode.InviteCodeNumModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteCodeActivity extends BaseActivity  implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.user_img)
    CircleImageView userImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.vip_level)
    TextView vipLevel;
    @BindView(R.id.join_date)
    TextView joinDate;
    @BindView(R.id.join_date_linear)
    LinearLayout joinDateLinear;
    @BindView(R.id.vip_level_linear)
    LinearLayout vipLevelLinear;
    @BindView(R.id.left_linear)
    LinearLayout leftLinear;
    @BindView(R.id.code_all_num)
    TextView codeAllNum;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.invite_money)
    TextView inviteMoney;
    @BindView(R.id.withdrawal_btn)
    Button withdrawalBtn;
    @BindView(R.id.no_use_code_num)
    TextView noUseCodeNum;
    @BindView(R.id.no_use_code_rela)
    RelativeLayout noUseCodeRela;
    @BindView(R.id.failure_invite_num)
    TextView failureInviteNum;
    @BindView(R.id.failure_invite_rela)
    RelativeLayout failureInviteRela;
    @BindView(R.id.had_use_code_num)
    TextView hadUseCodeNum;
    @BindView(R.id.had_use_code_rela)
    RelativeLayout hadUseCodeRela;
    @BindView(R.id.success_invite_num)
    TextView successInviteNum;
    @BindView(R.id.success_invite_rela)
    RelativeLayout successInviteRela;
    @BindView(R.id.latest_code_rela)
    RelativeLayout latestCodeRela;
    /**
     * totalAmount stays 0 until the coupon request succeeds, so a withdrawal before then is
     * refused with the toast.
     */
    private double totalAmount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initView() {
        title.setText(R.string.invite_qr_code);
        setData();
        requestCode();
    }

    @Override
    protected void initListener() {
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
        // Only back, the latest-code row and the withdrawal button have cases; the four counter
        // rows registered in initListener reach no case, so tapping them does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.latest_code_rela:
                intent.setClass(this, InviteCodeListActivity.class);
                startActivity(intent);
                break;
            case R.id.withdrawal_btn:
                // A balance of 99.5 only shows the toast. A balance of 100.0 opens
                // WithDrawalActivity with capitalType 10 and BALANCE "100.0", formed by
                // String.valueOf.
                if (totalAmount < 100.0) {
                    ToastUtils.showShort(this, "满100元才能提现哦～");
                } else {
                    intent.setClass(this, WithDrawalActivity.class);
                    intent.putExtra("capitalType", 10);
                    intent.putExtra("BALANCE", String.valueOf(totalAmount));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 请求优惠码信息
     */
    private void requestCode() {
        // Here the token comes from SharedPreferencesUtils, whereas the health-care list reads it
        // from UserInfoManager.
        String token = SharedPreferencesUtils.getToken(this);
        OkHttpUtils.getInstance().sendGet(null, "https://api.app.example/sso/coupon/num", token, new XCallBack<InviteCodeNumModel>() {
            @Override
            public void onSuccess(InviteCodeNumModel data) {
                InviteCodeNumDataModel dataModel = data.getData();
                // The same amount feeds both the withdrawal check and the "￥ " label. Each counter
                // has "" appended so setText gets a string, since a bare int would be read as a
                // resource id.
                totalAmount = dataModel.getTotalAmout();
                codeAllNum.setText(dataModel.getTotal() + "");
                inviteMoney.setText("￥ " + dataModel.getTotalAmout());
                noUseCodeNum.setText(dataModel.getNoUse() + "");
                failureInviteNum.setText(dataModel.getFailInv() + "");
                successInviteNum.setText(dataModel.getSuccessInv() + "");
                hadUseCodeNum.setText(dataModel.getUsed() + "");
            }

            // All four failure callbacks are empty, so the counters keep their layout text and
            // totalAmount stays 0.
            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String errorCode, String msg) {

            }

            @Override
            public void onAuthFailure(InviteCodeNumModel authFailureModel) {

            }

            @Override
            public void onError(ErrorModel errorModel) {

            }
        });
    }

    /**
     * 设置个人数据信息
     */
    private void setData() {
        String fullName = UserInfoManager.getInstance().getUserDataModel().getName();
        String wechatName = UserInfoManager.getInstance().getUserDataModel().getWechatName();
        String userMobile = UserInfoManager.getInstance().getUserDataModel().getUserMobile();
        // The display name falls back from full name to WeChat name to mobile number, and finally
        // to the normal_name string when all three are empty.
        if (TextUtils.isEmpty(fullName)) {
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
            userName.setText(fullName);
        }
        String wechatImg = UserInfoManager.getInstance().getUserDataModel().getWechatImg();
        // The avatar is loaded only for a non-empty URL; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(wechatImg)) {
            GlideUtils.loadImage(this, wechatImg, userImg);
        }
        int userLevel = UserInfoManager.getInstance().getUserDataModel().getUserLevel();
        // Levels 1 to 8 each map to their own string, and any other value, such as 0 or a negative
        // number, shows default_level.
        switch (userLevel) {
            case 1:
                vipLevel.setText(R.string.diamond_level);
                break;
            case 2:
                vipLevel.setText(R.string.gold_level);
                break;
            case 3:
                vipLevel.setText(R.string.sliver_level);
                break;
            case 4:
                vipLevel.setText(R.string.lifetime_student);
                break;
            case 5:
                vipLevel.setText(R.string.junior_students);
                break;
            case 6:
                vipLevel.setText(R.string.normal_student);
                break;
            case 7:
                vipLevel.setText(R.string.high_level_partner);
                break;
            case 8:
                vipLevel.setText(R.string.platinum_level);
                break;
            default:
                vipLevel.setText(R.string.default_level);
                break;
        }
        // The creation time is shown exactly as the user data model returns it, with no
        // formatting.
        joinDate.setText(UserInfoManager.getInstance().getUserDataModel().getCreateTime());
    }

}
