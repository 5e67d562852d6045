/*
 * Finds the fragment's order list and refresh layout in the inflated view and stores them in its
 * fields, then clears them again on unbind. The constructor fails through findRequiredViewAsType
 * if either id is missing or has the wrong type. unbind works only once, because a second call
 * finds target null and throws.
 */
package com.miredex.lee.fudao.ui.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WaitPayFragment_ViewBinding implements Unbinder {
  private WaitPayFragment target;

  @UiThread
  public WaitPayFragment_ViewBinding(WaitPayFragment target, View source) {
    this.target = target;

    target.orderRecycler = Utils.findRequiredViewAsType(source, R.id.order_recycler, "field 'orderRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitPayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRecycler = null;
    target.refreshView = null;
  }
}
