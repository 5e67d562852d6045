/*
 * Looks up five of the activity's title-bar and pager views by id and assigns them to its fields,
 * then clears them again on unbind. findRequiredViewAsType fails when an id is missing or has
 * another view type, naming the quoted field in its message.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class PublishImagerPreviewActivity_ViewBinding implements Unbinder {
  private PublishImagerPreviewActivity target;

  @UiThread
  public PublishImagerPreviewActivity_ViewBinding(PublishImagerPreviewActivity target) {
    // With no explicit root, the views are searched for in the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishImagerPreviewActivity_ViewBinding(PublishImagerPreviewActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.image, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishImagerPreviewActivity target = this.target;
    // unbind may run only once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.viewPager = null;
  }
}
