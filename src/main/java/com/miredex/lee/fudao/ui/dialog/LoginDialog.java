/*
 * Prompts a logged-out user to sign in, using a CustomDialog built from the single-tip layout;
 * this Dialog wraps it and forwards show and dismiss to it. Confirm starts WxLoginActivity for a
 * result from the given activity with request code 10000, so that activity's onActivityResult
 * receives the outcome. Cancel only closes the prompt.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;

/**
 * <p>描述：请登录</p>
 * <p>
 */

public class LoginDialog extends Dialog {
    private CustomDialog tipLoginDialog;

    public LoginDialog(@NonNull final Context context, final Activity activity) {
        super(context);
        tipLoginDialog = new CustomDialog.Builder(context)
                .view(R.layout.dialog_single_tip_layout)
                .cancelTouchout(true)
                .style(R.style.Dialog)
                .build();
        // Default prompt text; setTips can replace it before or after showing.
        tipLoginDialog.setText(R.id.tips, "您还未登录,是否登录?");
        tipLoginDialog.setText(R.id.title, "温馨提示");
        tipLoginDialog.addViewOnclick(R.id.deter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,WxLoginActivity.class);
                // Started from the activity argument rather than the context, so the result
                // returns to that activity.
                activity.startActivityForResult(intent,10000);
                tipLoginDialog.dismiss();
            }
        });
        tipLoginDialog.addViewOnclick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLoginDialog.dismiss();
            }
        });
    }

    public void setTips(String tips) {
        if (tipLoginDialog != null) {
            tipLoginDialog.setText(R.id.tips, tips);
        }
    }

    @Override
    public void show() {
        tipLoginDialog.show();
    }

    @Override
    public void dismiss() {
        tipLoginDialog.dismiss();
    }
}
