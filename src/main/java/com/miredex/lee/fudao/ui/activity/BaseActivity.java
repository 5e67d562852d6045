/*
 * Base class for the app's screens, built on a swipe-back activity. onCreate applies density,
 * inflates the subclass layout when getLayoutId is non-zero, binds ButterKnife views and registers
 * with MyActivityManager. It then calls initView before initListener, so listeners can rely on the
 * views and adapters set up in initView. One lazily created loading dialog is shared by the show
 * and dismiss helpers, and onDestroy dismisses it before teardown.
 */
package com.miredex.lee.fudao.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.MyActivityManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 所有界面的基类：屏幕适配、设置布局、绑定控件、入栈，然后 initView、initListener；
 * 提供加载对话框，销毁时解绑并出栈。
 */
public abstract class BaseActivity extends SwipeBackActivity {
    private Unbinder unbinder;
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it sets on this activity is in place when the
        // layout is inflated.
        AppUtils.setDensity(getApplication(), this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding after setContentView lets @BindView fields, such as ChatActivity's, resolve
        // before initView uses them.
        unbinder = ButterKnife.bind(this);
        MyActivityManager.getInstance().addActivity(this);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first, so a dialog that is still showing is closed while the activity is still
        // alive.
        dismissProgressDialog();
        super.onDestroy();
        unbinder.unbind();
        MyActivityManager.getInstance().removeActivity(this);
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * 显示进度对话框，文字和点外部可取消只在第一次创建时生效
     */
    public void showProgressDialog(boolean cancelable, String text) {
        showLoading(cancelable, text, false);
    }

    /**
     * 显示进度对话框，第一次创建时点外部可取消
     */
    public void showProgressDialog(String text) {
        showLoading(true, text, false);
    }

    /**
     * 更新并显示进度对话框，已有的对话框也会更新点外部可取消
     */
    public void showProgressDialog(String text, boolean cancelable) {
        showLoading(cancelable, text, true);
    }

    /**
     * Example: showProgressDialog("a") followed by showProgressDialog(false, "b") reuses the first
     * dialog, so it still shows "a" and can still be cancelled by touching outside.
     */
    private void showLoading(boolean cancelable, String text, boolean updateCancelable) {
        if (null == customDialog) {
            customDialog = new CustomDialog.Builder(this).cancelTouchout(cancelable)
                    .view(R.layout.dialog_loading_layout).style(R.style.Dialog)
                    .setText(R.id.tips, text == null ? "" : text).build();
        } else if (updateCancelable) {
            customDialog.setCanceledOnTouchOutside(cancelable);
        }
        customDialog.show();
    }

    /**
     * 隐藏进度对话框，没有或未显示时不做事
     */
    public void dismissProgressDialog() {
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * 点击位置不在当前获得焦点的输入框内时返回 true，用来收起软键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            // getLocationInWindow fills this array with the view's top-left corner; the
            // comparisons below are strict, so a touch exactly on the border counts as outside.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        // Any view that is not an EditText never asks for the keyboard to be hidden.
        return false;
    }
}
