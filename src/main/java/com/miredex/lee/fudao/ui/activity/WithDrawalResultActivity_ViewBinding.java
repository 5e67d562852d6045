/*
 * Binds the withdrawal-result screen's views onto fields of its activity and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument constructor does
 * the lookups, and each lookup fails if its id is missing or the view has another type. unbind
 * works once: it drops the stored activity before nulling the fields, so a second call throws
 * IllegalStateException.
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

public class WithDrawalResultActivity_ViewBinding implements Unbinder {
  private WithDrawalResultActivity target;

  @UiThread
  public WithDrawalResultActivity_ViewBinding(WithDrawalResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawalResultActivity_ViewBinding(WithDrawalResultActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // The field and id keep their spelling as they stand; the quoted text names the field in the
    // error raised when the lookup fails.
    target.cashtYpeTv = Utils.findRequiredViewAsType(source, R.id.casht_ype, "field 'cashtYpeTv'", TextView.class);
    target.totalamount = Utils.findRequiredViewAsType(source, R.id.totalamount, "field 'totalamount'", TextView.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finishBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawalResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops holding the activity, and so the guard above rejects a
    // repeat call; all eight view fields are then set to null.
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.time = null;
    target.cashtYpeTv = null;
    target.totalamount = null;
    target.finishBtn = null;
  }
}
