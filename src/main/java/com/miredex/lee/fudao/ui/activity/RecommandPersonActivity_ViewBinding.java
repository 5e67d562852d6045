package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the activity's view fields from its layout and clears them on unbind. Each instance serves
 * one target.
 */
public class RecommandPersonActivity_ViewBinding implements Unbinder {
  private RecommandPersonActivity target;

  @UiThread
  public RecommandPersonActivity_ViewBinding(RecommandPersonActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommandPersonActivity_ViewBinding(RecommandPersonActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.wechatName = Utils.findRequiredViewAsType(source, R.id.wechat_name, "field 'wechatName'", TextView.class);
    target.teleNo = Utils.findRequiredViewAsType(source, R.id.tele_no, "field 'teleNo'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircleImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.wechatImg = Utils.findRequiredViewAsType(source, R.id.wechat_img, "field 'wechatImg'", ImageView.class);
    target.wechatLinear = Utils.findRequiredViewAsType(source, R.id.wechat_linear, "field 'wechatLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommandPersonActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.realName = null;
    target.wechatName = null;
    target.teleNo = null;
    target.userImg = null;
    target.share = null;
    target.wechatImg = null;
    target.wechatLinear = null;
  }
}
