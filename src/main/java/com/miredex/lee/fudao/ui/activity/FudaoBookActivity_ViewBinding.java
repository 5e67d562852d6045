/*
 * Binds FudaoBookActivity's four view fields by id from a root view, the window's decor view by
 * default, and sets them back to null on unbind. A missing id or wrong view type makes
 * findRequiredViewAsType throw an exception naming the field, so the layout must keep all four
 * ids.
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

public class FudaoBookActivity_ViewBinding implements Unbinder {
  private FudaoBookActivity target;

  @UiThread
  public FudaoBookActivity_ViewBinding(FudaoBookActivity target) {
    // Searches the whole window, which needs the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FudaoBookActivity_ViewBinding(FudaoBookActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FudaoBookActivity target = this.target;
    // target is nulled before the fields, so a second unbind fails this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
  }
}
