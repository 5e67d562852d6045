/*
 * Butter Knife view binding for ChooseVideoDialogFragment. The constructor finds four views in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets those fields back to
 * null.
 */
package com.miredex.lee.fudao.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class ChooseVideoDialogFragment_ViewBinding implements Unbinder {
  private ChooseVideoDialogFragment target;

  @UiThread
  public ChooseVideoDialogFragment_ViewBinding(ChooseVideoDialogFragment target, View source) {
    // The target is kept so that unbind can clear the same fragment's fields later.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted text names the field in that error.
    target.dismissDialog = Utils.findRequiredViewAsType(source, R.id.dismiss_dialog, "field 'dismissDialog'", ImageView.class);
    target.uploadVideo = Utils.findRequiredViewAsType(source, R.id.upload_video, "field 'uploadVideo'", TextView.class);
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    target.videoRecycler = Utils.findRequiredViewAsType(source, R.id.video_recycler, "field 'videoRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseVideoDialogFragment target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismissDialog = null;
    target.uploadVideo = null;
    target.niceVideoPlayer = null;
    target.videoRecycler = null;
  }
}
