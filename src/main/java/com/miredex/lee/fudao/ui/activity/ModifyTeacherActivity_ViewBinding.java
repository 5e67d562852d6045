/*
 * Binds seven views of ModifyTeacherActivity by id in the constructor and nulls them on unbind,
 * following ButterKnife's Unbinder contract. unbind works once, and only after construction.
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

public class ModifyTeacherActivity_ViewBinding implements Unbinder {
  private ModifyTeacherActivity target;

  /**
   * Uses the window's decor view, so the content view must be set before this runs.
   */
  @UiThread
  public ModifyTeacherActivity_ViewBinding(ModifyTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyTeacherActivity_ViewBinding(ModifyTeacherActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent or the view is not
    // of the stated class. back and share must stay ImageViews and the code input an EditText.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.invoteCodeLinear = Utils.findRequiredViewAsType(source, R.id.invote_code_linear, "field 'invoteCodeLinear'", LinearLayout.class);
    target.invoteCodeEt = Utils.findRequiredViewAsType(source, R.id.invote_code_et, "field 'invoteCodeEt'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    ModifyTeacherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.invoteCodeLinear = null;
    target.invoteCodeEt = null;
    target.submit = null;
  }
}
