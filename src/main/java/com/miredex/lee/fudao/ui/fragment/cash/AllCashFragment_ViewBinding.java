/*
 * Fills AllCashFragment's recycler and refreshView fields from the inflated layout when
 * constructed and clears them again in unbind. ButterKnife.bind in onCreateView creates it, and
 * the fragment's onDestroyView calls unbind.
 */
package com.miredex.lee.fudao.ui.fragment.cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllCashFragment_ViewBinding implements Unbinder {
  private AllCashFragment target;

  @UiThread
  public AllCashFragment_ViewBinding(AllCashFragment target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not of the given type; the quoted string names the
    // field in that error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCashFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's refreshView null checks in its request callbacks depend on these fields being
    // cleared.
    target.recycler = null;
    target.refreshView = null;
  }
}
