/*
 * Binds EditGroupNameCardActivity's five annotated fields to views under a root view, and unbind
 * clears them. The one-argument constructor uses the window's decor view as the root. Each lookup
 * fails when the id is missing or its view has a different type.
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

public class EditGroupNameCardActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second call throws instead of clearing the fields twice.
   */
  private EditGroupNameCardActivity target;

  @UiThread
  public EditGroupNameCardActivity_ViewBinding(EditGroupNameCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupNameCardActivity_ViewBinding(EditGroupNameCardActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // The name card field is found by the group_name id from its layout, not by an id named after
    // the field.
    target.nameCardEdit = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'nameCardEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGroupNameCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.nameCardEdit = null;
  }
}
