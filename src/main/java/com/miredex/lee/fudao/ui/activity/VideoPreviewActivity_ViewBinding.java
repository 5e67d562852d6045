/*
 * Fills the four annotated view fields of VideoPreviewActivity by id, searching the window's decor
 * view or a given root, and clears them again in unbind. findRequiredViewAsType throws if an id is
 * missing or the view has the wrong type, naming the field in its message. unbind nulls the target
 * on its first call, so a second call throws.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoVideoPlayer;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // With no root given, the search covers the whole window, so it must run after the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    this.target = target;

    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", FudaoVideoPlayer.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendBtn'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.controlLinear = Utils.findRequiredViewAsType(source, R.id.control_linear, "field 'controlLinear'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // The target is cleared before the fields, so unbinding twice is reported and not silently
    // repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoview = null;
    target.sendBtn = null;
    target.btnClose = null;
    target.controlLinear = null;
  }
}
