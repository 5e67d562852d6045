/*
 * Binds EditAddressActivity's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the activity window's decor view; the two-argument
 * one takes any root view. Each lookup uses findRequiredViewAsType, which fails when the id is
 * absent or the view has a different type. unbind nulls the target and every bound field, and a
 * second call throws.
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

public class EditAddressActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private EditAddressActivity target;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.receiverPersonName = Utils.findRequiredViewAsType(source, R.id.receiver_person_name, "field 'receiverPersonName'", EditText.class);
    target.receiverPersonTele = Utils.findRequiredViewAsType(source, R.id.receiver_person_tele, "field 'receiverPersonTele'", EditText.class);
    target.receiverPersonAdd = Utils.findRequiredViewAsType(source, R.id.receiver_person_add, "field 'receiverPersonAdd'", TextView.class);
    target.receiverPersonAddDetail = Utils.findRequiredViewAsType(source, R.id.receiver_person_add_detail, "field 'receiverPersonAddDetail'", EditText.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.normalAddress = Utils.findRequiredViewAsType(source, R.id.normal_address, "field 'normalAddress'", LinearLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'selectImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressActivity target = this.target;
    // Because target is cleared before the fields, any later unbind call stops here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.receiverPersonName = null;
    target.receiverPersonTele = null;
    target.receiverPersonAdd = null;
    target.receiverPersonAddDetail = null;
    target.linear = null;
    target.normalAddress = null;
    target.save = null;
    target.selectImg = null;
  }
}
