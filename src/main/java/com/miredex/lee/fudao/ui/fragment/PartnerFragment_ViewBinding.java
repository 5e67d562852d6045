/*
 * Connects the six annotated view fields of PartnerFragment to the views in an inflated layout,
 * and disconnects them again. The constructor looks up each id in source and checks that the view
 * has the field's type. unbind clears the same fields and drops the target, so a second call
 * throws.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PartnerFragment_ViewBinding implements Unbinder {
  private PartnerFragment target;

  @UiThread
  public PartnerFragment_ViewBinding(PartnerFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error message that is raised when the id is missing or
    // the view has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.partnerRecycler = Utils.findRequiredViewAsType(source, R.id.partner_recycler, "field 'partnerRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerFragment target = this.target;
    // The target reference serves as the bound flag, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.partnerRecycler = null;
    target.refreshView = null;
  }
}
