/*
 * Connects SetChangePayPassActivity's @BindView fields to the ten views of its layout using
 * ButterKnife, and clears them in unbind. The constructor does all lookups once against a root
 * view. unbind nulls the same ten fields and forgets the activity, so calling it twice throws.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.Keyboard;
import com.miredex.lee.fudao.ui.view.PayEditText;

public class SetChangePayPassActivity_ViewBinding implements Unbinder {
  private SetChangePayPassActivity target;

  /**
   * Searches from the window's decor view, which requires the activity's content view to be set
   * already.
   */
  @UiThread
  public SetChangePayPassActivity_ViewBinding(SetChangePayPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetChangePayPassActivity_ViewBinding(SetChangePayPassActivity target, View source) {
    this.target = target;

    // Each call throws if the id is absent under source or the found view cannot be cast to the
    // field's class, so layout ids and field types must stay in step.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.payPassEdit = Utils.findRequiredViewAsType(source, R.id.pay_pass_edit, "field 'payPassEdit'", PayEditText.class);
    target.payPassAgainEdit = Utils.findRequiredViewAsType(source, R.id.pay_pass_again_edit, "field 'payPassAgainEdit'", PayEditText.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", Keyboard.class);
    target.inputTips = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'inputTips'", TextView.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    target.inputAgainTips = Utils.findRequiredViewAsType(source, R.id.input_again_tips, "field 'inputAgainTips'", TextView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirmTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before nulling the fields makes any later unbind call fail the null
    // check with IllegalStateException.
    SetChangePayPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.payPassEdit = null;
    target.payPassAgainEdit = null;
    target.keyboard = null;
    target.inputTips = null;
    target.forgetPassword = null;
    target.inputAgainTips = null;
    target.confirmTv = null;
  }
}
