/*
 * Looks up the recycler and refresh layout in the inflated view and stores them in
 * LevelTwoFragment's fields, then clears them on unbind. ButterKnife.bind creates this object, and
 * LevelTwoFragment keeps it as its Unbinder and calls unbind in onDestroyView.
 */
package com.miredex.lee.fudao.ui.fragment.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LevelTwoFragment_ViewBinding implements Unbinder {
  private LevelTwoFragment target;

  @UiThread
  public LevelTwoFragment_ViewBinding(LevelTwoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type. The quoted
    // field name appears in that error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelTwoFragment target = this.target;
    // The first unbind nulls target, so any repeated unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshView = null;
  }
}
