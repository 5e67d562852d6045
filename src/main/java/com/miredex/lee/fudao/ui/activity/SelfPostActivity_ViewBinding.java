/*
 * Binds the views of SelfPostActivity's layout to its fields with ButterKnife and releases them
 * again. The constructor finds each of the fourteen views by resource id under a root view, casts
 * it to the field's type and stores it in the activity. unbind later sets the same fields to null
 * and drops the activity reference, so the lookup list and the clearing list must name the same
 * fields.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelfPostActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null once unbind has run, and that is how a
   * repeated unbind is detected.
   */
  private SelfPostActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public SelfPostActivity_ViewBinding(SelfPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfPostActivity_ViewBinding(SelfPostActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing under source or the
    // found view is not of the requested class.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.selfCover = Utils.findRequiredViewAsType(source, R.id.self_cover, "field 'selfCover'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", RoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tabViewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'tabViewpager'", ViewPager.class);
    target.postTabNum = Utils.findRequiredViewAsType(source, R.id.post_tab_num, "field 'postTabNum'", TextView.class);
    // The divider views are fetched as plain View, so their field type needs no cast.
    target.postDivider = Utils.findRequiredView(source, R.id.post_divider, "field 'postDivider'");
    target.postTabTitle = Utils.findRequiredViewAsType(source, R.id.post_tab_title, "field 'postTabTitle'", TextView.class);
    target.postRela = Utils.findRequiredViewAsType(source, R.id.post_rela, "field 'postRela'", RelativeLayout.class);
    target.focusTabNum = Utils.findRequiredViewAsType(source, R.id.focus_tab_num, "field 'focusTabNum'", TextView.class);
    target.focusDivider = Utils.findRequiredView(source, R.id.focus_divider, "field 'focusDivider'");
    target.focusTabTitle = Utils.findRequiredViewAsType(source, R.id.focus_tab_title, "field 'focusTabTitle'", TextView.class);
    target.focusRela = Utils.findRequiredViewAsType(source, R.id.focus_rela, "field 'focusRela'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first means a second call fails the null check
    // and throws instead of touching the activity again.
    SelfPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.selfCover = null;
    target.headImg = null;
    target.userName = null;
    target.tabViewpager = null;
    target.postTabNum = null;
    target.postDivider = null;
    target.postTabTitle = null;
    target.postRela = null;
    target.focusTabNum = null;
    target.focusDivider = null;
    target.focusTabTitle = null;
    target.focusRela = null;
    target.tabLayout = null;
  }
}
