/*
 * Connects the four annotated view fields of SmartRingFragment, including its NoScrollViewPager,
 * to views in an inflated layout, and clears them again. unbind nulls the fields and drops the
 * target, so calling it a second time throws.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.NoScrollViewPager;

public class SmartRingFragment_ViewBinding implements Unbinder {
  private SmartRingFragment target;

  @UiThread
  public SmartRingFragment_ViewBinding(SmartRingFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or if the view is not of the field's type.
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.studyGroupTv = Utils.findRequiredViewAsType(source, R.id.study_group_tv, "field 'studyGroupTv'", TextView.class);
    target.friendGroupTv = Utils.findRequiredViewAsType(source, R.id.friend_group_tv, "field 'friendGroupTv'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartRingFragment target = this.target;
    // The target reference marks whether bindings are still live, and it is cleared before the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share = null;
    target.studyGroupTv = null;
    target.friendGroupTv = null;
    target.viewpager = null;
  }
}
