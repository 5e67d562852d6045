/*
 * Wires PasswordLoginFragment's annotated view fields to views in the inflated layout and releases
 * them again. The constructor looks up each id in source and assigns it with the declared type;
 * findRequiredViewAsType fails when a view is absent or of another type, naming the field in its
 * message. unbind nulls the same fields so the fragment no longer holds its old views.
 */
package com.miredex.lee.fudao.ui.fragment.login;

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

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the binding as released.
   */
  private PasswordLoginFragment target;

  @UiThread
  public PasswordLoginFragment_ViewBinding(PasswordLoginFragment target, View source) {
    this.target = target;

    target.teleEdit = Utils.findRequiredViewAsType(source, R.id.tele_edit, "field 'teleEdit'", EditText.class);
    target.clearTele = Utils.findRequiredViewAsType(source, R.id.clear_tele, "field 'clearTele'", ImageView.class);
    target.authCodeEdit = Utils.findRequiredViewAsType(source, R.id.auth_code_edit, "field 'authCodeEdit'", EditText.class);
    target.clearCode = Utils.findRequiredViewAsType(source, R.id.clear_code, "field 'clearCode'", ImageView.class);
    target.sendAuthCode = Utils.findRequiredViewAsType(source, R.id.send_auth_code, "field 'sendAuthCode'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.showPasswd = Utils.findRequiredViewAsType(source, R.id.clear_recommendId, "field 'showPasswd'", ImageView.class);
    target.linearTele = Utils.findRequiredViewAsType(source, R.id.linear_tele, "field 'linearTele'", LinearLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.agreeImg = Utils.findRequiredViewAsType(source, R.id.agree_img, "field 'agreeImg'", ImageView.class);
    target.privacyAgreement = Utils.findRequiredViewAsType(source, R.id.privacy_agreement, "field 'privacyAgreement'", TextView.class);
    target.linearAgreement = Utils.findRequiredViewAsType(source, R.id.linear_agreement, "field 'linearAgreement'", LinearLayout.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no fragment reference afterwards.
    this.target = null;

    target.teleEdit = null;
    target.clearTele = null;
    target.authCodeEdit = null;
    target.clearCode = null;
    target.sendAuthCode = null;
    target.passwordEdit = null;
    target.showPasswd = null;
    target.linearTele = null;
    target.submit = null;
    target.agreeImg = null;
    target.privacyAgreement = null;
    target.linearAgreement = null;
    target.forgetPassword = null;
  }
}
