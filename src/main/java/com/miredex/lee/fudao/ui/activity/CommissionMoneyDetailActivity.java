/*
 * Shows the user's commission balance and commission totals, and opens the withdrawal screen once
 * the balance reaches 100. initView sets a notice, then starts two independent requests.
 * requestUserInfo stores the user data in bean and shows its balance, and requestMoneyDetail fills
 * five amount fields. Both withdrawal buttons read bean, so they do nothing until the user request
 * has succeeded.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.share.ShareMoneyDetailDataModel;
import com.miredex.lee.fudao.model.share.ShareMoneyDetailModel;
import com.miredex.lee.fudao.model.user.UserDataModel;
import com.miredex.lee.fudao.model.user.UserModel;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

public class CommissionMoneyDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.money_num)
    TextView moneyNum;
    @BindView(R.id.can_apply_money_rela)
    RelativeLayout canApplyMoneyRela;
    @BindView(R.id.apply_money_num)
    TextView applyMoneyNum;
    @BindView(R.id.wait_money_num)
    TextView waitMoneyNum;
    @BindView(R.id.wait_pay_money_rela)
    RelativeLayout waitPayMoneyRela;
    @BindView(R.id.failure_money_num)
    TextView failureMoneyNum;
    @BindView(R.id.failure_money_rela)
    RelativeLayout failureMoneyRela;
    @BindView(R.id.whitdrawal_money_num)
    TextView whitdrawalMoneyNum;
    @BindView(R.id.can_withdrawal_money_rela)
    RelativeLayout canWithdrawalMoneyRela;
    @BindView(R.id.wait_receiver_goods_money_num)
    TextView waitReceiverGoodsMoneyNum;
    @BindView(R.id.wait_receiver_goods_money_rela)
    RelativeLayout waitReceiverGoodsMoneyRela;
    @BindView(R.id.com_withdrawal_btn)
    TextView comWithdrawalBtn;
    @BindView(R.id.no_settlement_money_num)
    TextView noSettlementMoneyNum;
    @BindView(R.id.no_settlement_money_rela)
    RelativeLayout noSettlementMoneyRela;
    @BindView(R.id.success_withdrawal_money_rela)
    RelativeLayout successWithdrawalMoneyRela;
    @BindView(R.id.user_should_know)
    TextView userShouldKnow;
    @BindView(R.id.withdrawal_btn)
    TextView withdrawalBtn;
    /**
     * Null until requestUserInfo succeeds and set only there. onClick reads it for the withdrawal
     * check and for the balance passed on.
     */
    private UserDataModel bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_money_detail;
    }

    @Override
    protected void initView() {
        title.setText(R.string.commission_money);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("买家在确认收货后，立即获得推广鼓励\n注意:可用鼓励满100元后才能申请提现");
        // Colours index 26 to 29 of the notice, which is the "100" in "满100元". The first line has
        // 17 characters, the line break is index 17, and "注意:可用鼓励满" covers 18 to 25.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 26,29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userShouldKnow.setText(spannableStringBuilder);
        // The two requests run independently, so either one may finish first.
        requestUserInfo();
        requestMoneyDetail();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        comWithdrawalBtn.setOnClickListener(this);
        withdrawalBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.com_withdrawal_btn:
            // Both withdrawal buttons share this one branch.
            case R.id.withdrawal_btn:
                // user info not loaded yet
                if (bean == null) {
                    break;
                }
                // The balance arrives as a string and is parsed here. A balance of "99.99" shows
                // the toast, while "100" passes because the check is strictly less than 100.
                double keyongjiangli = Double.parseDouble(bean.getBalance1());
                if (keyongjiangli < 100) {
                    ToastUtils.showShort(this, "满100元才能提现哦～");
                } else {
                    Intent intent = new Intent(this, WithDrawalActivity.class);
                    // The opened screen receives type 5 and the balance string exactly as the user
                    // request returned it.
                    intent.putExtra("capitalType", 5);
                    intent.putExtra("BALANCE", bean.getBalance1());
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 佣金明细统计获取
     */
    private void requestMoneyDetail() {
        // Sends no query parameters, only the saved token.
        String token = SharedPreferencesUtils.getToken(getApplicationContext());
        OkHttpUtils.getInstance().sendGet(null,
                "https://api.shop-app.example/sso/capital/capitaltol",
                token,
                new XCallBack<ShareMoneyDetailModel>() {

                    @Override
                    public void onSuccess(ShareMoneyDetailModel model) {
                        ShareMoneyDetailDataModel data = model.getData();
                        // Each amount is shown as returned with "元" appended, with no rounding or
                        // formatting.
                        moneyNum.setText(data.getWillCommissions() + "元");
                        applyMoneyNum.setText(data.getTbCommissions() + "元");
                        waitMoneyNum.setText(data.getSuccessfulCommission() + "元");
                        failureMoneyNum.setText(data.getIneffectiveCommission() + "元");
                        whitdrawalMoneyNum.setText(data.getCommissions() + "元");

                    }


                    @Override
                    public void onFailedCode(String code, String msg) {
                        // Only a server failure code reaches the user. Auth failures, errors and
                        // exceptions leave the fields with their layout text.
                        ToastUtils.showShort(getApplicationContext(), msg);
                    }

                    @Override
                    public void onAuthFailure(ShareMoneyDetailModel data) {

                    }

                    @Override
                    public void onError(ErrorModel data) {

                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }


                });
    }

    /**
     * 获取用户数据
     */
    private void requestUserInfo() {
        String token = SharedPreferencesUtils.getToken(getApplicationContext());
        OkHttpUtils.getInstance().sendGet(null,
                "https://api.shop-app.example/user/getUser",
                token,
                new XCallBack<UserModel>() {

                    @Override
                    public void onSuccess(UserModel model) {
                        // Storing bean is what enables the withdrawal buttons. On every failure
                        // path it stays null, and the buttons keep doing nothing.
                        bean = model.getData();
                        allMoney.setText(bean.getBalance1() + "");
                    }

                    @Override
                    public void onFailedCode(String code, String msg) {

                    }

                    @Override
                    public void onAuthFailure(UserModel data) {

                    }

                    @Override
                    public void onError(ErrorModel data) {

                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }


                });
    }
}
