/*
 * Binds the activity's annotated view fields to views found by id and nulls them again on unbind.
 * The one-argument constructor searches the window's decor view, while the two-argument one
 * searches a given view, so the bound views must exist when it runs.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.miredex.lee.fudao.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class HealthCareDetailActivity_ViewBinding implements Unbinder {
  private HealthCareDetailActivity target;

  @UiThread
  public HealthCareDetailActivity_ViewBinding(HealthCareDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthCareDetailActivity_ViewBinding(HealthCareDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type, so the layout must
    // contain all eight ids.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", NiceVideoPlayer.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.submitComment = Utils.findRequiredViewAsType(source, R.id.submit_comment, "field 'submitComment'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCareDetailActivity target = this.target;
    // A second unbind throws because the first one cleared target; after unbinding, every bound
    // field on the activity is null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.videoLayout = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.submitComment = null;
  }
}
