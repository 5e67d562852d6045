/*
 * Links FocusStudentActivity's @BindView fields to views found by id, either in the activity's
 * decor view or in a given root. A lookup fails with the quoted field description if a view is
 * missing or of the wrong type. unbind clears the target first and then each field.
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

public class FocusStudentActivity_ViewBinding implements Unbinder {
  private FocusStudentActivity target;

  @UiThread
  public FocusStudentActivity_ViewBinding(FocusStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusStudentActivity_ViewBinding(FocusStudentActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.focusRecycler = Utils.findRequiredViewAsType(source, R.id.focus_recycler, "field 'focusRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusStudentActivity target = this.target;
    // A repeat unbind finds no target and throws, so clearing can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.focusRecycler = null;
    target.refreshView = null;
  }
}
