/*
 * Gives a fragment the same lazily built, reused loading dialog as BaseFragment, closed again by
 * dismissProgressDialog and by onDestroy. It extends Fragment directly, so it keeps its own dialog
 * field rather than sharing BaseFragment's. It also declares abstract show and hide alongside
 * initView and initListener for subclasses to implement. Only the (String, boolean) variant
 * changes an existing dialog's cancel flag, and the text stays as first built.
 */
package com.miredex.lee.fudao.ui.fragment.base;

import android.support.v4.app.Fragment;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;

public abstract class BaseMainFragment extends Fragment {

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * 更新并显示对话框
     */
    public void showProgressDialog(boolean cancelable, String text) {
        // Cancelable and text take effect only when the dialog is first built here; afterwards the
        // existing dialog is shown unchanged.
        if (null == customDialog) {
            customDialog = new CustomDialog.Builder(getActivity()).cancelTouchout(cancelable)
                    .view(R.layout.dialog_loading_layout).style(R.style.Dialog)
                    .setText(R.id.tips, text == null ? "" : text).build();
            customDialog.show();
        } else {
            customDialog.show();
        }
    }

    /**
     * desc: 显示对话框
     */
    public void showProgressDialog(String text) {
        // Built cancelable by outside touch; null text becomes an empty string for the tips view.
        if (null == customDialog) {
            customDialog = new CustomDialog.Builder(getActivity()).cancelTouchout(true)
                    .view(R.layout.dialog_loading_layout).style(R.style.Dialog)
                    .setText(R.id.tips, text == null ? "" : text).build();
            customDialog.show();
        } else {
            customDialog.show();
        }
    }

    /**
     * 更新并显示对话框
     */
    public void showProgressDialog(String text, boolean cancelable) {
        if (null == customDialog) {
            customDialog = new CustomDialog.Builder(getActivity()).cancelTouchout(cancelable)
                    .view(R.layout.dialog_loading_layout).style(R.style.Dialog)
                    .setText(R.id.tips, text == null ? "" : text).build();
            customDialog.show();
        } else {
            // Updates only the cancel flag of the existing dialog; its text stays as first built.
            customDialog.setCanceledOnTouchOutside(cancelable);
            customDialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismissProgressDialog() {
        // No-op when the dialog was never built or is not showing.
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a showing dialog before the fragment finishes destroying.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Declared after the methods but used by all of them; null until the first show call.
     */
    private CustomDialog customDialog;

    /**
     * Subclasses define what showing and hiding mean; nothing in this class calls show or hide.
     */
    public abstract void show();

    public abstract void hide();
}
