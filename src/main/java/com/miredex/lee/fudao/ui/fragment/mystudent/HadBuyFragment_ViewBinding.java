/*
 * Connects HadBuyFragment's three view fields to views in its inflated layout and later
 * disconnects them. The constructor looks up each id in the given root and assigns it to the
 * target. unbind nulls the fields again and may run only once for each binding.
 */
package com.miredex.lee.fudao.ui.fragment.mystudent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.miredex.lee.fudao.R;

public class HadBuyFragment_ViewBinding implements Unbinder {
  private HadBuyFragment target;

  @UiThread
  public HadBuyFragment_ViewBinding(HadBuyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking any of these views fails at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.studentViewpager = Utils.findRequiredViewAsType(source, R.id.student_viewpager, "field 'studentViewpager'", ViewPager.class);
    target.tabLinear = Utils.findRequiredViewAsType(source, R.id.tab_linear, "field 'tabLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HadBuyFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.studentViewpager = null;
    target.tabLinear = null;
  }
}
