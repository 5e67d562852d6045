/*
 * Shows the result of setting a login password. setStateAndTips fills an icon, a title and a tip
 * for failure (state 0) or success (any other value) and shows the popup. The confirm button
 * dismisses it, and the dismiss is forwarded to a listener the caller registers, which can read
 * getState to tell which result was shown.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;

/**
 * 提示登录密码成功或者失败的dialog
 */

public class SetLoginPwDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    //state=0表示失败
    private int state = 0;
    private CustomDialog dialog;
    private String tips;
    private Context context;
    private ImageView setLoginStateIv;
    private TextView modifyStateTv;
    private TextView modifyTipsTv;
    private TextView modifyDeterTv;

    private DialogInterface.OnDismissListener dismissListener;

    public SetLoginPwDialog(Context context) {
        this.context = context;
        // cancelTouchout(false) keeps an outside touch from closing it, so the confirm button is
        // the way out.
        dialog = new CustomDialog.Builder(context)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .cancelTouchout(false)
                .view(R.layout.dialog_set_login_password_state)
                .build();
        initDialog();
    }

    /**
     * Can be called while the popup is already showing: the views are updated in place and show is
     * skipped. Only 0 counts as failure, so state 1 or -1 both give the success texts and icon.
     */
    public void setStateAndTips(int state, String tips) {
        this.state = state;
        this.tips = tips;
        if (state == 0) { //失败
            modifyStateTv.setText(R.string.set_login_password_fail);
            modifyTipsTv.setText(tips);
            setLoginStateIv.setImageResource(R.drawable.icon_set_login_pass_failed);
        } else {
            modifyStateTv.setText(R.string.set_login_password_success);
            modifyTipsTv.setText(tips);
            setLoginStateIv.setImageResource(R.drawable.icon_set_login_pass_success);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void initDialog() {
        setLoginStateIv = (ImageView) dialog.getView(R.id.state_iv);
        modifyStateTv = (TextView) dialog.getView(R.id.modify_state);
        modifyTipsTv = (TextView) dialog.getView(R.id.modify_tips);
        modifyDeterTv = (TextView) dialog.getView(R.id.deter);
        modifyDeterTv.setOnClickListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deter:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public int getState() {
        return state;
    }
}
