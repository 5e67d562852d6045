/*
 * Connects the activity's two @BindView fields to views found under a given root, and clears them
 * again in unbind.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ManagerAwardActivity_ViewBinding implements Unbinder {
  private ManagerAwardActivity target;

  @UiThread
  public ManagerAwardActivity_ViewBinding(ManagerAwardActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerAwardActivity_ViewBinding(ManagerAwardActivity target, View source) {
    this.target = target;

    target.managerAwardRecycler = Utils.findRequiredViewAsType(source, R.id.manager_award_recycler, "field 'managerAwardRecycler'", RecyclerView.class);
    target.awardRefreshLayout = Utils.findRequiredViewAsType(source, R.id.award_refresh_layout, "field 'awardRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAwardActivity target = this.target;
    // unbind works once and a second call throws. After it both fields are null, which finishLoad
    // in the activity checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.managerAwardRecycler = null;
    target.awardRefreshLayout = null;
  }
}
