/*
 * Binds the views of PublishVideoActivity's layout to fields on that activity and later clears
 * them. The constructor writes each view straight into the activity's fields, so those fields
 * cannot be private. The constructors run on the UI thread once the views exist. unbind works only
 * once per binding.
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
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found. Running this before the content view is set makes the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view is not of the given type. Layout ids and field types must therefore stay in step.
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.videoThumbIv1 = Utils.findRequiredViewAsType(source, R.id.video_thumb_iv_1, "field 'videoThumbIv1'", ImageView.class);
    target.videoThumbIv2 = Utils.findRequiredViewAsType(source, R.id.video_thumb_iv_2, "field 'videoThumbIv2'", ImageView.class);
    target.videoThumbIv3 = Utils.findRequiredViewAsType(source, R.id.video_thumb_iv_3, "field 'videoThumbIv3'", ImageView.class);
    target.videoThumbIv4 = Utils.findRequiredViewAsType(source, R.id.video_thumb_iv_4, "field 'videoThumbIv4'", ImageView.class);
    target.videoThumbLinear = Utils.findRequiredViewAsType(source, R.id.video_thumb_linear, "field 'videoThumbLinear'", LinearLayout.class);
    target.publishVideoTv = Utils.findRequiredViewAsType(source, R.id.publish_video_tv, "field 'publishVideoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a second unbind reaches the check
    // above and throws instead of repeating.
    this.target = null;

    target.niceVideoPlayer = null;
    target.back = null;
    target.title = null;
    target.titleBar = null;
    target.videoThumbIv1 = null;
    target.videoThumbIv2 = null;
    target.videoThumbIv3 = null;
    target.videoThumbIv4 = null;
    target.videoThumbLinear = null;
    target.publishVideoTv = null;
  }
}
