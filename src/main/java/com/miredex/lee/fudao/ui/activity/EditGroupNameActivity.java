/*
 * Screen for renaming a group. initView reads the group id, type and current name from the intent
 * and shows a done button in the title bar. Tapping done sends the edited text through
 * GroupManagerPresenter.modifyGroupName with an IM SDK callback. Only when that succeeds is the
 * same name posted to the app server, and that request closes the screen whatever its outcome. IM
 * errors show a toast, and only the permission error closes the screen.
 */
package com.miredex.lee.fudao.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.presenter.GroupManagerPresenter;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.imsdk.TIMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EditGroupNameActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.group_name)
    EditText groupNameEdit;
    /**
     * Intent extra key for the current group name; the group id and type are read under the
     * literal keys in initView.
     */
    public static final String GROUP_NAME = "GROUP_NAME";

    @Override
    protected void initView() {
        title.setText("修改群资料");
        rightTitle.setText(R.string.done);
        rightTitle.setVisibility(View.VISIBLE);
        groupId = getIntent().getStringExtra("GROUP_ID");
        type = getIntent().getStringExtra("GROUP_TYPE");
        groupName = getIntent().getStringExtra(GROUP_NAME);
        // A missing or empty name leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(groupName)) {
            groupNameEdit.setText(groupName);
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_group_name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_title:
                modifyGroupName();
                break;
        }
    }

    /**
     * Group id from the intent, used by both the IM rename and the server post.
     */
    private String groupId;
    private String type;
    private String groupName;

    private void modifyGroupName() {
        GroupManagerPresenter.modifyGroupName(groupId, groupNameEdit.getText().toString(), new TIMCallBack() {//修改群名字
            @Override
            public void onError(int code, String desc) {//接口返回了错误码 code【错误码】 desc【错误描述】

                // Two codes get their own message. Any other code shows a general failure message
                // and the screen stays open.
                switch (code) {
                    case 10004://群组名称过长
                        ToastUtils.showShort(getApplicationContext(), "群名称长度超出限制");
                        break;
                    case 10007://无权修改群组名称
                        ToastUtils.showShort(getApplicationContext(), "群名称只有群主或管理员可更改");
                        // Only this case closes the screen, since this user cannot change the name
                        // at all.
                        finish();
                        break;
                    default:
                        ToastUtils.showShort(getApplicationContext(), "群名称修改失败");
                        break;
                }
            }

            @Override
            public void onSuccess() {
                // The field is read again here rather than reused from the first call, so the
                // server receives the field's text at the moment of success.
                updateGroupName(groupId, groupNameEdit.getText().toString());
            }
        });
    }

    /**
     * Records the new name on the app server with the user's token. Each callback only closes the
     * screen, so a failure here shows nothing, and the IM rename stays in place.
     */
    private void updateGroupName(String groupId, String name) {
        Map<String, String> params = new HashMap<>();

        params.put("groupId", groupId);
        params.put("groupName", name);
        OkHttpUtils.getInstance().sendPost(params, "https://api.app.example/community/updateGroupName", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                finish();
            }

            @Override
            public void onFailedCode(String errorCode, String message) {
                finish();
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                finish();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                finish();
            }
        });
    }
}
