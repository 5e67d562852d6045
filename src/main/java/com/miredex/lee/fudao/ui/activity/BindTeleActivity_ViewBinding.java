/*
 * Binder for BindTeleActivity: the constructors look up each view by its layout id and assign it
 * to the matching field, and unbind sets those fields back to null. The activity's listeners
 * dereference every field set here, so they work only after binding.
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

public class BindTeleActivity_ViewBinding implements Unbinder {
  private BindTeleActivity target;

  @UiThread
  public BindTeleActivity_ViewBinding(BindTeleActivity target) {
    // With no source view given, views are looked up in the activity's window decor view, which
    // holds its whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindTeleActivity_ViewBinding(BindTeleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class;
    // the quoted field name appears in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.tvTele = Utils.findRequiredViewAsType(source, R.id.tv_tele, "field 'tvTele'", TextView.class);
    target.teleClear = Utils.findRequiredViewAsType(source, R.id.tele_clear, "field 'teleClear'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.getAuthCode = Utils.findRequiredViewAsType(source, R.id.get_auth_code, "field 'getAuthCode'", TextView.class);
    target.codeClear = Utils.findRequiredViewAsType(source, R.id.code_clear, "field 'codeClear'", ImageView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.deterBtn = Utils.findRequiredViewAsType(source, R.id.deter_btn, "field 'deterBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTeleActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.tvTele = null;
    target.teleClear = null;
    target.editText = null;
    target.tvCode = null;
    target.getAuthCode = null;
    target.codeClear = null;
    target.codeEdit = null;
    target.deterBtn = null;
  }
}
