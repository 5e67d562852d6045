/*
 * Connects NotBuyFragment's RecyclerView and SmartRefreshLayout fields to views in its inflated
 * layout and later nulls them again. Each binding can be unbound only once.
 */
package com.miredex.lee.fudao.ui.fragment.mystudent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NotBuyFragment_ViewBinding implements Unbinder {
  private NotBuyFragment target;

  @UiThread
  public NotBuyFragment_ViewBinding(NotBuyFragment target, View source) {
    this.target = target;

    // Throws at bind time if recycler or refresh_view is missing from the layout or has another
    // type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotBuyFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshView = null;
  }
}
