/*
 * Runs the third step of a certification appeal: it shows the masked name and ID passed in the
 * Intent, collects a bank card number and phone, checks them with a server, then verifies an SMS
 * code before finishing with RESULT_OK. Two text watchers and the checkbox update three flags that
 * changeDeterBtnState combines to enable the next button. The card watcher also calls format,
 * which looks up the bank and animates the bank row open or closed. butNext opens the code dialog
 * on success, whose send button starts a ToTime countdown thread that posts ticks to mHandler, and
 * validateCode ends the flow.
 */
package com.miredex.lee.fudao.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.CodeModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.DialogCertificationSendCodeView;
import com.miredex.lee.fudao.utils.AssetsBankInfo;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class CertificationAppealThreeActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tvAppealName)
    TextView tvAppealName;
    @BindView(R.id.tvAppealIdCodeNo)
    TextView tvAppealIdCodeNo;
    @BindView(R.id.etAppealBark)
    EditText etAppealBark;
    @BindView(R.id.tvAppealBarkType)
    TextView tvAppealBarkType;
    @BindView(R.id.etAppealBarkPhone)
    EditText etAppealBarkPhone;
    @BindView(R.id.cbAppealProtocol)
    CheckBox cbAppealProtocol;
    @BindView(R.id.butAppealNext)
    Button butAppealNext;
    @BindView(R.id.tvAppealError)
    TextView tvAppealError;
    /**
     * Set by the two text watchers and the checkbox listener; changeDeterBtnState enables the next
     * button only while all three are true. isProtocol starts true, so if the checkbox is never
     * toggled only the two text fields need to be filled.
     */
    private boolean isBankCardNo = false;
    private boolean isPhone = false;
    private boolean isProtocol = true;
    private float mDensity;
    @BindView(R.id.rlAppealBarkType)
    RelativeLayout rlAppealBarkType;
    @BindView(R.id.tvGotoAppealProtocol)
    TextView tvGotoAppealProtocol;
    /**
     * Re-entry guard for format: the setText inside format fires afterTextChanged again, and this
     * flag makes that nested call return at once and reset itself to false.
     */
    private boolean shouldStopChange = false;
    private DialogCertificationSendCodeView sendCodeView = null;
    private CustomDialog tipDialog = null;
    /**
     * Target height in pixels that animateOpen expands the bank row to.
     */
    private int mHiddenViewMeasuredHeight;
    private String appeal_id;
    private String appealName;
    private String idcard_no;

    @Override
    protected void initView() {
        title.setText(R.string.certification_title);
        appeal_id = getIntent().getStringExtra("appeal_id");
        appealName = getIntent().getStringExtra("appealName");
        idcard_no = getIntent().getStringExtra("idcard_no");
        // Masks the name to its first and last character around one asterisk, e.g. "abcd" becomes
        // "a*d"; a one-character name shows that character twice. Both extras must be non-null and
        // non-empty for these substring calls.
        tvAppealName.setText(appealName.substring(0,1)+"*"+appealName.substring(appealName.length()-1));
        // The ID keeps its first and last character with sixteen asterisks between, whatever its
        // real length, e.g. an 18-character ID is shown as 1 + 16 + 1 characters.
        tvAppealIdCodeNo.setText(idcard_no.substring(0,1)+"****************"+idcard_no.substring(idcard_no.length()-1));
        // calculate density
        final float scale = getResources().getDisplayMetrics().density;
        // set initial height
        mHiddenViewMeasuredHeight = (int) (65 * scale + 0.5);
        // The row height above is 65 dp in pixels, rounded by adding 0.5 before truncating: at
        // density 2.0 that is 130.5, stored as 130. mDensity holds the same density value as
        // scale.
        mDensity = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        butAppealNext.setOnClickListener(this);
        tvGotoAppealProtocol.setOnClickListener(this);
        // setOnClickListener makes the button clickable, so this call must come after it to leave
        // the button disabled until the fields are filled.
        changeDeterBtnState();
        etAppealBark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isBankCardNo only records whether the card field is non-empty. No digit or length
                // check happens here.
                if (s.length() > 0) {
                    isBankCardNo = true;
                } else {
                    isBankCardNo = false;
                }
                // Flags and button state are updated before format, because format may call
                // setText and re-enter this watcher once.
                changeDeterBtnState();
                format(s);
            }
        });

        etAppealBarkPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Like the card field, the phone flag only tracks whether the field is non-empty;
                // no format or length check is made.
                if (s.length() > 0) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }
                changeDeterBtnState();
            }
        });
        cbAppealProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isProtocol = true;
                } else {
                    isProtocol = false;
                }
                // Unchecking the box disables the next button even when both fields are filled.
                changeDeterBtnState();
            }
        });
    }

    /**
     * Enabled state is shown by clickability plus a background and text colour swap rather than
     * setEnabled, so clickability is the only gate before butNext runs.
     */
    private void changeDeterBtnState() {
        if (isPhone && isBankCardNo && isProtocol) {
            butAppealNext.setClickable(true);
            butAppealNext.setBackgroundResource(R.drawable.certification_next_but_complete_shape);
            butAppealNext.setTextColor(getResources().getColor(R.color.c_ffffff));
        } else {
            butAppealNext.setClickable(false);
            butAppealNext.setBackgroundResource(R.drawable.certification_next_but_default_shape);
            butAppealNext.setTextColor(getResources().getColor(R.color.c_848484));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void format(Editable s) {
        // First entry sets the guard and calls setText; the watcher then fires again, reaches here
        // with the guard set, clears it and returns, so each edit is reformatted once.
        if (shouldStopChange) {
            shouldStopChange = false;
            return;
        }

        shouldStopChange = true;

        // The cursor keeps the position it had before the setText below.
        int cursorPos = etAppealBark.getSelectionEnd();
        etAppealBark.setText(s);
        etAppealBark.setSelection(cursorPos);
        // 根据卡号判断银行卡
        if (AssetsBankInfo.checkBankCard(s.toString())) {
            // The check uses the raw text, while the bank lookup uses the digits with spaces
            // removed.
            String bankName = AssetsBankInfo.getNameOfBank(CertificationAppealThreeActivity.this, getBankCardText().toCharArray(), 0);
            // A number that passes the check but has no matching bank name hides the row, the same
            // as a short unrecognised number.
            if (!bankName.equals("")) {
                tvAppealBarkType.setText(bankName);
                    // Expanding only from GONE avoids restarting the open animation on every
                    // keystroke while the row is already shown.
                    if (rlAppealBarkType.getVisibility() == View.GONE) {
                        animateOpen(rlAppealBarkType);
                    }
            } else {
                tvAppealBarkType.setText("");
                if (rlAppealBarkType.getVisibility() == View.VISIBLE) {
                    animateClose(rlAppealBarkType);
                }
            }
        } else if(getBankCardText().length()<15){
            tvAppealBarkType.setText("");
            if (rlAppealBarkType.getVisibility() == View.VISIBLE) {
                animateClose(rlAppealBarkType);
            }
        }
    }

    /**
     * Trims and removes every space, e.g. " 1234 5678 9012 " becomes "123456789012"; used for the
     * bank lookup, the length test in format and the account_no sent to the server.
     */
    public String getBankCardText() {
        return etAppealBark.getText().toString().trim().replaceAll(" ", "");
    }

    private void animateOpen(View view) {
        // Visibility is set before the animator starts so the height growing from zero to
        // mHiddenViewMeasuredHeight is drawn.
        view.setVisibility(View.VISIBLE);
        createDropAnimator(view, 0, mHiddenViewMeasuredHeight).start();
    }

    private void animateClose(final View view) {
        // Shrinks from the view's current height to zero and only then sets GONE, so the collapse
        // is visible; format later relies on GONE to decide whether to expand again.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Animates layout height by writing each int value into the view's LayoutParams and
        // reapplying them, which requests a new layout on every frame; the animator's default
        // duration is used.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void onClick(View view) {
        // Only back, the next button and the protocol link are registered in initListener; any
        // other id falls through.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.butAppealNext:
                butNext();
                break;
            case R.id.tvGotoAppealProtocol:
                showProtocolDailog();
                break;
        }
    }

    private void butNext() {
        // Posts the card digits, the raw phone text, a fixed agreement value and the appeal id
        // with the user's token. On success the earlier error is hidden and the code dialog opens;
        // onFailedCode, onAuthFailure and onError show their message in tvAppealError.
        showProgressDialog("");
        Map<String,String> param = new HashMap<>();
        param.put("account_no",getBankCardText());
        param.put("mobile",etAppealBarkPhone.getText().toString());
        param.put("agreement","1");
        param.put("appeal_id",appeal_id);
        OkHttpUtils.getInstance().sendPost(param, "https://api.certapp.example/user/bank4Check", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                dismissProgressDialog();
                tvAppealError.setVisibility(View.GONE);
                showSendCodeDialog();
            }

            @Override
            public void onFailed(Throwable error) {
                // A transport failure only dismisses the progress dialog and leaves the error text
                // as it was.
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                tvAppealError.setText(msg);
                tvAppealError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                dismissProgressDialog();
                tvAppealError.setText(model.getMsg());
                tvAppealError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                tvAppealError.setText(errorModel.getMessage());
                tvAppealError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showSendCodeDialog() {
        // runOnUiThread runs the block at once on the main thread and posts it there otherwise, so
        // this can be reached from the network callback on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resetting iTime to -1 lets the first send press pass the guard below, even if an
                // earlier dialog's countdown was cut short.
                iTime = -1;
                sendCodeView = new DialogCertificationSendCodeView(CertificationAppealThreeActivity.this);
                sendCodeView.setOnCloseClickListener(new DialogCertificationSendCodeView.OnCloseClickListener() {
                    @Override
                    public void onCloseClick() {
                        // Closing the dialog also flags the countdown thread to stop, so no
                        // further ticks update the dismissed view.
                        sendCodeView.dismiss();
                        if (toTime != null) {
                            toTime.interrupt();
                        }
                    }
                });
                sendCodeView.setOnOKClickListener(new DialogCertificationSendCodeView.OnOKClickListener() {
                    @Override
                    public void onOKClick() {
                        validateCode();
                    }
                });
                sendCodeView.setOnSendCodeClickListener(new DialogCertificationSendCodeView.OnSendCodeClickListener() {
                    @Override
                    public void onSendCodeClick() {
                        // A countdown is running while iTime is above -1, so repeated presses
                        // within the 120 seconds send nothing.
                        if(iTime>-1){
                            return;
                        }
                        // Any old ToTime is flagged before a new one starts, so the old thread
                        // stops decrementing iTime and only the new one counts down.
                        if (toTime != null) {
                            toTime.interrupt();
                        }
                        sendCode();
                        // The countdown starts right after the request is queued and runs whether
                        // or not the SMS request later fails.
                        iTime = 120;
                        toTime = new ToTime();
                        toTime.start();
                        sendCodeView.getTvSendCode().setEnabled(false);
                        // Makes the code field editable and focused once a code has been
                        // requested.
                        sendCodeView.getEtCode().setFocusable(true);
                        sendCodeView.getEtCode().setFocusableInTouchMode(true);
                        sendCodeView.getEtCode().requestFocus();
                    }
                });
                sendCodeView.show();
                // Fills the dialog text with the last four characters of the phone field, e.g. a
                // number ending in 5678 shows 5678; the field must hold at least four characters.
                // This runs after show().
                sendCodeView.getTvCertificationContent().setText(String.format(getResources().getString(R.string.certification_papers_dialog_content),etAppealBarkPhone.getText().toString().substring(etAppealBarkPhone.getText().toString().length()-4)));
            }
        });
    }

    /**
     * Requests an SMS to the phone with type "6" and no token; success is ignored, and failures
     * replace the dialog text with the message in red.
     */
    private void sendCode() {
        Map<String,String> param = new HashMap<>();
        param.put("mobile",etAppealBarkPhone.getText().toString());
        param.put("type","6");
        OkHttpUtils.getInstance().sendPost(param, "https://api.certapp.example/sms/send", null, new XCallBack<CodeModel>() {
            @Override
            public void onSuccess(CodeModel model) {
            }

            @Override
            public void onFailed(Throwable error) {
            }

            @Override
            public void onFailedCode(String code, String msg) {
                sendCodeView.getTvCertificationContent().setText(msg);
                sendCodeView.getTvCertificationContent().setTextColor(getResources().getColor(R.color.c_f90000));
            }

            @Override
            public void onAuthFailure(CodeModel model) {
                sendCodeView.getTvCertificationContent().setText(model.getMsg());
                sendCodeView.getTvCertificationContent().setTextColor(getResources().getColor(R.color.c_f90000));
            }

            @Override
            public void onError(ErrorModel errorModel) {
                sendCodeView.getTvCertificationContent().setText(errorModel.getMessage());
                sendCodeView.getTvCertificationContent().setTextColor(getResources().getColor(R.color.c_f90000));
            }
        });
    }

    private void validateCode() {
        // Submits the phone, the code typed in the dialog and the appeal id with the user's token.
        showProgressDialog("");
        Map<String,String> param = new HashMap<>();
        param.put("mobile",etAppealBarkPhone.getText().toString());
        param.put("code",sendCodeView.getEtCode().getText().toString());
        param.put("appeal_id",appeal_id);
        OkHttpUtils.getInstance().sendPost(param, "https://api.certapp.example/user/saveBankNo", UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // On success the countdown is stopped and the code dialog closed before the tip
                // dialog is shown on the main thread.
                toTime.interrupt();
                dismissProgressDialog();
                sendCodeView.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog = new CustomDialog.Builder(CertificationAppealThreeActivity.this)
                                .view(R.layout.dialog_certification_tips_layout)
                                .build();
                        tipDialog.show();
                    }
                });
                // A background thread waits 1500 ms so the tip dialog stays visible, then returns
                // to the main thread to close it, set RESULT_OK and finish; an interrupt during
                // the sleep only shortens the wait.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                }
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailed(Throwable error) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                // Errors are written in red into the still-open code dialog, so the user can
                // correct the code and press OK again.
                dismissProgressDialog();
                sendCodeView.getTvCertificationContent().setText(msg);
                sendCodeView.getTvCertificationContent().setTextColor(getResources().getColor(R.color.c_f90000));
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                dismissProgressDialog();
                sendCodeView.getTvCertificationContent().setText(model.getMsg());
                sendCodeView.getTvCertificationContent().setTextColor(getResources().getColor(R.color.c_f90000));
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
                sendCodeView.getTvCertificationContent().setText(errorModel.getMessage());
                sendCodeView.getTvCertificationContent().setTextColor(getResources().getColor(R.color.c_f90000));
            }
        });
    }
    /**
     * Countdown thread for the resend button that posts TO_TIME to mHandler every second and
     * decrements iTime. Starting from 120, it posts ticks showing 120 down to 0, then one tick at
     * -1 that re-enables the button, then decrements to -2 and exits the loop.
     */
    class ToTime extends Thread{
        private volatile boolean interrupt = false;

        @Override
        public void interrupt() {
            interrupt = true;
        }

        @Override
        public void run() {
            while (iTime>=-1) {
                if(interrupt){
                    return;
                }
                mHandler.sendEmptyMessage(TO_TIME);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!interrupt) {
                    iTime--;
                }
            }
        }
    }
    /**
     * Seconds left on the resend countdown, with -1 meaning idle; written by ToTime and the dialog
     * listeners and read by mHandler on the main thread.
     */
    private int iTime = -1;
    private final int TO_TIME = 1;
    private ToTime toTime = null;
    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage can update the dialog views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_TIME:
                    // Values from the remaining seconds down to 0 show the count; -1 restores the
                    // send label and colour and re-enables the button.
                    if (iTime>-1) {
                        sendCodeView.getTvSendCode().setText(iTime + "s后重发");
                        sendCodeView.getTvSendCode().setTextColor(getResources().getColor(R.color.c_373737));
                    }else {
                        sendCodeView.getTvSendCode().setEnabled(true);
                        sendCodeView.getTvSendCode().setText(getResources().getString(R.string.certification_papers_dialog_send_code));
                        sendCodeView.getTvSendCode().setTextColor(getResources().getColor(R.color.c_767c8d));
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private void showProtocolDailog() {
        // Builds a full-width dialog anchored at the bottom, with two entries that open
        // WebActivity with a page address and title, and a cancel entry; touching outside does not
        // close it.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme).create();
        // One Intent is shared by both entries; each click sets the class and overwrites both
        // extras before starting the activity.
        final Intent intent = new Intent();
        View view = View.inflate(CertificationAppealThreeActivity.this, R.layout.dialog_certification_aut_layout, null);
        view.findViewById(R.id.tvRealNameAut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(CertificationAppealThreeActivity.this, WebActivity.class);
                intent.putExtra("WEB_URL", "https://m.certapp.example/realnameClause");
                intent.putExtra("WEB_TITLE", getString(R.string.certification_aut));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tvCollectionAut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(CertificationAppealThreeActivity.this, WebActivity.class);
                intent.putExtra("WEB_URL", "https://m.certapp.example/collection");
                intent.putExtra("WEB_TITLE", getString(R.string.certification_collection_proto));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // setContentView comes after show() so this view replaces the layout the AlertDialog
        // installs when first shown.
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning flags replaces every flag already on the window with FLAG_DIM_BEHIND alone,
        // and dimAmount 0.5 half-darkens the activity behind.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }
    @Override
    protected void onDestroy() {
        // Stops the countdown and drops queued ticks so mHandler does not update the code dialog
        // after the activity is destroyed.
        if (toTime != null) {
            toTime.interrupt();
        }
        mHandler.removeMessages(TO_TIME);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_appeal_three;
    }
}
