/*
 * Connects ForgetLoginPasswdActivity's view fields to its layout. The constructors look up each id
 * under a root view (the window's decor view by default) and assign the typed view to the matching
 * field; unbind sets them all back to null. findRequiredViewAsType throws an exception naming the
 * field when an id is missing or has the wrong view type, so the layout and this field list have
 * to stay in step. The binder holds the activity only until unbind, which works once; a second
 * call throws.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class ForgetLoginPasswdActivity_ViewBinding implements Unbinder {
  private ForgetLoginPasswdActivity target;

  @UiThread
  public ForgetLoginPasswdActivity_ViewBinding(ForgetLoginPasswdActivity target) {
    // Searches the whole window, so the layout has to be set by then for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetLoginPasswdActivity_ViewBinding(ForgetLoginPasswdActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.teleEdit = Utils.findRequiredViewAsType(source, R.id.tele_edit, "field 'teleEdit'", EditText.class);
    target.clearTele = Utils.findRequiredViewAsType(source, R.id.clear_tele, "field 'clearTele'", ImageView.class);
    target.authCodeEdit = Utils.findRequiredViewAsType(source, R.id.auth_code_edit, "field 'authCodeEdit'", EditText.class);
    target.clearCode = Utils.findRequiredViewAsType(source, R.id.clear_code, "field 'clearCode'", ImageView.class);
    target.sendAuthCode = Utils.findRequiredViewAsType(source, R.id.send_auth_code, "field 'sendAuthCode'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.clearRecommendId = Utils.findRequiredViewAsType(source, R.id.clear_recommendId, "field 'clearRecommendId'", ImageView.class);
    target.recommendIdEdit = Utils.findRequiredViewAsType(source, R.id.recommendId_edit, "field 'recommendIdEdit'", EditText.class);
    target.linearTele = Utils.findRequiredViewAsType(source, R.id.linear_tele, "field 'linearTele'", LinearLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.passwordState = Utils.findRequiredViewAsType(source, R.id.password_state, "field 'passwordState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before nulling the fields means a repeated unbind reaches the check and
    // throws instead of running again.
    ForgetLoginPasswdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.teleEdit = null;
    target.clearTele = null;
    target.authCodeEdit = null;
    target.clearCode = null;
    target.sendAuthCode = null;
    target.passwordEdit = null;
    target.clearRecommendId = null;
    target.recommendIdEdit = null;
    target.linearTele = null;
    target.submit = null;
    target.passwordState = null;
  }
}
