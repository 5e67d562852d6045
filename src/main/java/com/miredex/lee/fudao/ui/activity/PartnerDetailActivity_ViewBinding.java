/*
 * Fills the seven @BindView fields of PartnerDetailActivity by finding each id under a root view
 * and casting it to the declared widget type, and unbind nulls them again. A lookup that finds no
 * view for an id fails at once instead of leaving a null field.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class PartnerDetailActivity_ViewBinding implements Unbinder {
  private PartnerDetailActivity target;

  @UiThread
  public PartnerDetailActivity_ViewBinding(PartnerDetailActivity target) {
    // With no root given, the window's decor view is searched, so every id in the activity's
    // layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerDetailActivity_ViewBinding(PartnerDetailActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.partnerFrame = Utils.findRequiredViewAsType(source, R.id.partner_frame, "field 'partnerFrame'", FrameLayout.class);
    target.partnerImg = Utils.findRequiredViewAsType(source, R.id.partner_img, "field 'partnerImg'", ImageView.class);
    target.quickBuy = Utils.findRequiredViewAsType(source, R.id.quick_buy, "field 'quickBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerDetailActivity target = this.target;
    // Unbinding twice is treated as an error; target is cleared first so a second call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.partnerFrame = null;
    target.partnerImg = null;
    target.quickBuy = null;
  }
}
