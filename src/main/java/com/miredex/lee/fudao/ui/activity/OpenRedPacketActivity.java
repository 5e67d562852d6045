/*
 * Shows the amount and greeting of an opened red packet, taken from the intent's "money" and
 * "greet" extras, and links on to the ranking screen. initView fills both texts, with fallbacks
 * for missing extras, and onClick handles back and the ranking link.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;

/**
 * 打开的红包：RedPacketDialog 传来的金额 "money" 和祝福语 "greet"。
 */
public class OpenRedPacketActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView redPacketGreet;
    private TextView redPacketMoney;
    private TextView lookRedPacketRank;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_red_packet;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        redPacketGreet = findViewById(R.id.red_packet_greet);
        redPacketMoney = findViewById(R.id.red_packet_money);
        lookRedPacketRank = findViewById(R.id.look_red_packet_rank);
        title.setText("红包详情");
        String money = getIntent().getStringExtra("money");
        String greet = getIntent().getStringExtra("greet");
        // A null or empty money extra shows "0.00元"; "8.88" shows "8.88元". The string is not
        // checked to be a number.
        redPacketMoney.setText((TextUtils.isEmpty(money) ? "0.00" : money) + "元");
        redPacketGreet.setText(TextUtils.isEmpty(greet) ? "恭喜发财，大吉大利" : greet);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        lookRedPacketRank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.look_red_packet_rank:
                // This screen is finished after opening the ranking, so back from the ranking does
                // not return here.
                startActivity(new Intent(this, RedPacketRankActivity.class));
                finish();
                break;
        }
    }
}
