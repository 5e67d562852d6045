/*
 * Connects StudentDetailActivity's @BindView fields to the views in its layout, and clears them
 * again on unbind. The constructor fills every field; unbind nulls them all and can only be called
 * once.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private StudentDetailActivity target;

  @UiThread
  public StudentDetailActivity_ViewBinding(StudentDetailActivity target) {
    // Searches the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentDetailActivity_ViewBinding(StudentDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view has a
    // different type. The field name in quotes appears in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.wechatName = Utils.findRequiredViewAsType(source, R.id.wechat_name, "field 'wechatName'", TextView.class);
    target.userTelephone = Utils.findRequiredViewAsType(source, R.id.user_telephone, "field 'userTelephone'", TextView.class);
    target.levelOneNum = Utils.findRequiredViewAsType(source, R.id.level_one_num, "field 'levelOneNum'", TextView.class);
    target.levelTwoNum = Utils.findRequiredViewAsType(source, R.id.level_two_num, "field 'levelTwoNum'", TextView.class);
    target.cashCommissionMoney = Utils.findRequiredViewAsType(source, R.id.cash_commission_money, "field 'cashCommissionMoney'", TextView.class);
    target.inviteCodeMoney = Utils.findRequiredViewAsType(source, R.id.invite_code_money, "field 'inviteCodeMoney'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference so the activity no longer holds views after unbind.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.wechatName = null;
    target.userTelephone = null;
    target.levelOneNum = null;
    target.levelTwoNum = null;
    target.cashCommissionMoney = null;
    target.inviteCodeMoney = null;
    target.allMoney = null;
    target.headImg = null;
  }
}
