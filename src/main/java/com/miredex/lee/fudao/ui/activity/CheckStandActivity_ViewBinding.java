/*
 * Looks up the checkout screen's six views by resource id under a root view and stores them in the
 * activity's fields, then nulls those fields again on unbind. The one-argument constructor uses
 * the window's decor view as that root. Each binding can be unbound once; a second unbind throws.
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

public class CheckStandActivity_ViewBinding implements Unbinder {
  private CheckStandActivity target;

  @UiThread
  public CheckStandActivity_ViewBinding(CheckStandActivity target) {
    // The decor view is the top of the activity's window, so every id in the content layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckStandActivity_ViewBinding(CheckStandActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted field name is only used in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.checkOrder = Utils.findRequiredViewAsType(source, R.id.check_order, "field 'checkOrder'", TextView.class);
    target.backToMain = Utils.findRequiredViewAsType(source, R.id.back_to_main, "field 'backToMain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckStandActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.checkOrder = null;
    target.backToMain = null;
  }
}
