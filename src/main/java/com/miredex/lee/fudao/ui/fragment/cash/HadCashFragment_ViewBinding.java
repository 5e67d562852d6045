/*
 * ButterKnife.bind(this, root) in HadCashFragment creates this Unbinder. Its constructor looks up
 * the recycler and refresh_view views in the inflated root and assigns them to the fragment's
 * fields; the lookup throws if either view is missing. unbind sets both fields to null.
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

public class HadCashFragment_ViewBinding implements Unbinder {
  private HadCashFragment target;

  @UiThread
  public HadCashFragment_ViewBinding(HadCashFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HadCashFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshView = null;
  }
}
