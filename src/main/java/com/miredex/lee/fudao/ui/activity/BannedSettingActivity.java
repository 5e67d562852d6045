/*
 * Menu screen with two entries. Both open GroupMemberListActivity for the same group and differ
 * only in the ChooseType passed: one picks members to mute, the other lists muted members to
 * unmute.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miredex.lee.fudao.R;

/**
 * 群禁言设置：选成员禁言，或查看已禁言成员并解除。extra "GROUP_ID"。
 */
public class BannedSettingActivity extends BaseActivity implements View.OnClickListener {

    private String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_banned_setting;
    }

    @Override
    protected void initView() {
        // Read once here and passed on unchanged, under the same GROUP_ID key, by openMemberList.
        groupId = getIntent().getStringExtra("GROUP_ID");
        ((TextView) findViewById(R.id.title)).setText("禁言设置");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.banned_member_rela).setOnClickListener(this);
        findViewById(R.id.banned_list_rela).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.banned_member_rela:
                openMemberList(GroupMemberListActivity.ChooseType.CHOOSE_BANNED_MEMBER);
                break;
            case R.id.banned_list_rela:
                openMemberList(GroupMemberListActivity.ChooseType.CHOOSE_CANCEL_BANNED_MEMBER);
                break;
        }
    }

    private void openMemberList(GroupMemberListActivity.ChooseType type) {
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        // The member list reads its mode from GROUP_MEMBER_TYPE and the group from GROUP_ID;
        // startActivity is used, so no result comes back here.
        intent.putExtra(GroupMemberListActivity.GROUP_MEMBER_TYPE, type);
        intent.putExtra("GROUP_ID", groupId);
        startActivity(intent);
    }
}
