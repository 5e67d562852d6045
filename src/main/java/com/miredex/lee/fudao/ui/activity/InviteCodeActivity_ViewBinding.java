/*
 * Wires the invite-code screen's views into the fields of an InviteCodeActivity and later clears
 * them again. A constructor looks up every view by id under a root view, casts it to its field's
 * type and stores it on the activity. unbind then nulls the same fields and the held activity
 * reference. The two must cover the same set of fields, and unbind may run only once per binding.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind sets it back to null, which is
   * how a second unbind is detected.
   */
  private InviteCodeActivity target;

  /**
   * Binds against the activity's window decor view, so every id below must be found somewhere in
   * the window's whole view tree. The activity's content view must already be set, or the required
   * lookups throw.
   */
  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses Butter Knife's required-view helper. A missing id or a view of another class
   * throws, with the quoted field name in the message, so the layout and the field types must
   * agree.
   */
  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // The avatar is bound as a CircleImageView, so the user_img view in the layout must be of that
    // class.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.vipLevel = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevel'", TextView.class);
    target.joinDate = Utils.findRequiredViewAsType(source, R.id.join_date, "field 'joinDate'", TextView.class);
    target.codeAllNum = Utils.findRequiredViewAsType(source, R.id.code_all_num, "field 'codeAllNum'", TextView.class);
    target.leftLinear = Utils.findRequiredViewAsType(source, R.id.left_linear, "field 'leftLinear'", LinearLayout.class);
    target.withdrawalBtn = Utils.findRequiredViewAsType(source, R.id.withdrawal_btn, "field 'withdrawalBtn'", Button.class);
    target.inviteMoney = Utils.findRequiredViewAsType(source, R.id.invite_money, "field 'inviteMoney'", TextView.class);
    target.noUseCodeNum = Utils.findRequiredViewAsType(source, R.id.no_use_code_num, "field 'noUseCodeNum'", TextView.class);
    target.hadUseCodeNum = Utils.findRequiredViewAsType(source, R.id.had_use_code_num, "field 'hadUseCodeNum'", TextView.class);
    target.successInviteNum = Utils.findRequiredViewAsType(source, R.id.success_invite_num, "field 'successInviteNum'", TextView.class);
    target.failureInviteNum = Utils.findRequiredViewAsType(source, R.id.failure_invite_num, "field 'failureInviteNum'", TextView.class);
    target.vipLevelLinear = Utils.findRequiredViewAsType(source, R.id.vip_level_linear, "field 'vipLevelLinear'", LinearLayout.class);
    target.joinDateLinear = Utils.findRequiredViewAsType(source, R.id.join_date_linear, "field 'joinDateLinear'", LinearLayout.class);
    target.noUseCodeRela = Utils.findRequiredViewAsType(source, R.id.no_use_code_rela, "field 'noUseCodeRela'", RelativeLayout.class);
    target.hadUseCodeRela = Utils.findRequiredViewAsType(source, R.id.had_use_code_rela, "field 'hadUseCodeRela'", RelativeLayout.class);
    target.successInviteRela = Utils.findRequiredViewAsType(source, R.id.success_invite_rela, "field 'successInviteRela'", RelativeLayout.class);
    target.failureInviteRela = Utils.findRequiredViewAsType(source, R.id.failure_invite_rela, "field 'failureInviteRela'", RelativeLayout.class);
    target.latestCodeRela = Utils.findRequiredViewAsType(source, R.id.latest_code_rela, "field 'latestCodeRela'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call super so these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    InviteCodeActivity target = this.target;
    // A second call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected once the activity is torn down.
    // Code on the activity that touches these fields afterwards sees null.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.userImg = null;
    target.userName = null;
    target.vipLevel = null;
    target.joinDate = null;
    target.codeAllNum = null;
    target.leftLinear = null;
    target.withdrawalBtn = null;
    target.inviteMoney = null;
    target.noUseCodeNum = null;
    target.hadUseCodeNum = null;
    target.successInviteNum = null;
    target.failureInviteNum = null;
    target.vipLevelLinear = null;
    target.joinDateLinear = null;
    target.noUseCodeRela = null;
    target.hadUseCodeRela = null;
    target.successInviteRela = null;
    target.failureInviteRela = null;
    target.latestCodeRela = null;
  }
}
