/*
 * Butter Knife binder for LoginPasswordSettingActivity. It fills the twelve @BindView fields from
 * a view tree, and unbind sets them back to null. Every listed id is required: a missing view, or
 * one of another type, makes Utils.findRequiredViewAsType throw, with the quoted field description
 * in the message.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class LoginPasswordSettingActivity_ViewBinding implements Unbinder {
  private LoginPasswordSettingActivity target;

  @UiThread
  public LoginPasswordSettingActivity_ViewBinding(LoginPasswordSettingActivity target) {
    // The single-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPasswordSettingActivity_ViewBinding(LoginPasswordSettingActivity target,
      View source) {
    // The target is stored first so that unbind can later clear the fields of the same activity.
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.password_tv, "field 'passwordTv'", TextView.class);
    target.passwordState = Utils.findRequiredViewAsType(source, R.id.password_state, "field 'passwordState'", ImageView.class);
    target.clearPassword = Utils.findRequiredViewAsType(source, R.id.clear_password, "field 'clearPassword'", ImageView.class);
    // Both EditText lookups must resolve to EditText or a subclass, because the activity calls
    // setSelection and changes the input type on them.
    target.loginPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'loginPasswordEt'", EditText.class);
    target.deterPasswordTv = Utils.findRequiredViewAsType(source, R.id.deter_password_tv, "field 'deterPasswordTv'", TextView.class);
    target.deterPasswordState = Utils.findRequiredViewAsType(source, R.id.deter_password_state, "field 'deterPasswordState'", ImageView.class);
    target.deterClearPassword = Utils.findRequiredViewAsType(source, R.id.deter_clear_password, "field 'deterClearPassword'", ImageView.class);
    target.deterLoginPasswordEt = Utils.findRequiredViewAsType(source, R.id.deter_login_password_et, "field 'deterLoginPasswordEt'", EditText.class);
    target.deterTv = Utils.findRequiredViewAsType(source, R.id.deter_tv, "field 'deterTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPasswordSettingActivity target = this.target;
    // Guards against a double unbind; after this line the binder no longer references the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, any listener that touches these views after unbind would find null.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.passwordTv = null;
    target.passwordState = null;
    target.clearPassword = null;
    target.loginPasswordEt = null;
    target.deterPasswordTv = null;
    target.deterPasswordState = null;
    target.deterClearPassword = null;
    target.deterLoginPasswordEt = null;
    target.deterTv = null;
  }
}
