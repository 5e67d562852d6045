/*
 * Runs the second step of real-name certification, in which the user enters a bank card number and
 * phone, agrees to a protocol, and confirms the card with an SMS code. The flags isPhone,
 * isBankCardNo and isProtocol are set by text and checkbox listeners, and all three must hold
 * before the next button becomes clickable. That button posts a bank check, and on success opens a
 * code dialog whose send and confirm buttons call sendCode and validateCode. The ToTime thread and
 * mHandler share iTime to run the resend countdown. When the extras carry bindBankCard "2", the
 * stored card and phone are shown read-only and the button goes straight to successHandler, which
 * finishes with RESULT_OK.
 */
package com.miredex.lee.fudao.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证二.
 */

public class CertificationTwoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.etIdCardNo)
    MaterialEditText etIdCardNo;
    @BindView(R.id.etPhone)
    MaterialEditText etPhone;
    @BindView(R.id.tvIdCardType)
    TextView tvIdCardType;
    @BindView(R.id.cbProtocol)
    CheckBox cbProtocol;
    @BindView(R.id.butCertificationNext)
    Button butCertificationNext;
    @BindView(R.id.tvGotoProtocol)
    TextView tvGotoProtocol;
    @BindView(R.id.tvCertificationTwoError)
    TextView tvCertificationTwoError;
    @BindView(R.id.lyIdCardType)
    LinearLayout lyIdCardType;
    @BindView(R.id.lyIdCardNo)
    LinearLayout lyIdCardNo;
    @BindView(R.id.lyPhone)
    LinearLayout lyPhone;
    @BindView(R.id.tvSussIdCardNo)
    TextView tvSussIdCardNo;
    @BindView(R.id.tvSussPhone)
    TextView tvSussPhone;

    /**
     * Re-entry guard for format: setText inside format fires afterTextChanged again at once, and
     * this flag makes that nested call reset itself and return instead of reformatting forever.
     */
    private boolean shouldStopChange = false;
    private final String WHITE_SPACE = " ";
    /**
     * True whenever the card field is non-empty; it does not mean the number passed any bank
     * check.
     */
    private boolean isBankCardNo = false;
    private float mDensity;
    /**
     * Pixel height the bank-name row opens to, derived from 85dp in initView.
     */
    private int mHiddenViewMeasuredHeight;
    private boolean isPhone = false;
    /**
     * Starts true, so until the checkbox changes only the phone and card fields gate the next
     * button.
     */
    private boolean isProtocol = true;
    private String accountNo = null;
    private String mobile = null;
    private String bindBankCard = null;
    private DialogCertificationSendCodeView sendCodeView = null;
    private CustomDialog tipDialog = null;
    /**
     * Seconds left before a new code may be requested; -1 means no countdown is running and
     * sending is allowed, and ToTime ends the count at -2.
     */
    private int iTime = -1;
    private final int TO_TIME = 1;
    /**
     * The countdown thread currently driving iTime, kept so it can be stopped on close, resend,
     * success or destroy.
     */
    private ToTime toTime = null;

    @Override
    protected void initView() {
        title.setText(R.string.certification_title);
        cbProtocol.setText(getResources().getText(R.string.certification_rb_protocol).toString());


        // Converts 85dp to pixels with rounding; for density 3.0 this gives 255 + 0.5 = 255.5,
        // truncated to 255.
        mDensity = getResources().getDisplayMetrics().density;
        mHiddenViewMeasuredHeight = (int) (mDensity * 85 + 0.5);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            accountNo = bundle.getString("accountNo");
            mobile = bundle.getString("mobile");
            bindBankCard = bundle.getString("bindBankCard");
            // Value "2" selects the already-bound mode, in which the editable fields are swapped
            // for read-only rows filled from the extras.
            if(bindBankCard.trim().equals("2")) {
                etIdCardNo.setVisibility(View.GONE);
                etPhone.setVisibility(View.GONE);
                lyIdCardNo.setVisibility(View.VISIBLE);
                lyPhone.setVisibility(View.VISIBLE);

                // Groups the stored number in fours for display, adding a space after the 4th,
                // 8th, 12th and 16th characters unless that character is the last. A 19-digit
                // number becomes groups of 4, 4, 4, 4 and 3, and a 16-digit number gets no
                // trailing space.
                if(accountNo != null && accountNo.trim().length() > 0) {
                    StringBuilder grouped = new StringBuilder();
                    for (int index = 0; index < accountNo.length(); index++) {
                        grouped.append(accountNo.charAt(index));
                        if (index == 3 || index == 7 || index == 11 || index == 15) {
                            if (index != accountNo.length() - 1) {
                                grouped.append(WHITE_SPACE);
                            }
                        }
                    }
                    tvSussIdCardNo.setText(grouped.toString());
                    // Passes the raw, unspaced number so the bank-name row can be filled and
                    // opened just as it is while typing.
                    checkBankCard(accountNo);
                }
                tvSussPhone.setText(mobile);
                // Both fields are prefilled in this mode, so the checkbox is locked and the button
                // is put in its enabled look directly rather than through changeDeterBtnState.
                cbProtocol.setEnabled(false);
                butCertificationNext.setClickable(true);
                butCertificationNext.setBackgroundResource(R.drawable.certification_next_but_complete_shape);
                butCertificationNext.setTextColor(getResources().getColor(R.color.c_ffffff));
            }
        }

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        butCertificationNext.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so in the normal mode clickability has to be
        // turned off after the listener is attached. Mode "2" keeps the clickable state set in
        // initView.
        if (bindBankCard == null || !bindBankCard.trim().equals("2")) {
            butCertificationNext.setClickable(false);
        }
        tvGotoProtocol.setOnClickListener(this);
        etIdCardNo.addTextChangedListener(new CardTextWatcher());
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; the phone's format is left to the server.
                if (s.length() > 0) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }
                changeDeterBtnState();
            }
        });

        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isProtocol = true;
                } else {
                    isProtocol = false;
                }
                changeDeterBtnState();
            }
        });
    }

    /**
     * Keeps the button's clickability and its look together: the complete style and white text
     * when all three flags hold, the default style and grey text otherwise.
     */
    private void changeDeterBtnState() {
        if (isPhone && isBankCardNo && isProtocol) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views; they are null until this runs.
        ButterKnife.bind(this);
    }

    /**
     * Watches the card field and runs twice per edit, once for the user's change and once for
     * format's own setText, which the shouldStopChange guard ends early.
     */
    class CardTextWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {

            // The flag is set before formatting, so the button state follows even the pass that
            // format's guard cuts short.
            if (s.length() > 0) {
                isBankCardNo = true;
            } else {
                isBankCardNo = false;
            }
            changeDeterBtnState();

            format(s);
        }
    }

    /**
     * Rebuilds the field as space-separated groups of four and then checks the bank. On the first
     * pass it raises shouldStopChange before setText; the nested callback sees the flag, clears it
     * and returns, so each edit is formatted only once.
     */
    private void format(Editable s) {
        if (shouldStopChange) {
            shouldStopChange = false;
            return;
        }
        shouldStopChange = true;
        String str = s.toString();
        // Removes existing spaces first so regrouping does not pile up separators; typing "62220"
        // becomes "6222 0".
        str = str.trim().replaceAll(WHITE_SPACE, "");
        int len = str.length();
        StringBuilder grouped = new StringBuilder();
        for (int index = 0; index < len; index++) {
            grouped.append(str.charAt(index));
            if (index == 3 || index == 7 || index == 11 || index == 15) {
                if (index != len - 1) {
                    grouped.append(WHITE_SPACE);
                }
            }
        }
        len = grouped.length();
        etIdCardNo.setText(grouped.toString());
        // The cursor is always put at the end of the regrouped text, so after an edit in the
        // middle it jumps to the end.
        etIdCardNo.setSelection(len);

        // Checks the digits without spaces, which is the same form that is sent to the server.
        checkBankCard(getBankCardText());
    }

    /**
     * Shows or hides the bank-name row. If AssetsBankInfo accepts the number, a non-empty bank
     * name opens the row and an empty name clears and closes it. If the number is rejected and
     * shorter than 15 characters, the row is cleared and closed; a rejected number of 15 or more
     * characters leaves the row as it was.
     */
    private void checkBankCard(String bankNo) {
        if (AssetsBankInfo.checkBankCard(bankNo)) {
            String bankName = AssetsBankInfo.getNameOfBank(this,bankNo.toCharArray(),0);
            if (!bankName.equals("")) {
                tvIdCardType.setText(bankName);
                // The visibility checks stop the open or close animation from restarting while the
                // row is already in the target state.
                if (lyIdCardType.getVisibility() == View.GONE) {
                    animateOpen(lyIdCardType);
                }
            } else {
                tvIdCardType.setText("");
                if (lyIdCardType.getVisibility() == View.VISIBLE) {
                    animateClose(lyIdCardType);
                }
            }
        } else if (bankNo.length() < 15) {
            tvIdCardType.setText("");
            if (lyIdCardType.getVisibility() == View.VISIBLE) {
                animateClose(lyIdCardType);
            }
        }
    }

    /**
     * Returns the entered card number with the display spaces removed.
     */
    public String getBankCardText() {
        return etIdCardNo.getText().toString().trim().replaceAll(WHITE_SPACE, "");
    }

    private void animateOpen(View v) {
        // The row is made visible before its height grows from 0, otherwise the growing height
        // would not be drawn.
        v.setVisibility(View.VISIBLE);
        createDropAnimator(v, 0, mHiddenViewMeasuredHeight).start();
    }

    private void animateClose(final View v) {
        // Shrinks the row from its current height to 0 and sets it to GONE only when the animation
        // ends, so a later check sees GONE and animateOpen restarts from 0.
        ValueAnimator animator = createDropAnimator(v, v.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Builds a height animator without starting it, so each caller can add listeners first. Each
     * frame writes the animated value into the view's layout params and reassigns them so the new
     * height is laid out; the duration is the ValueAnimator default.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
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
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.butCertificationNext:
                // In mode "2" nothing more is submitted: the click only shows the tip and
                // finishes.
                if(bindBankCard != null && bindBankCard.trim().equals("2")) {
                    successHandler();
                } else {
                    butNext();
                }
                break;
            case R.id.tvGotoProtocol:
                showProtocolDailog();
                break;

        }
    }

    /**
     * Posts the unspaced card number, the phone and the agreement flag "1" with the user's token.
     * Success hides any earlier error and opens the code dialog. Error-code, auth and error
     * replies put their message in the inline error text. A plain failure only dismisses the
     * progress dialog and shows nothing.
     */
    private void butNext() {
        showProgressDialog("");
        Map<String,String> params = new HashMap<>();
        params.put("account_no",getBankCardText());
        params.put("mobile",etPhone.getText().toString());
        params.put("agreement","1");
        OkHttpUtils.getInstance().sendPost(params,
                "https://api.app.example/user/bank4Check",
                UserInfoManager.getInstance().getToken(), new XCallBack<BaseModel>() {
                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        dismissProgressDialog();
                        tvCertificationTwoError.setVisibility(View.GONE);
                        showSendCodeDialog();
                    }

                    @Override
                    public void onFailedCode(String code, String message) {
                        dismissProgressDialog();
                        tvCertificationTwoError.setText(message);
                        tvCertificationTwoError.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAuthFailure(BaseModel model) {
                        dismissProgressDialog();
                        tvCertificationTwoError.setText(model.getMsg());
                        tvCertificationTwoError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        dismissProgressDialog();
                        tvCertificationTwoError.setText(errorModel.getMessage());
                        tvCertificationTwoError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds a new code dialog each time it is called, and posts the work to the UI thread so it
     * works from whichever thread the network callback runs on.
     */
    private void showSendCodeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resetting to -1 lets the new dialog send a code at once, even if an earlier
                // countdown was stopped midway.
                iTime = -1;
                sendCodeView = new DialogCertificationSendCodeView(CertificationTwoActivity.this);
                sendCodeView.setOnCloseClickListener(new DialogCertificationSendCodeView.OnCloseClickListener() {
                    @Override
                    public void onCloseClick() {
                        // Stops the countdown thread before dismissing so it stops posting updates
                        // for a closed dialog.
                        if (toTime != null) {
                            toTime.interrupt();
                        }
                        sendCodeView.dismiss();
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
                        // Presses are ignored while a countdown is running (iTime 0 or more).
                        if (iTime > -1) {
                            return;
                        }
                        // Stopping the previous thread keeps it from also decrementing the shared
                        // counter once the new 120-second count starts.
                        if (toTime != null) {
                            toTime.interrupt();
                        }
                        sendCode();
                        iTime = 120;
                        toTime = new ToTime();
                        toTime.start();
                        // The send button stays disabled until mHandler sees the count pass below
                        // 0, and focus moves to the code field.
                        sendCodeView.getTvSendCode().setEnabled(false);
                        sendCodeView.getEtCode().setFocusable(true);
                        sendCodeView.getEtCode().setFocusableInTouchMode(true);
                        sendCodeView.getEtCode().requestFocus();
                    }
                });
                sendCodeView.show();
                // Fills the prompt with the last four characters of the phone field; "13800001234"
                // gives "1234".
                sendCodeView.getTvCertificationContent().
                        setText(String.format(getResources().getString(R.string.certification_papers_dialog_content),
                                etPhone.getText().toString().substring(etPhone.getText().toString().length() - 4)));
            }
        });
    }

    /**
     * Requests an SMS code for the entered phone with type "6" and no token. Success and plain
     * failure change nothing, because the countdown started by the caller already gives feedback.
     * The other replies write their message into the dialog's prompt text, and only the error-code
     * case colours it red.
     */
    private void sendCode() {
        Map<String,String> params = new HashMap<>();
        params.put("mobile",etPhone.getText().toString());
        params.put("type","6");
        OkHttpUtils.getInstance().sendPost(
                params,
                "https://api.app.example/sms/send",
                null,
                new XCallBack<CodeModel>() {
                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(CodeModel codeModel) {

                    }

                    @Override
                    public void onFailedCode(String code, String message) {
                        sendCodeView.getTvCertificationContent().setText(message);
                        sendCodeView.getTvCertificationContent().setTextColor(getResources().getColor(R.color.c_f90000));
                    }

                    @Override
                    public void onAuthFailure(CodeModel codeModel) {
                        sendCodeView.getTvCertificationContent().setText(codeModel.getMsg());
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        sendCodeView.getTvCertificationContent().setText(errorModel.getMessage());
                    }
                });
    }

    /**
     * Submits the phone and the code typed in the dialog with the user's token. Success stops the
     * countdown, closes the dialog and runs successHandler. Other replies show their message in
     * red in the dialog's prompt, except a plain failure, which only dismisses the progress
     * dialog.
     */
    private void validateCode() {
        showProgressDialog("");
        Map<String,String> params = new HashMap<>();
        params.put("mobile",etPhone.getText().toString());
        params.put("code", sendCodeView.getEtCode().getText().toString());
        OkHttpUtils.getInstance().sendPost(
                params,
                "https://api.app.example/user/saveBankNo",
                UserInfoManager.getInstance().getToken(),
                new XCallBack<BaseModel>() {
                    @Override
                    public void onFailed(Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        toTime.interrupt();
                        dismissProgressDialog();
                        sendCodeView.dismiss();
                        successHandler();

                    }

                    @Override
                    public void onFailedCode(String code, String message) {
                        dismissProgressDialog();
                        sendCodeView.getTvCertificationContent().setText(message);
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
     * Background countdown that posts TO_TIME once a second while iTime is at least -1,
     * decrementing it after each sleep. Starting from 120, messages are sent for 120 down to 0 and
     * once more at -1, which resets the button. After that iTime becomes -2 and the loop ends.
     */
    class ToTime extends Thread {

        /**
         * Volatile so the stop request written from the UI thread is seen by the loop thread.
         */
        private volatile boolean interrupt = false;

        /**
         * Overrides Thread.interrupt to set only this flag, so a sleep in progress is not woken
         * and the loop stops within about one second. A stopped thread also skips its last
         * decrement, leaving iTime where it was.
         */
        public void interrupt() {
            interrupt = true;
        }

        @Override
        public void run() {

            while (iTime >= -1) {

                if(interrupt) {
                    break;
                }

                mHandler.sendEmptyMessage(TO_TIME);
                try {
                    Thread.sleep(1000);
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
     * Created with the no-argument constructor on the activity's main thread, so handleMessage
     * runs on the UI thread and may touch the dialog's views. It reads iTime when the message is
     * handled, not when it was sent.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TO_TIME:
                    // At 0 or more it shows the remaining seconds. At -1 it re-enables the send
                    // button and restores its default text and colour.
                    if (iTime > -1) {
                        sendCodeView.getTvSendCode().setText(iTime + "s后重发");
                        sendCodeView.getTvSendCode().
                                setTextColor(getResources().getColor(R.color.c_373737));
                    } else {
                        sendCodeView.getTvSendCode().setEnabled(true);
                        sendCodeView.getTvSendCode().setText(getResources().getString(R.string.certification_papers_dialog_send_code));
                        sendCodeView.getTvSendCode().
                                setTextColor(getResources().getColor(R.color.c_767c8d));
                    }
                    break;
            }
        }
    };

    /**
     * Shows the success tip on the UI thread, then waits 1.5 seconds on a separate thread before
     * dismissing it, returning RESULT_OK to the caller and finishing.
     */
    private void successHandler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipDialog = new CustomDialog.Builder(CertificationTwoActivity.this).
                        view(R.layout.dialog_certification_tips_layout).
                        build();
                tipDialog.show();
            }
        });

        new Thread() {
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
                        // Guards against the wait finishing before the UI-thread task above has
                        // created the dialog.
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }.start();
    }

    /**
     * Shows a full-width dialog at the bottom of the screen that can be closed only through its
     * cancel entry. The two links open WebActivity with an address and title in the WEB_URL and
     * WEB_TITLE extras. One Intent is shared by both links, and each click overwrites its target
     * and extras before starting it.
     */
    private void showProtocolDailog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme).create();
        final Intent intent = new Intent();
        View view = View.inflate(this,R.layout.dialog_certification_aut_layout,null);
        view.findViewById(R.id.tvRealNameAut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(CertificationTwoActivity.this, WebActivity.class);
                intent.putExtra("WEB_URL", "https://m.app.example/realnameClause");
                intent.putExtra("WEB_TITLE", getString(R.string.certification_aut));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tvCollectionAut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(CertificationTwoActivity.this, WebActivity.class);
                intent.putExtra("WEB_URL", "https://m.app.example/collection");
                intent.putExtra("WEB_TITLE", getString(R.string.certification_collection_proto));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The custom view is set after show(), because AlertDialog installs its own content during
        // show and would replace a view set earlier.
        window.setContentView(view);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning the flags replaces every window flag with only FLAG_DIM_BEHIND, and the
        // content behind is dimmed by half.
        lp.flags= lp.FLAG_DIM_BEHIND;
        lp.dimAmount=0.5f;
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops queued TO_TIME messages so that neither touches the dialog
        // after the activity is gone.
        if (toTime != null) {
            toTime.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_two;
    }
}
