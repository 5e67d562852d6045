/*
 * Gives a fragment one loading dialog. It is built on the first showProgressDialog call, reused by
 * later calls and dismissed through dismissProgressDialog, which onDestroy also calls while the
 * fragment is torn down. Because the dialog is reused, the text passed on the first call stays for
 * the fragment's life. Only the (String, boolean) variant changes the cancel flag of an existing
 * dialog. Subclasses supply initView and initListener.
 */
package com.miredex.lee.fudao.ui.fragment.base;

import android.support.v4.app.Fragment;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;

public abstract class BaseFragment extends Fragment {
    /**
     * Null until the first show call builds it; the same instance is then reused for every later
     * show and dismiss.
     */
    private CustomDialog customDialog;

    /**
     * 显示进度对话框
     */
    public void showProgressDialog(boolean cancelable, String text) {
        // Text and cancelable are applied only here, when the dialog is first built; a later call
        // with other values just shows the existing dialog as it was built.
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
     * desc: 显示进度对话框
     */
    public void showProgressDialog(String text) {
        // Built cancelable by outside touch; a null text is turned into an empty string before it
        // is set on the tips view.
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
     * 更新并显示进度对话框
     */
    public void showProgressDialog(String text, boolean cancelable) {
        if (null == customDialog) {
            customDialog = new CustomDialog.Builder(getActivity()).cancelTouchout(cancelable)
                    .view(R.layout.dialog_loading_layout).style(R.style.Dialog)
                    .setText(R.id.tips, text == null ? "" : text).build();
            customDialog.show();
        } else {
            // Only this variant updates an existing dialog, and only its cancel flag; the tips
            // text keeps the value from when it was built.
            customDialog.setCanceledOnTouchOutside(cancelable);
            customDialog.show();
        }
    }

    /**
     * desc: 隐藏进度对话框
     */
    public void dismissProgressDialog() {
        // Does nothing if no dialog has been built yet or it is already hidden.
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing is closed while the fragment
        // is being destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The cash fragments call this from onCreateView after their views are bound.
     */
    protected abstract void initView();

    protected abstract void initListener();
}
