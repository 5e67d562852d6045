/*
 * Binds EditGroupNameActivity's five annotated fields to views under a root view, and unbind
 * clears them. The one-argument constructor uses the activity window's decor view as the root.
 * Each lookup fails when the id is absent or its view has a different type.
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

public class EditGroupNameActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind throws on it.
   */
  private EditGroupNameActivity target;

  @UiThread
  public EditGroupNameActivity_ViewBinding(EditGroupNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupNameActivity_ViewBinding(EditGroupNameActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // The EditText found by the group_name id is stored in groupNameEdit, so the field and id
    // names differ.
    target.groupNameEdit = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupNameEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGroupNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.groupNameEdit = null;
  }
}
