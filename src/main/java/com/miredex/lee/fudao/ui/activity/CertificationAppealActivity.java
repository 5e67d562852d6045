/*
 * Collects a name, ID number, phone number and one chosen appeal reason, then posts them with the
 * stored login token as the first step of a real-name appeal. The text watchers and the radio
 * group listener keep four flags, and changeDeterBtnState turns them into the next button's
 * clickable state and colours. Pressing next runs butNext, which posts the form and, on success,
 * opens CertificationAppealTwoActivity for a result, passing the returned appeal data. When that
 * screen returns RESULT_OK, onActivityResult passes the code on and closes this screen as well.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.aut.AppealModel;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class CertificationAppealActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags the launch of CertificationAppealTwoActivity so that onActivityResult can recognise its
     * return.
     */
    public static final int APPEAL_TWO_REQUEST_CODE = 10000;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;

    @BindView(R.id.etAppealName)
    EditText etAppealName;
    @BindView(R.id.etAppealIdCodeNo)
    EditText etAppealIdCodeNo;
    @BindView(R.id.etAppealPhone)
    EditText etAppealPhone;

    @BindView(R.id.rbCertificationAut1)
    RadioButton rbCertificationAut1;

    @BindView(R.id.rbCertificationAut2)
    RadioButton rbCertificationAut2;

    @BindView(R.id.rbCertificationAut3)
    RadioButton rbCertificationAut3;

    @BindView(R.id.rbCertificationAut4)
    RadioButton rbCertificationAut4;

    @BindView(R.id.rgCertificationAut)
    RadioGroup rgCertificationAut;

    @BindView(R.id.butAppealNext)
    Button butAppealNext;

    /**
     * One flag per required input; only the listeners in initListener write them, and
     * changeDeterBtnState reads all four together.
     */
    private boolean isAppealName = false;
    private boolean isIdCardNo = false;
    private boolean isPhone = false;
    /**
     * Set to true on the first reason selection and never reset to false by the code shown.
     */
    private boolean isCertificationAut = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_appeal;
    }

    /**
     * Only sets the header text; the next button keeps its layout styling until the first input
     * change calls changeDeterBtnState.
     */
    @Override
    protected void initView() {
        title.setText(R.string.certification_title);
    }

    /**
     * Each text field's afterTextChanged writes its own flag and then recomputes the button, so
     * the button follows every edit, including deletions.
     */
    @Override
    protected void initListener() {
        butAppealNext.setOnClickListener(this);
        back.setOnClickListener(this);
        etAppealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // A flag is true for any non-empty text, so even a single space counts; clearing the
            // field sets it back to false.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    isAppealName = true;
                } else {
                    isAppealName = false;
                }
                changeDeterBtnState();
            }
        });
        etAppealIdCodeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    isIdCardNo = true;
                } else {
                    isIdCardNo = false;
                }
                changeDeterBtnState();
            }
        });
        etAppealPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }
                changeDeterBtnState();
            }
        });
        // Fires whenever the checked reason changes, so every selection after the first leaves the
        // flag true.
        rgCertificationAut.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                isCertificationAut = true;
                changeDeterBtnState();
            }
        });
    }

    /**
     * All four flags must be true. For example, with name and ID filled, a reason chosen but the
     * phone empty, isPhone is false, so the button turns grey and stops taking clicks.
     */
    private void changeDeterBtnState() {
        if (isAppealName && isIdCardNo && isPhone && isCertificationAut == true) {
            butAppealNext.setClickable(true);
            butAppealNext.setBackgroundResource(R.drawable.certification_papers_next_complete_shape);
            butAppealNext.setTextColor(getResources().getColor(R.color.c_ffffff));
        } else {
            butAppealNext.setClickable(false);
            butAppealNext.setBackgroundResource(R.drawable.certification_next_but_default_shape);
            butAppealNext.setTextColor(getResources().getColor(R.color.c_848484));
        }
    }

    /**
     * Clicks reach butAppealNext only while changeDeterBtnState has made it clickable.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.butAppealNext:
                butNext();
                break;
            default:
                break;
        }
    }

    /**
     * A RESULT_OK from step two is forwarded to this activity's caller and both screens close. Any
     * other result leaves this form open with its input kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPEAL_TWO_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * The reason's remark is the checked radio button's visible text, not its id.
     */
    private void butNext() {
        // No reason selected yet: there is no radio button to read the remark from
        if (rgCertificationAut.getCheckedRadioButtonId() == View.NO_ID) {
            return;
        }
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("name", etAppealName.getText().toString());
        params.put("idcard_no", etAppealIdCodeNo.getText().toString());
        params.put("phone_number", etAppealPhone.getText().toString());
        // getStringExtra gives null if the launching intent has no "oldUserId", and that null goes
        // into the map as it is.
        params.put("old_user_id", getIntent().getStringExtra("oldUserId"));
        RadioButton rb = findViewById(rgCertificationAut.getCheckedRadioButtonId());
        params.put("appeal_remark", rb.getText().toString());
        // The progress dialog shown above is dismissed in every callback below, whichever way the
        // request ends.
        OkHttpUtils.getInstance().sendPost(params, "https://api.service.example/user/appeal", UserInfoManager.getInstance().getToken(), new XCallBack<AppealModel>() {
            @Override
            public void onSuccess(AppealModel model) {
                dismissProgressDialog();
                Intent intent = new Intent(CertificationAppealActivity.this, CertificationAppealTwoActivity.class);
                intent.putExtra("appeal_id", model.getData().getAppeal_id());
                intent.putExtra("nickName", model.getData().getNickName());
                intent.putExtra("userMobile", model.getData().getUserMobile());
                intent.putExtra("appealName", etAppealName.getText().toString());
                intent.putExtra("idcard_no", etAppealIdCodeNo.getText().toString());
                startActivityForResult(intent, APPEAL_TWO_REQUEST_CODE);
            }


            @Override
            public void onFailed(Throwable ex) {
                dismissProgressDialog();
            }

            // Shows the message the server sent with its failure code, centred on screen.
            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                ToastUtils.showCustomView(getApplicationContext(), msg, Gravity.CENTER);
            }

            // Here the text comes from the response model's own message.
            @Override
            public void onAuthFailure(AppealModel m) {
                dismissProgressDialog();
                ToastUtils.showCustomView(getApplicationContext(), m.getMsg(), Gravity.CENTER);
            }

            @Override
            public void onError(ErrorModel e) {
                dismissProgressDialog();
                ToastUtils.showCustomView(getApplicationContext(), e.getMessage(), Gravity.CENTER);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
