/*
 * Attaches StudentNodeFragment's recycler and refreshView fields to the views with those ids in
 * the given root view, and detaches them again on unbind. Each lookup is required, so a layout
 * missing either id fails while binding.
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

public class StudentNodeFragment_ViewBinding implements Unbinder {
  private StudentNodeFragment target;

  @UiThread
  public StudentNodeFragment_ViewBinding(StudentNodeFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentNodeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshView = null;
  }
}
