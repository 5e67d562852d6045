/*
 * Binds EditLoginPasswdActivity's view fields to its layout and clears them again. Construction
 * finds every field's view by id below a root view. unbind resets all fields to null and can run
 * only once.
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

public class EditLoginPasswdActivity_ViewBinding implements Unbinder {
  private EditLoginPasswdActivity target;

  @UiThread
  public EditLoginPasswdActivity_ViewBinding(EditLoginPasswdActivity target) {
    // Uses the window's decor view as the root, which requires the layout to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLoginPasswdActivity_ViewBinding(EditLoginPasswdActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail with the field's name
    // instead of binding null.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.oldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.old_password_edit, "field 'oldPasswordEdit'", EditText.class);
    target.oldPasswordState = Utils.findRequiredViewAsType(source, R.id.old_password_state, "field 'oldPasswordState'", ImageView.class);
    target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.new_password_edit, "field 'newPasswordEdit'", EditText.class);
    target.newPasswordState = Utils.findRequiredViewAsType(source, R.id.new_password_state, "field 'newPasswordState'", ImageView.class);
    target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'confirmPasswordEdit'", EditText.class);
    target.confirmPasswordState = Utils.findRequiredViewAsType(source, R.id.confirm_password_state, "field 'confirmPasswordState'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  /**
   * Marked CallSuper, so any override must call this to clear the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditLoginPasswdActivity target = this.target;
    // A repeated call throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the references to every view, including the three password fields, so the activity
    // keeps none of its views after unbinding.
    target.back = null;
    target.title = null;
    target.oldPasswordEdit = null;
    target.oldPasswordState = null;
    target.newPasswordEdit = null;
    target.newPasswordState = null;
    target.confirmPasswordEdit = null;
    target.confirmPasswordState = null;
    target.submit = null;
  }
}
