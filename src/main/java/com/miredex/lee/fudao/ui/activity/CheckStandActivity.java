/*
 * Shows a checkout-done screen that sets RESULT_OK as soon as it opens, then lets the user go
 * back, open their order list, or return to the main screen on its first tab.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.MyActivityManager;

/**
 * 收银台页面
 */
public class CheckStandActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.back_to_main)
    TextView backToMain;
    @BindView(R.id.check_order)
    TextView checkOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkstand_layout;
    }

    @Override
    protected void initView() {
        title.setText("收银台");
        // Reached only after a payment succeeded; PayActivity forwards this result to its caller.
        setResult(RESULT_OK);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        // Both the order and home buttons share this activity's onClick.
        checkOrder.setOnClickListener(this);
        backToMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //点击返回
                finish();
                break;
            case R.id.check_order:
                //点击查看订单
                Intent intent = new Intent(this, MyOrderActivity.class);
                // Opens the order list without closing this screen.
                startActivity(intent);
                break;
            case R.id.back_to_main:
                //点击返回首页
                MainActivity mainActivity = MyActivityManager.getInstance().getMainActivity();
                mainActivity.changeFragment(0);
                startActivity(new Intent(this, MainActivity.class));
                // Closing this screen also delivers the RESULT_OK set in initView.
                finish();
                break;
        }
    }
}
