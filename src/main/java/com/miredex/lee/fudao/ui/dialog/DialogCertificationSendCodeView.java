/*
 * Shows a non-cancelable code-entry dialog with send-code, cancel and confirm buttons. The layout
 * is set and its views are looked up only in onCreate, so the getters return null until the dialog
 * has been shown once. Each button only forwards to the matching callback registered through the
 * setters. None of the buttons closes the dialog, so the caller's callbacks must dismiss it. A
 * text watcher on the code field enables the confirm button and switches its colour once more than
 * four characters are entered.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miredex.lee.fudao.R;

public class DialogCertificationSendCodeView extends Dialog{
    private String strVersionName;
    private String strVersionContent;
    private TextView deter;
    private EditText etCode;
    private TextView tvSendCode;
    private TextView tvCertificationContent;
    private TextView cancel;
    private Context  context;

    public DialogCertificationSendCodeView(@NonNull Context context) {
        // This constructor applies the shared Dialog style.
        super(context, R.style.Dialog);
        this.context = context;
    }

    public DialogCertificationSendCodeView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected DialogCertificationSendCodeView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_certification_sendcode_layout);
        // Back key and outside touch are both disabled, so only the caller's callbacks can close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // initView finds.
        initView();
        initEvent();
    }

    private void initView() {
        etCode = findViewById(R.id.etCode);
        tvCertificationContent = findViewById(R.id.tvCertificationContent);
        tvSendCode = findViewById(R.id.tvSendCode);
        cancel = findViewById(R.id.cancel);
        deter = findViewById(R.id.deter);
    }

    private void initEvent() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is skipped, so a tap before a listener is set does nothing.
                if (onCloseclickListener != null) {
                    onCloseclickListener.onCloseClick();
                }
            }
        });
        deter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOKclickListener != null) {
                    onOKclickListener.onOKClick();
                }
            }
        });
        // The send-code tap does not change the button itself; any feedback is up to the callback,
        // which can reach the view through getTvSendCode.
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendCodeclickListener != null){
                    onSendCodeclickListener.onSendCodeClick();
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold is strict: four characters leave confirm disabled and grey, and
                // five or more enable it in red. Deleting back to four disables it again.
                if (s.length()>4){
                    deter.setEnabled(true);
                    deter.setTextColor(context.getResources().getColor(R.color.c_fa4242));
                }else {
                    deter.setEnabled(false);
                    deter.setTextColor(context.getResources().getColor(R.color.c_babcc3));
                }
            }
        });
    }
    /**
     * Callback fields are read at tap time, so they may be set before or after the dialog is
     * shown.
     */
    private OnOKClickListener onOKclickListener;
    private OnCloseClickListener onCloseclickListener;
    private OnSendCodeClickListener onSendCodeclickListener;
    public void setOnOKClickListener(OnOKClickListener onOKclickListener) {
        this.onOKclickListener = onOKclickListener;
    }
    public void setOnCloseClickListener(OnCloseClickListener onCloseclickListener){
        this.onCloseclickListener = onCloseclickListener;
    }
    public void setOnSendCodeClickListener(OnSendCodeClickListener onSendCodeclickListener){
        this.onSendCodeclickListener = onSendCodeclickListener;
    }
     public interface OnOKClickListener {
         void onOKClick();
     }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public interface OnSendCodeClickListener{
        void onSendCodeClick();
    }

    /**
     * Returns null before onCreate has run; the caller reads the entered code from this view in
     * its confirm callback.
     */
    public EditText getEtCode() {
        return etCode;
    }

    /**
     * Replaces only the stored reference; listeners attached in initEvent stay on the view found
     * at creation.
     */
    public void setEtCode(EditText etCode) {
        this.etCode = etCode;
    }

    public TextView getTvSendCode() {
        return tvSendCode;
    }

    public void setTvSendCode(TextView tvSendCode) {
        this.tvSendCode = tvSendCode;
    }

    public TextView getTvCertificationContent() {
        return tvCertificationContent;
    }

    public void setTvCertificationContent(TextView tvCertificationContent) {
        this.tvCertificationContent = tvCertificationContent;
    }

    public TextView getDeter() {
        return deter;
    }

    public void setDeter(TextView deter) {
        this.deter = deter;
    }
}
