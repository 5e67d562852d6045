/*
 * Screen for changing the current user's display name inside a group. initView reads the group id
 * and existing name card from the intent and shows a done button. Done sends the edited text and
 * the user's identifier from UserInfoManager to GroupManagerPresenter.modifyGroupNameCard. Success
 * closes the screen; an error shows its code and description in a toast and leaves the screen
 * open.
 */
package com.miredex.lee.fudao.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMCallBack;

public class EditGroupNameCardActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.group_name)
    EditText nameCardEdit;
    /**
     * Intent extra key for the current name card; the group id is read under the literal key
     * GROUP_ID.
     */
    public static final String NAME_CARD = "NAME_CARD";

    @Override
    protected void initView() {
        title.setText("修改群名片");
        rightTitle.setText(R.string.done);
        rightTitle.setVisibility(View.VISIBLE);
        groupId = getIntent().getStringExtra("GROUP_ID");
        nameCard = getIntent().getStringExtra(NAME_CARD);
        if (!TextUtils.isEmpty(nameCard)) {
            nameCardEdit.setText(nameCard);
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_group_name_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_title:
                modifyNameCard();
                break;
        }
    }

    private String groupId;
    private String nameCard;

    private void modifyNameCard() {
        GroupManagerPresenter.modifyGroupNameCard(groupId, UserInfoManager.getInstance().getIdentify(), nameCardEdit.getText().toString(), new TIMCallBack() {//修改群内名片
            @Override
            public void onError(int code, String desc) {//接口返回了错误码 code【错误码】 desc【错误描述】

                // Code and description are joined with no separator, so code 123 with description
                // "failed" shows as 123failed.
                ToastUtils.showShort(getApplicationContext(), code + desc);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
    }
}
