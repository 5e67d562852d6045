/*
 * Links the PTPActivity view fields to the views with the matching ids and clears them again. The
 * one-argument constructor uses the window's decor view as the root, and the two-argument
 * constructor looks up each field under the given root. Every lookup is required, so a layout
 * missing any of these ids fails at binding time instead of leaving a null field. unbind drops the
 * activity reference and nulls each field.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class PTPActivity_ViewBinding implements Unbinder {
  private PTPActivity target;

  @UiThread
  public PTPActivity_ViewBinding(PTPActivity target) {
    // The content view must already be set, since the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PTPActivity_ViewBinding(PTPActivity target, View source) {
    this.target = target;

    target.invoteCodeImg = Utils.findRequiredViewAsType(source, R.id.invote_code_img, "field 'invoteCodeImg'", ImageView.class);
    target.invoteCodeTv = Utils.findRequiredViewAsType(source, R.id.invote_code_tv, "field 'invoteCodeTv'", TextView.class);
    target.invoteCodeLinear = Utils.findRequiredViewAsType(source, R.id.invote_code_linear, "field 'invoteCodeLinear'", LinearLayout.class);
    target.popularizeCenterImg = Utils.findRequiredViewAsType(source, R.id.popularize_center_img, "field 'popularizeCenterImg'", ImageView.class);
    target.popularizeCenterTv = Utils.findRequiredViewAsType(source, R.id.popularize_center_tv, "field 'popularizeCenterTv'", TextView.class);
    target.popularizeCenterLinear = Utils.findRequiredViewAsType(source, R.id.popularize_center_linear, "field 'popularizeCenterLinear'", LinearLayout.class);
    // The field adminPriceImg is filled from the qr_code_img id.
    target.adminPriceImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'adminPriceImg'", ImageView.class);
    target.adminPriceTv = Utils.findRequiredViewAsType(source, R.id.admin_price_tv, "field 'adminPriceTv'", TextView.class);
    target.adminPriceLinear = Utils.findRequiredViewAsType(source, R.id.admin_price_linear, "field 'adminPriceLinear'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    // Uses the untyped lookup because the field is a plain View, so any view type is accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PTPActivity target = this.target;
    // target is nulled before the fields, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invoteCodeImg = null;
    target.invoteCodeTv = null;
    target.invoteCodeLinear = null;
    target.popularizeCenterImg = null;
    target.popularizeCenterTv = null;
    target.popularizeCenterLinear = null;
    target.adminPriceImg = null;
    target.adminPriceTv = null;
    target.adminPriceLinear = null;
    target.bottomBar = null;
    target.divider = null;
    target.frame = null;
  }
}
