/*
 * Wraps a CustomDialog built from the warning layout. Text and click handlers are set on its views
 * by id, and show and dismiss act on that inner dialog, so the outer Dialog itself never appears.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import com.miredex.lee.fudao.R;

/**
 * 一个很简单的提示弹窗
 */

public class WarningDialog extends Dialog {


    private CustomDialog dialog;

    public WarningDialog(@NonNull Context context) {
        super(context);
        dialog = new CustomDialog.Builder(context)
                .view(R.layout.dialog_warn_layout)
                .build();
    }

    /**
     * 设置文本内容
     */
    public void setText(@IdRes  int viewId, String text) {
        dialog.setText(viewId, text);
    }

    /**
     * Same as the String version but takes a string resource id.
     */
    public void setText(@IdRes  int viewId, @StringRes  int textId) {
        dialog.setText(viewId, textId);
    }

    /**
     * Attaches the listener to the view with that id in the warning layout.
     */
    public void setOnClickListener(@IdRes  int viewId, View.OnClickListener listener) {
        dialog.addViewOnclick(viewId, listener);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

}
