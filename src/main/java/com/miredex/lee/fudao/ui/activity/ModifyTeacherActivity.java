/*
 * Lets the user replace their service teacher by entering a referrer id and sending it to the
 * server. The submit button turns from the white to the yellow background as soon as the field has
 * text, and a tap only sends a request when the field is non-empty. The result goes to a
 * ModifyTeacherDialog created in initListener, with state 1 for success and 0 for failures that
 * carry a message. A progress dialog covers the request.
 */
package com.miredex.lee.fudao.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.dialog.ModifyTeacherDialog;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改老师
 */

public class ModifyTeacherActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.invote_code_linear)
    LinearLayout invoteCodeLinear;
    @BindView(R.id.invote_code_et)
    EditText invoteCodeEt;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Created once in initListener and reused for every submit result.
     */
    private ModifyTeacherDialog modifyTeacherDialog;

    @Override
    protected void initView() {
        title.setText("修改服务老师");
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        invoteCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so clearing the field switches back to the white background
                // at once.
                if (editable.length() > 0) {
                    submit.setBackgroundResource(R.drawable.shape_yellow_back_button);
                }else {
                    submit.setBackgroundResource(R.drawable.shape_white_back_button);
                }
            }
        });
        submit.setOnClickListener(this);
        modifyTeacherDialog = new ModifyTeacherDialog(ModifyTeacherActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Same non-empty check as the background switch, so a tap on the white button does
                // nothing. Any character, spaces included, counts.
                if (invoteCodeEt.getText().length() > 0) {
                    submitCode();
                }
                break;
        }
    }

    private void submitCode() {
        showProgressDialog("");
        Map<String,String> map = new HashMap<>();
        // The raw field text is sent as recommend_userid with no trimming.
        map.put("recommend_userid",invoteCodeEt.getText().toString());
        OkHttpUtils.getInstance().sendPost(map, "https://api.app.example/user/updateRecommendId", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                dismissProgressDialog();
                modifyTeacherDialog.setStateAndTips(1,baseModel.getMsg());
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A thrown failure only closes the progress dialog; the dialog gets no state
                // update here.
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                modifyTeacherDialog.setStateAndTips(0,msg);
            }

            @Override
            public void onAuthFailure(BaseModel baseModel) {
                dismissProgressDialog();
                modifyTeacherDialog.setStateAndTips(0,baseModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                // Transport errors use the ErrorModel's own message rather than a server msg
                // field.
                modifyTeacherDialog.setStateAndTips(0,errorModel.getMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_teacher;
    }
}
