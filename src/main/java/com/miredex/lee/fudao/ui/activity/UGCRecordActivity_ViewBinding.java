/*
 * Fills UGCRecordActivity's eight view fields by looking each one up by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. unbind drops its target before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.CaptureLayout;
import com.miredex.lee.fudao.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class UGCRecordActivity_ViewBinding implements Unbinder {
    private UGCRecordActivity target;

    @UiThread
    public UGCRecordActivity_ViewBinding(UGCRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UGCRecordActivity_ViewBinding(UGCRecordActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is missing or the view has another type;
        // the quoted field name appears in that message.
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
        target.btnFlash = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'btnFlash'", ImageView.class);
        target.btnSwitchCamera = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'btnSwitchCamera'", ImageView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
        target.recordControl = Utils.findRequiredViewAsType(source, R.id.record_control, "field 'recordControl'", LinearLayout.class);
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", CaptureLayout.class);
        target.rlPlayRoot = Utils.findRequiredViewAsType(source, R.id.rl_play_root, "field 'rlPlayRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works on a local copy so that the target reference can be dropped first and a repeated
        // unbind is caught by the null check.
        UGCRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.mVideoView = null;
        target.btnFlash = null;
        target.btnSwitchCamera = null;
        target.btnClose = null;
        target.recordControl = null;
        target.recordLayout = null;
        target.rlPlayRoot = null;
    }
}
