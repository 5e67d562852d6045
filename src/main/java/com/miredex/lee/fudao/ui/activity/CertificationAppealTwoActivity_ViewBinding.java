/*
 * Connects CertificationAppealTwoActivity's view fields to the views in its layout by resource id,
 * and releases them again on unbind. The constructor assigns each field once from the source view.
 * unbind nulls the stored activity and then each field, so it can succeed only once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class CertificationAppealTwoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null signals that the bindings have been cleared.
   */
  private CertificationAppealTwoActivity target;

  @UiThread
  public CertificationAppealTwoActivity_ViewBinding(CertificationAppealTwoActivity target) {
    // Searches from the window's decor view, which covers the whole content tree.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or the view has another class, and it
   * names the field in the message. initView relies on title, tvAppealNickname, tvAppealPhone and
   * tvAppealName being set before it runs.
   */
  @UiThread
  public CertificationAppealTwoActivity_ViewBinding(CertificationAppealTwoActivity target,
      View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.tvAppealName = Utils.findRequiredViewAsType(source, R.id.tvAppealName, "field 'tvAppealName'", TextView.class);
    target.tvAppealNickname = Utils.findRequiredViewAsType(source, R.id.tvAppealNickname, "field 'tvAppealNickname'", TextView.class);
    target.tvAppealPhone = Utils.findRequiredViewAsType(source, R.id.tvAppealPhone, "field 'tvAppealPhone'", TextView.class);
    target.butAppealNext = Utils.findRequiredViewAsType(source, R.id.butAppealNext, "field 'butAppealNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationAppealTwoActivity target = this.target;
    // Guards against a second unbind, because this.target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from keeping views reachable after unbinding.
    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.tvAppealName = null;
    target.tvAppealNickname = null;
    target.tvAppealPhone = null;
    target.butAppealNext = null;
  }
}
