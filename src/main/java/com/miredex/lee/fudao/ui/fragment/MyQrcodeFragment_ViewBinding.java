/*
 * Connects MyQrcodeFragment's annotated fields to views in an inflated layout and clears them
 * again. The constructor looks up each view by id in source and casts it to the field's type, and
 * unbind nulls the same fields. unbind may run only once, because it clears target first and fails
 * on a second call.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyQrcodeFragment_ViewBinding implements Unbinder {
  private MyQrcodeFragment target;

  @UiThread
  public MyQrcodeFragment_ViewBinding(MyQrcodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // source or the view has another type, so every id must exist in the layout.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.cantLinear = Utils.findRequiredViewAsType(source, R.id.cant_linear, "field 'cantLinear'", LinearLayout.class);
    target.qrCodeLinear = Utils.findRequiredViewAsType(source, R.id.qr_code_linear, "field 'qrCodeLinear'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.qrBack = Utils.findRequiredViewAsType(source, R.id.qr_back, "field 'qrBack'", ImageView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.name, "field 'userName'", TextView.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
    target.linearCode = Utils.findRequiredViewAsType(source, R.id.linear_code, "field 'linearCode'", LinearLayout.class);
    target.cardCode = Utils.findRequiredViewAsType(source, R.id.card_code, "field 'cardCode'", CardView.class);
    target.recommendIdTv = Utils.findRequiredViewAsType(source, R.id.recommendId_tv, "field 'recommendIdTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrcodeFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed view tree.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.share = null;
    target.cantLinear = null;
    target.qrCodeLinear = null;
    target.tips = null;
    target.qrBack = null;
    target.userImg = null;
    target.userName = null;
    target.qrCodeImg = null;
    target.linearCode = null;
    target.cardCode = null;
    target.recommendIdTv = null;
  }
}
