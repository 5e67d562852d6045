/*
 * Sets and clears the commentImg field of a CourseIntroListAdapter: the constructor fills it from
 * the comment_img view found in the source view, and unbind sets it back to null.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class CourseIntroListAdapter_ViewBinding implements Unbinder {
  private CourseIntroListAdapter target;

  @UiThread
  public CourseIntroListAdapter_ViewBinding(CourseIntroListAdapter target, View source) {
    this.target = target;

    target.commentImg = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'commentImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseIntroListAdapter target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentImg = null;
  }
}
