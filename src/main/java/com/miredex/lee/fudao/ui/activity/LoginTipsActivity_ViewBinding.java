/*
 * Butter Knife binder for LoginTipsActivity. It sets the single submit TextView field from the
 * view tree and clears it in unbind; a missing submit id, or a view there that is not a TextView,
 * makes the lookup throw.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class LoginTipsActivity_ViewBinding implements Unbinder {
  private LoginTipsActivity target;

  @UiThread
  public LoginTipsActivity_ViewBinding(LoginTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginTipsActivity_ViewBinding(LoginTipsActivity target, View source) {
    this.target = target;

    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTipsActivity target = this.target;
    // Throws on a second unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
  }
}
