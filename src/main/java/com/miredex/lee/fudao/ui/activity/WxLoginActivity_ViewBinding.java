/*
 * Binds the WeChat login screen's six views onto fields of its activity and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument constructor fails if
 * an id is missing or a view has another type. unbind works once: it drops the stored activity
 * first, so a second call throws IllegalStateException.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class WxLoginActivity_ViewBinding implements Unbinder {
  private WxLoginActivity target;

  @UiThread
  public WxLoginActivity_ViewBinding(WxLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxLoginActivity_ViewBinding(WxLoginActivity target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.wechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'wechatLogin'", LinearLayout.class);
    target.otherLogin = Utils.findRequiredViewAsType(source, R.id.other_login, "field 'otherLogin'", TextView.class);
    // Only the @BindView fields are bound here; the dialog's views are found in the activity's own
    // initView.
    target.cbLoginProtocol = Utils.findRequiredViewAsType(source, R.id.cbLoginProtocol, "field 'cbLoginProtocol'", CheckBox.class);
    target.tvGotoLoginProtocol = Utils.findRequiredViewAsType(source, R.id.tvGotoLoginProtocol, "field 'tvGotoLoginProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WxLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops holding the activity, and so the guard above rejects a
    // repeat call; all six view fields are then nulled.
    this.target = null;

    target.ivClose = null;
    target.ivLogo = null;
    target.wechatLogin = null;
    target.otherLogin = null;
    target.cbLoginProtocol = null;
    target.tvGotoLoginProtocol = null;
  }
}
