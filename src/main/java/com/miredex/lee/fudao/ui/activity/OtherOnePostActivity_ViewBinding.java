/*
 * Links the OtherOnePostActivity view fields to the views with the matching ids and clears them
 * again. The one-argument constructor uses the window's decor view as the root, and the
 * two-argument constructor looks up each field under the given root. unbind nulls the fields so
 * callbacks such as finishLoad can see that the views are gone.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherOnePostActivity_ViewBinding implements Unbinder {
  private OtherOnePostActivity target;

  @UiThread
  public OtherOnePostActivity_ViewBinding(OtherOnePostActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherOnePostActivity_ViewBinding(OtherOnePostActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name goes into that error message.
    target.selfCover = Utils.findRequiredViewAsType(source, R.id.self_cover, "field 'selfCover'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", RoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherOnePostActivity target = this.target;
    // target is cleared first, so a second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfCover = null;
    target.back = null;
    target.headImg = null;
    target.userName = null;
    target.recycler = null;
    target.refreshView = null;
    target.rightImg = null;
  }
}
