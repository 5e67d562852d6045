/*
 * Connects EditNameActivity's @BindView fields to the views in its layout. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one searches any
 * given root. Each lookup uses ButterKnife's findRequiredViewAsType, which fails with the quoted
 * field description when the id is missing or the view has another type. unbind drops the target
 * reference and sets every bound field back to null.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.clearIV = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clearIV'", ImageView.class);
    target.userName_ET = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName_ET'", EditText.class);
    target.nickNameRela = Utils.findRequiredViewAsType(source, R.id.nick_name_rela, "field 'nickNameRela'", RelativeLayout.class);
    target.deterEdit = Utils.findRequiredViewAsType(source, R.id.deter_edit, "field 'deterEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.name = null;
    target.clearIV = null;
    target.userName_ET = null;
    target.nickNameRela = null;
    target.deterEdit = null;
  }
}
