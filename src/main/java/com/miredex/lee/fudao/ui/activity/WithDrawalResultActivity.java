/*
 * Shows the outcome of a withdrawal from the intent extras: the response data model and the cash
 * type chosen on WithDrawalActivity. Any click registered here closes the screen.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.cash.WithDrawalDataModel;

public class WithDrawalResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "WithDrawalResultActivity";
    public static final String WITHDRAWAL = "WITHDRAWAL";
    public static final String CASH_TYPE = "CASH_TYPE";

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.right_title)
    TextView rightTitle;

    // 提现时间
    @BindView(R.id.time)
    TextView time;
    // 提现金额
    @BindView(R.id.totalamount)
    TextView totalamount;
    // 提现方式
    @BindView(R.id.casht_ype)
    TextView cashtYpeTv;
    // 完成按钮
    @BindView(R.id.finish)
    TextView finishBtn;

    @BindView(R.id.share)
    ImageView share;

    private int cashType;

    private WithDrawalDataModel model;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_result;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // When the model is missing, the time and amount views keep their layout text.
        model = (WithDrawalDataModel) intent.getSerializableExtra(WITHDRAWAL);
        // Defaults to 1, so a missing extra shows the label for cash type 1.
        cashType = intent.getIntExtra(CASH_TYPE, 1);
        title.setText(R.string.withdrawal);
        // 提现文案
        if (model != null) {
            time.setText(String.format(getString(R.string.withdrawal_catch_time), model.getTime()));
            totalamount.setText(String.format(getString(R.string.with_drawal_amount), model.getMoney()));
        }

        // Uses the same numbering as cashType in WithDrawalActivity: 1, 2 and 3 get string labels,
        // and any other value shows a fixed default text.
        switch (cashType) {
            case 1:
                cashtYpeTv.setText(R.string.alipay);
                break;
            case 2:
                cashtYpeTv.setText(R.string.wechat_pay);
                break;
            case 3:
                cashtYpeTv.setText(R.string.offline_cash);
                break;
            default:
                cashtYpeTv.setText("默认");
        }


    }

    @Override
    protected void initListener() {
        finishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only finishBtn is registered with this listener, so the view is not checked before
        // finishing.
        finish();
    }
}
