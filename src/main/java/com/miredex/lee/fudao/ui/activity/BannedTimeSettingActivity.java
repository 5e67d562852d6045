/*
 * Applies one mute duration to a list of members. Tapping done reads the seconds from the checked
 * radio button's tag. banned then sends one bannedPerson request per member without waiting
 * between them, and every callback goes into onAnswer. onAnswer counts replies through the shared
 * count and failed fields and acts only when the last reply is in.
 */
package com.miredex.lee.fudao.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.tencent.imsdk.TIMCallBack;

import java.util.ArrayList;

/**
 * 选择禁言时长，把 "BANNED_LIST" 中的成员在群 "GROUP_ID" 里禁言。全部成功后返回 RESULT_OK。
 */
public class BannedTimeSettingActivity extends BaseActivity implements View.OnClickListener {

    private String groupId;
    private ArrayList<String> bannedList;
    private RadioGroup timeGroup;
    /**
     * Replies received for the current batch; banned resets it before any request is sent.
     */
    private int count;
    /**
     * Set by any failed reply; if set, the screen stays open after the batch instead of returning
     * RESULT_OK.
     */
    private boolean failed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_banned_time_setting;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("GROUP_ID");
        bannedList = (ArrayList<String>) getIntent().getSerializableExtra("BANNED_LIST");
        ((TextView) findViewById(R.id.title)).setText("禁言时长");
        TextView rightTitle = findViewById(R.id.right_title);
        rightTitle.setText(R.string.done);
        timeGroup = findViewById(R.id.banned_time_group);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_title).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_title:
                if (timeGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    ToastUtils.showShort(getApplicationContext(), "请选择禁言时长");
                } else {
                    // 时长（秒）写在选项的 tag 里
                    banned(Long.parseLong((String) findViewById(timeGroup.getCheckedRadioButtonId()).getTag()));
                }
                break;
        }
    }

    private void banned(long seconds) {
        showProgressDialog("");
        count = 0;
        failed = false;
        // The requests are not chained, so replies can come back in any order; onAnswer only cares
        // how many have arrived.
        for (String identify : bannedList) {
            GroupManagerPresenter.bannedPerson(groupId, identify, seconds, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    if (code == 10007) {
                        ToastUtils.showShort(getApplicationContext(), "没有权限操作");
                    }
                    failed = true;
                    onAnswer();
                }

                @Override
                public void onSuccess() {
                    onAnswer();
                }
            });
        }
    }

    /**
     * 每个成员的结果都回来后结束
     */
    private void onAnswer() {
        // Example: with three members, the first two replies return early, and the third makes
        // count 3, which dismisses the dialog.
        if (++count < bannedList.size()) {
            return;
        }
        dismissProgressDialog();
        // A single failure leaves the screen open with no result set, so the caller does not get
        // RESULT_OK.
        if (!failed) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
