/*
 * Group-management menu for the group named by the GROUP_ID extra, offering banned settings, the
 * admin list and an owner change. The caller passes the user's role under ROLE_TYPE, and anyone
 * other than the owner sees only the banned-settings row. Each row launches its screen with the
 * group id, and a successful owner change closes this menu.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.tencent.imsdk.TIMGroupMemberRoleType;

public class GroupManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the owner-change result.
     */
    public static final int REQUEST_CODE_GROUP_OWNER_CHANGE = 10000;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.group_owner_change_rela)
    RelativeLayout groupOwnerChangeRela;
    @BindView(R.id.group_manager_rela)
    RelativeLayout groupManagerRela;
    @BindView(R.id.group_banned_rela)
    RelativeLayout groupBannedRela;

    public static final String ROLE_TYPE = "role_type";

    private TIMGroupMemberRoleType roleType = TIMGroupMemberRoleType.NotMember;


    private String groupId;

    @Override
    protected void initView() {

        title.setText("群管理");

        groupId = getIntent().getStringExtra("GROUP_ID");

        // A missing extra yields null, which is not Owner, so the owner-only rows are hidden; the
        // NotMember default is overwritten either way.
        roleType = (TIMGroupMemberRoleType) getIntent().getSerializableExtra(ROLE_TYPE);
        if (roleType != TIMGroupMemberRoleType.Owner) {
            groupManagerRela.setVisibility(View.GONE);
            groupOwnerChangeRela.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initListener() {

        back.setOnClickListener(this);
        groupOwnerChangeRela.setOnClickListener(this);
        groupManagerRela.setOnClickListener(this);
        groupBannedRela.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_manager;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and filled only by the branch that needs it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.group_banned_rela:

                intent.setClass(this, BannedSettingActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                startActivity(intent);
                break;

            case R.id.group_manager_rela:

                intent.setClass(this, GroupAdminActivity.class);
                intent.putExtra("GROUP_MEMBER_TYPE", GroupMemberListActivity.ChooseType.CHOOSE_GROUP_MANAGER);
                intent.putExtra("GROUP_ID", groupId);
                startActivity(intent);

                break;

            case R.id.group_owner_change_rela:

                intent.setClass(this, GroupMemberListActivity.class);
                intent.putExtra("GROUP_MEMBER_TYPE", GroupMemberListActivity.ChooseType.CHOOSE_GROUP_OWNER);
                intent.putExtra("GROUP_ID", groupId);
                // Started for a result so that onActivityResult can react once the owner has been
                // changed.
                startActivityForResult(intent, REQUEST_CODE_GROUP_OWNER_CHANGE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK for the owner-change request closes the screen; a cancelled pick or any
        // other request code leaves it open.
        if (requestCode == REQUEST_CODE_GROUP_OWNER_CHANGE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
