/*
 * Connects CourseIntroActivity's view fields to the views in its layout, and later releases them.
 * The two-argument constructor finds each view by resource id under a root view and stores it in
 * the matching activity field. The one-argument form uses the activity window's decor view as that
 * root. unbind clears the same fields so the activity no longer holds the views, and it may run
 * only once per binding.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.MyScrollView;

public class CourseIntroActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; unbind sets it to null to mark the binding as released.
   */
  private CourseIntroActivity target;

  @UiThread
  public CourseIntroActivity_ViewBinding(CourseIntroActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // be set before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseIntroActivity_ViewBinding(CourseIntroActivity target, View source) {
    this.target = target;

    // Each lookup throws an error naming the quoted field when the id is absent or the view has a
    // different type, so a layout change shows up here at bind time.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.tabCourseDetail = Utils.findRequiredViewAsType(source, R.id.tab_course_detail, "field 'tabCourseDetail'", TextView.class);
    target.tabEffectEvaluation = Utils.findRequiredViewAsType(source, R.id.tab_effect_evaluation, "field 'tabEffectEvaluation'", TextView.class);
    target.tabPromise = Utils.findRequiredViewAsType(source, R.id.tab_promise, "field 'tabPromise'", TextView.class);
    target.tabTeacherIntro = Utils.findRequiredViewAsType(source, R.id.tab_teacher_intro, "field 'tabTeacherIntro'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.tab_layout_2, "field 'tabLayout2'", LinearLayout.class);
    target.linearComment = Utils.findRequiredViewAsType(source, R.id.linear_comment, "field 'linearComment'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.homeTv = Utils.findRequiredViewAsType(source, R.id.home, "field 'homeTv'", TextView.class);
    target.consultTv = Utils.findRequiredViewAsType(source, R.id.consult, "field 'consultTv'", TextView.class);
    target.tobuyTv = Utils.findRequiredViewAsType(source, R.id.tobuy, "field 'tobuyTv'", TextView.class);
    // divider is bound as a plain View, so any view type is accepted for this id.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call fails at the check above.
    this.target = null;

    target.bottomBar = null;
    target.back = null;
    target.share = null;
    target.titleBar = null;
    target.appBar = null;
    target.tabCourseDetail = null;
    target.tabEffectEvaluation = null;
    target.tabPromise = null;
    target.tabTeacherIntro = null;
    target.tabLayout = null;
    target.tabLayout2 = null;
    target.linearComment = null;
    target.scrollView = null;
    target.homeTv = null;
    target.consultTv = null;
    target.tobuyTv = null;
    target.divider = null;
  }
}
