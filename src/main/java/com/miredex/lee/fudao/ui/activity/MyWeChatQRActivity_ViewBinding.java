/*
 * Binds the five view fields of MyWeChatQRActivity to the views with matching ids under a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. findRequiredViewAsType throws when an id is absent or its view has
 * another type, so layout changes must keep these ids. unbind may run only once, because a second
 * call finds target null and throws.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

/**
 * 我的微信二维码
 */
public class MyWeChatQRActivity_ViewBinding implements Unbinder {
  private MyWeChatQRActivity target;

  @UiThread
  public MyWeChatQRActivity_ViewBinding(MyWeChatQRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWeChatQRActivity_ViewBinding(MyWeChatQRActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.wechatImg = Utils.findRequiredViewAsType(source, R.id.wechat_img, "field 'wechatImg'", ImageView.class);
    target.changeQrCode = Utils.findRequiredViewAsType(source, R.id.change_qr_code, "field 'changeQrCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWeChatQRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.wechatImg = null;
    target.changeQrCode = null;
  }
}
