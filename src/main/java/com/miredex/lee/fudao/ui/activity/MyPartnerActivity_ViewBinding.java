/*
 * Binds the partner screen's views onto MyPartnerActivity's fields and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as the root for lookups. Each
 * findRequiredViewAsType call finds a view by id and casts it to the class passed, and the quoted
 * field name is used in the error raised when the view is missing.
 */
package com.miredex.lee.fudao.ui.activity;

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

public class MyPartnerActivity_ViewBinding implements Unbinder {
  private MyPartnerActivity target;

  @UiThread
  public MyPartnerActivity_ViewBinding(MyPartnerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPartnerActivity_ViewBinding(MyPartnerActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.partnerRecycler = Utils.findRequiredViewAsType(source, R.id.partner_recycler, "field 'partnerRecycler'", RecyclerView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPartnerActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.partnerRecycler = null;
    target.share = null;
    target.refreshView = null;
  }
}
