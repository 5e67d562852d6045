/*
 * Fills a CourseFragment's view fields from its inflated layout and clears them again in unbind().
 * CourseFragment keeps the Unbinder from ButterKnife.bind in onCreateView and calls unbind() in
 * onDestroyView. The fields therefore hold views only between those two calls.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the layout with the given type; the quoted field
    // name is used only in the failure message.
    target.courseRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'courseRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.cfSubmit = Utils.findRequiredViewAsType(source, R.id.cf_submit, "field 'cfSubmit'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.lyNotLogin = Utils.findRequiredViewAsType(source, R.id.lyNotLogin, "field 'lyNotLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // Once target has been cleared, a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this runs, CourseFragment.finishLoad sees a null refreshView, which is why it checks
    // before finishing the refresh.
    target.courseRecycler = null;
    target.refreshView = null;
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.cfSubmit = null;
    target.share = null;
    target.lyNotLogin = null;
  }
}
