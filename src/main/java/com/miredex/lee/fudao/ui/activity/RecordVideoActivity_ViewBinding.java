/*
 * Looks up the video recording screen's views in a given root view and stores them in the
 * activity's fields, then clears those fields again in unbind. The binding keeps its own reference
 * to the activity only between construction and the single unbind call it allows.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.DotFrameLayout;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private RecordVideoActivity target;

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the root or the view is not of the stated class;
    // the quoted field name only labels that error.
    target.previewSurface = Utils.findRequiredViewAsType(source, R.id.preview_surface, "field 'previewSurface'", SurfaceView.class);
    target.btnFlash = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'btnFlash'", ImageView.class);
    target.btnSwitchCamera = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'btnSwitchCamera'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.recordControl = Utils.findRequiredViewAsType(source, R.id.record_control, "field 'recordControl'", LinearLayout.class);
    target.startCapture = Utils.findRequiredViewAsType(source, R.id.start_capture, "field 'startCapture'", DotFrameLayout.class);
    target.okImg = Utils.findRequiredViewAsType(source, R.id.ok_img, "field 'okImg'", ImageView.class);
    target.recordImg = Utils.findRequiredViewAsType(source, R.id.record_img, "field 'recordImg'", ImageView.class);
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", VideoView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above and throws instead of
    // running twice.
    this.target = null;

    target.previewSurface = null;
    target.btnFlash = null;
    target.btnSwitchCamera = null;
    target.btnClose = null;
    target.recordControl = null;
    target.startCapture = null;
    target.okImg = null;
    target.recordImg = null;
    target.videoview = null;
    target.previewImage = null;
  }
}
