/*
 * Looks up each view-bound field of MainActivity by its id under a root view, which by default is
 * the window's decor view, and stores it in that field. unbind sets every field back to null.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Defaults the search root to the decor view, which contains the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found or the view has another type, and the
    // quoted field name appears in the message.
    target.homeImg = Utils.findRequiredViewAsType(source, R.id.home_img, "field 'homeImg'", ImageView.class);
    target.homeTv = Utils.findRequiredViewAsType(source, R.id.home_tv, "field 'homeTv'", TextView.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", LinearLayout.class);
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
    target.courseTv = Utils.findRequiredViewAsType(source, R.id.course_tv, "field 'courseTv'", TextView.class);
    target.onlineCourse = Utils.findRequiredViewAsType(source, R.id.online_course, "field 'onlineCourse'", LinearLayout.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
    target.qrCodeTxt = Utils.findRequiredViewAsType(source, R.id.qr_code_txt, "field 'qrCodeTxt'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", LinearLayout.class);
    target.partnerImg = Utils.findRequiredViewAsType(source, R.id.partner_img, "field 'partnerImg'", ImageView.class);
    target.partnerTxt = Utils.findRequiredViewAsType(source, R.id.partner_txt, "field 'partnerTxt'", TextView.class);
    target.partner = Utils.findRequiredViewAsType(source, R.id.partner, "field 'partner'", LinearLayout.class);
    target.mimeImg = Utils.findRequiredViewAsType(source, R.id.mime_img, "field 'mimeImg'", ImageView.class);
    target.mimeTv = Utils.findRequiredViewAsType(source, R.id.mime_tv, "field 'mimeTv'", TextView.class);
    target.mime = Utils.findRequiredViewAsType(source, R.id.mime, "field 'mime'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    // divider is a plain View, so no cast is needed.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.homeImg = null;
    target.homeTv = null;
    target.home = null;
    target.courseImg = null;
    target.courseTv = null;
    target.onlineCourse = null;
    target.qrCodeImg = null;
    target.qrCodeTxt = null;
    target.qrCode = null;
    target.partnerImg = null;
    target.partnerTxt = null;
    target.partner = null;
    target.mimeImg = null;
    target.mimeTv = null;
    target.mime = null;
    target.bottomBar = null;
    target.divider = null;
    target.frame = null;
  }
}
