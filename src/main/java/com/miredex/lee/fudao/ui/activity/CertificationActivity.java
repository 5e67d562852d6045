/*
 * Runs the first step of real-name verification, collecting a name and an ID number before moving
 * on to CertificationTwoActivity. On start it fetches the user's card info. When bindBankCard is
 * "2", the stored name and ID are shown read-only and the next button is enabled at once;
 * otherwise the two inputs are prefilled from preferences keyed by user id. Text watchers and the
 * ID focus listener keep the button state and the error hints in step with the input. The next
 * button either forwards the stored account data or posts the input for validation, and an OK
 * result from the bank or appeal screen closes this activity.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.CodeModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.aut.CertificationInfoModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.miredex.lee.fudao.utils.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.etRealName)
    MaterialEditText etRealName;
    @BindView(R.id.tvSussRealName)
    TextView tvSussRealName;
    @BindView(R.id.lyRealName)
    LinearLayout lyRealName;
    @BindView(R.id.etIdCardNo)
    MaterialEditText etIdCardNo;
    @BindView(R.id.rlIdCardNo)
    RelativeLayout rlIdCardNo;
    @BindView(R.id.tvSussIdCardNo)
    TextView tvSussIdCardNo;
    @BindView(R.id.lyIdCardNo)
    LinearLayout lyIdCardNo;
    @BindView(R.id.tvTipsError)
    TextView tvTipsError;
    @BindView(R.id.tvTipsError2)
    TextView tvTipsError2;
    @BindView(R.id.butCertificationNext)
    Button butCertificationNext;



    /**
     * Each flag mirrors whether its input field is non-empty. changeDeterBtnState combines both
     * with an ID format check.
     */
    private boolean isRealName = false;
    private boolean isIdCardNo = false;

    /**
     * Request codes for the two child screens. onActivityResult finishes this activity on
     * RESULT_OK from either one.
     */
    public static final int BANK_REQUEST_CODE = 10000;
    public static final int APPEAL_REQUEST_CODE = 20000;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private CustomDialog tipOptionDialog = null;

    /**
     * Null until getUserCardInfo succeeds. While it is null, including after that request fails,
     * onClick falls back to butNext.
     */
    private CertificationInfoModel certificationInfoModel = null;

    @Override
    protected void initView() {
        title.setText(R.string.certification_title);
        // Starts disabled. changeDeterBtnState, or the card info response for status "2", enables
        // it later.
        butCertificationNext.setClickable(false);


        getUserCardInfo();

    }

    @Override
    protected void initListener() {
        butCertificationNext.setOnClickListener(this);
        back.setOnClickListener(this);

        etRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including setText from the prefill and from the dialog reset,
            // so the button state is always recomputed from the current text.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    isRealName = true;
                } else {
                    isRealName = false;
                }
                changeDeterBtnState();
            }
        });
        etIdCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    isIdCardNo = true;
                } else {
                    isIdCardNo = false;
                }
                changeDeterBtnState();
            }
        });
        // Validates the ID only when focus leaves a non-empty field. An invalid number shows
        // tvTipsError and hides the server message in tvTipsError2, so only one error line shows;
        // a valid number hides tvTipsError. Gaining focus always hides tvTipsError.
        etIdCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etIdCardNo.getText() != null && etIdCardNo.getText().length() > 0) {
                        if (!Util.isIdCardNum(etIdCardNo.getText().toString())) {
                            tvTipsError.setVisibility(View.VISIBLE);
                            tvTipsError2.setVisibility(View.GONE);
                        } else {
                            tvTipsError.setVisibility(View.GONE);
                        }
                    }
                } else {
                    tvTipsError.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Enables the button only when both fields are non-empty and Util.isIdCardNum accepts the ID
     * text. Clickable state, background and text colour are switched together so the look matches
     * whether the button responds.
     */
    private void changeDeterBtnState() {
        if (isRealName && isIdCardNo && Util.isIdCardNum(etIdCardNo.getText().toString())) {
            butCertificationNext.setClickable(true);
            butCertificationNext.setBackgroundResource(R.drawable.certification_next_but_complete_shape);
            butCertificationNext.setTextColor(getResources().getColor(R.color.c_ffffff));
        } else {
            butCertificationNext.setClickable(false);
            butCertificationNext.setBackgroundResource(R.drawable.certification_next_but_default_shape);
            butCertificationNext.setTextColor(getResources().getColor(R.color.c_848484));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butCertificationNext:

                // With bindBankCard "2" the pair is already verified, so account number, mobile
                // and bindBankCard go straight to the next screen. In every other case the input
                // is validated first through butNext.
                if (certificationInfoModel != null) {
                    if (certificationInfoModel.getData().getBindBankCard().trim().equals("2")) {
                        Intent intent = new Intent(CertificationActivity.this, CertificationTwoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("accountNo", certificationInfoModel.getData().getAccountNo());
                        bundle.putString("mobile", certificationInfoModel.getData().getMobile());
                        bundle.putString("bindBankCard", certificationInfoModel.getData().getBindBankCard());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, BANK_REQUEST_CODE);
                    } else {
                        butNext();
                    }
                } else {
                    butNext();
                }

                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getUserCardInfo() {
        // Each of the five callbacks dismisses this progress dialog, so it never stays up after
        // the request ends.
        showProgressDialog("");
        OkHttpUtils.getInstance().sendPost(null, "https://api.app.example/user/getUserCardInfo", UserInfoManager.getInstance().getToken(), new XCallBack<CertificationInfoModel>() {


            @Override
            public void onSuccess(CertificationInfoModel s) {
                dismissProgressDialog();
                certificationInfoModel = s;
                // Status "2": hide the inputs and show the returned name and ID instead. The
                // button is enabled directly because the watchers never see this text.
                if (s.getData().getBindBankCard().trim().equals("2")) {
                    etRealName.setVisibility(View.GONE);
                    rlIdCardNo.setVisibility(View.GONE);

                    lyRealName.setVisibility(View.VISIBLE);
                    lyIdCardNo.setVisibility(View.VISIBLE);

                    tvSussRealName.setText(s.getData().getName());
                    tvSussIdCardNo.setText(s.getData().getIdcardNo());
                    butCertificationNext.setClickable(true);
                    butCertificationNext.setBackgroundResource(R.drawable.certification_next_but_complete_shape);
                    butCertificationNext.setTextColor(getResources().getColor(R.color.c_ffffff));

                } else {
                    // Prefills from values saved by an earlier successful validation, keyed by
                    // user id plus "Name" or "IdCodeNo". A missing key yields an empty default,
                    // and setText then drives the watchers to set the button state.
                    etRealName.setText( String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(), UserInfoManager.getInstance().getUserDataModel().getId() + "Name", "")));
                    etIdCardNo.setText(String.valueOf(SharedPreferencesUtils.getParam(getApplicationContext(),  UserInfoManager.getInstance().getUserDataModel().getId() + "IdCodeNo", "")));
                }

            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(CertificationInfoModel errorModel) {
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }
        });
    }


    private void butNext() {
        // Clearing focus first fires the focus listener, so an invalid ID shows its hint. The
        // request is sent only when the ID passes Util.isIdCardNum; otherwise the click does
        // nothing more.
        etIdCardNo.clearFocus();
        if (Util.isIdCardNum(etIdCardNo.getText().toString())) {
            showProgressDialog("");
            Map<String, String> map = new HashMap<>();
            map.put("name", etRealName.getText().toString());
            map.put("idcard_no", etIdCardNo.getText().toString());
            OkHttpUtils.getInstance().sendPost(map, "https://api.app.example/user/valiRealName", UserInfoManager.getInstance().getToken(), new XCallBack<CodeModel>() {

                @Override
                public void onSuccess(CodeModel s) {
                    dismissProgressDialog();
                    // Code "Y" accepts the pair. It is saved under the same keys the prefill
                    // reads, and then the bank step opens.
                    if (s.getCode().equals("Y")) {
                        SharedPreferencesUtils.setParam(getApplicationContext(), UserInfoManager.getInstance().getUserDataModel().getId() + "Name", etRealName.getText().toString());
                        SharedPreferencesUtils.setParam(getApplicationContext(),  UserInfoManager.getInstance().getUserDataModel().getId() + "IdCodeNo", etIdCardNo.getText().toString());


                        Intent intent = new Intent(CertificationActivity.this, CertificationTwoActivity.class);
                        startActivityForResult(intent, BANK_REQUEST_CODE);
                    } else {

                        // Breaks the message after the first "*" and the character following it.
                        // With "*" at index 3 in a 10-character message, cut is 5 and the text
                        // splits 5 + 5. With no "*", indexOf gives -1 and cut is 1. Math.min keeps
                        // cut within the length, so an empty message becomes only the line break.
                        int cut = Math.min(s.getMsg().indexOf("*") + 2, s.getMsg().length());
                        String tips = s.getMsg().substring(0, cut) + "\n" + s.getMsg().substring(cut);

                        tipOptionDialog = new CustomDialog.Builder(CertificationActivity.this).view(R.layout.dialog_certification_option_layout)
                                .setText(R.id.tips, tips).addViewOnclick(R.id.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tipOptionDialog.dismiss();

                                        Intent intent = new Intent(CertificationActivity.this, CertificationAppealActivity.class);
                                        intent.putExtra("oldUserId", s.getData());
                                        startActivityForResult(intent, APPEAL_REQUEST_CODE);
                                    }
                                }).addViewOnclick(R.id.deter, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tipOptionDialog.dismiss();
                                        etRealName.setText("");
                                        etIdCardNo.setText("");
                                    }
                                }).build();
                        tipOptionDialog.show();
                    }
                }

                // A transport failure only removes the progress dialog. The server-side failures
                // below also show their message in tvTipsError2.
                @Override
                public void onFailed(Throwable throwable) {
                    dismissProgressDialog();
                }

                @Override
                public void onFailedCode(String code, String msg) {
                    dismissProgressDialog();
                    tvTipsError2.setText(msg);
                    tvTipsError2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAuthFailure(CodeModel errorModel) {
                    dismissProgressDialog();
                    tvTipsError2.setText(errorModel.getMsg());
                    tvTipsError2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    dismissProgressDialog();
                    tvTipsError2.setText(errorModel.getMessage());
                    tvTipsError2.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down, when isShouldHideInput says so, hides the keyboard and clears the ID
        // field's focus. Clearing focus also triggers the ID validation hint.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                etIdCardNo.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events take the same steps as Activity.dispatchTouchEvent: the window first,
        // then onTouchEvent if the window did not consume the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from either child screen means this step is finished, so the activity closes
        // instead of staying under the next screen.
        if ((requestCode == BANK_REQUEST_CODE|| requestCode == APPEAL_REQUEST_CODE) && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views once super.onCreate has run.
        ButterKnife.bind(this);
    }

}
