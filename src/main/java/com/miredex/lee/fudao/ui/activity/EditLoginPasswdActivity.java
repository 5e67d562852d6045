/*
 * Changes the signed-in user's login password. Tapping submit runs beforeUpdate, which checks the
 * old, new and confirm fields in that order. It stops at the first problem with a centred toast,
 * and for field errors it also focuses that field. Only when every check passes does requestUpdate
 * hash both passwords with MD5 and post them with the user's token. A successful reply shows a
 * toast and closes the screen; the other reply handlers show the server's message.
 */
package com.miredex.lee.fudao.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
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
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class EditLoginPasswdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.old_password_edit)
    EditText oldPasswordEdit;
    @BindView(R.id.old_password_state)
    ImageView oldPasswordState;
    @BindView(R.id.new_password_edit)
    EditText newPasswordEdit;
    @BindView(R.id.new_password_state)
    ImageView newPasswordState;
    @BindView(R.id.confirm_password_edit)
    EditText confirmPasswordEdit;
    @BindView(R.id.confirm_password_state)
    ImageView confirmPasswordState;
    @BindView(R.id.submit)
    TextView submit;

    @Override
    protected void initView() {
        // Replaces the default back icon with the close-style drawable on this screen.
        back.setImageResource(R.drawable.black_x_back);
        title.setText(R.string.change_login_password);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_login_passwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                beforeUpdate();
                break;
        }
    }

    private void beforeUpdate() {
        // All three values are trimmed, so surrounding spaces neither count toward the length nor
        // reach the server; for example, "  abc123 " is checked and sent as "abc123".
        String old = oldPasswordEdit.getText().toString().trim();
        String onePasswd = newPasswordEdit.getText().toString().trim();
        String onceMorePwd = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(old)) {
            oldPasswordEdit.requestFocus();
            ToastUtils.showCustomView(this, R.string.plz_input_old_passwd, Gravity.CENTER);
            return;
        } else if (old.length() < 6 || old.length() > 32) {
            oldPasswordEdit.requestFocus();
            ToastUtils.showCustomView(this, R.string.plz_input_length_8_to_16_password, Gravity.CENTER);
            return;
        }

        if (TextUtils.isEmpty(onePasswd)) {
            newPasswordEdit.requestFocus();
            ToastUtils.showCustomView(this, R.string.plz_input_new_passwd, Gravity.CENTER);
            return;
        } else if (onePasswd.length() < 6 || onePasswd.length() > 32) {
            newPasswordEdit.requestFocus();
            ToastUtils.showCustomView(this, R.string.plz_input_length_8_to_16_password, Gravity.CENTER);
            return;
        }

        if (TextUtils.isEmpty(onceMorePwd)) {
            confirmPasswordEdit.requestFocus();
            ToastUtils.showCustomView(this, R.string.plz_input_confirm_new_passwd, Gravity.CENTER);
            return;
        } else if (onceMorePwd.length() < 6 || onceMorePwd.length() > 32) {
            confirmPasswordEdit.requestFocus();
            ToastUtils.showCustomView(this, R.string.plz_input_length_8_to_16_password, Gravity.CENTER);
            return;
        }

        // Compared only after both values pass the length checks; for example, new "abcdef" with
        // confirm "abcdeg" stops here with a mismatch toast and no focus change.
        if (!TextUtils.equals(onePasswd, onceMorePwd)) {
            ToastUtils.showCustomView(this, R.string.password_isnt_equal, Gravity.CENTER);
            return;
        }
        requestUpdate(old, onePasswd);
    }

    private void requestUpdate(String oldPasswd, String newPasswd) {
        Map<String, String> paramMap = new HashMap<>();
        // Only MD5 digests of the trimmed values are sent, under the keys oldPassword and
        // password; the old password is not checked locally against anything.
        paramMap.put("oldPassword", MD5Utils.MD5(oldPasswd));
        paramMap.put("password", MD5Utils.MD5(newPasswd));
        // The request carries the current user's token from UserInfoManager.
        OkHttpUtils.getInstance().sendPost(paramMap, "https://api.service.example/passport/passwordUpdate/login", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                ToastUtils.showShort(getApplicationContext(), R.string.login_password_update_success);
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {

            }

            // A failure code, an error body and an auth failure each show the message from the
            // reply at screen centre, and the screen stays open so the user can retry.
            @Override
            public void onFailedCode(String code, String message) {
                ToastUtils.showCustomView(getApplicationContext(), message, Gravity.CENTER);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showCustomView(getApplicationContext(), errorModel.getMessage(), Gravity.CENTER);
            }

            @Override
            public void onAuthFailure(BaseModel reponse) {
                ToastUtils.showCustomView(getApplicationContext(), reponse.getMsg(), Gravity.CENTER);
            }
        });
    }
}
