/*
 * Connects the sixteen @BindView fields of WithDrawalActivity to their views. Each field is looked
 * up by id under a root view and cast to its declared type. unbind clears the link and sets every
 * field back to null.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class WithDrawalActivity_ViewBinding implements Unbinder {
  private WithDrawalActivity target;

  @UiThread
  public WithDrawalActivity_ViewBinding(WithDrawalActivity target) {
    // With no root given, the activity window's decor view is used, so every id is searched in the
    // whole inflated screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawalActivity_ViewBinding(WithDrawalActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong widget type fails here, and the field name
    // string is used in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.canWithdrawalMoney = Utils.findRequiredViewAsType(source, R.id.can_withdrawal_money, "field 'canWithdrawalMoney'", TextView.class);
    target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.money_edit, "field 'moneyEdit'", EditText.class);
    target.wechatImg = Utils.findRequiredViewAsType(source, R.id.wechat_img, "field 'wechatImg'", ImageView.class);
    target.wechatSelectStatus = Utils.findRequiredViewAsType(source, R.id.wechat_select_status, "field 'wechatSelectStatus'", ImageView.class);
    target.wechatPayRela = Utils.findRequiredViewAsType(source, R.id.wechat_pay_rela, "field 'wechatPayRela'", RelativeLayout.class);
    target.aliPayImg = Utils.findRequiredViewAsType(source, R.id.ali_pay_img, "field 'aliPayImg'", ImageView.class);
    target.aliPaySelectStatus = Utils.findRequiredViewAsType(source, R.id.ali_pay_select_status, "field 'aliPaySelectStatus'", ImageView.class);
    target.aliPayRela = Utils.findRequiredViewAsType(source, R.id.ali_pay_rela, "field 'aliPayRela'", RelativeLayout.class);
    target.withdrawalBtn = Utils.findRequiredViewAsType(source, R.id.withdrawal_btn, "field 'withdrawalBtn'", TextView.class);
    target.otherImg = Utils.findRequiredViewAsType(source, R.id.other_img, "field 'otherImg'", ImageView.class);
    target.otherSelectStatus = Utils.findRequiredViewAsType(source, R.id.other_select_status, "field 'otherSelectStatus'", ImageView.class);
    target.otherPayRela = Utils.findRequiredViewAsType(source, R.id.other_pay_rela, "field 'otherPayRela'", RelativeLayout.class);
    target.cashByAli = Utils.findRequiredViewAsType(source, R.id.cash_by_ali, "field 'cashByAli'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawalActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call. This also makes the
    // instance unusable after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.canWithdrawalMoney = null;
    target.moneyEdit = null;
    target.wechatImg = null;
    target.wechatSelectStatus = null;
    target.wechatPayRela = null;
    target.aliPayImg = null;
    target.aliPaySelectStatus = null;
    target.aliPayRela = null;
    target.withdrawalBtn = null;
    target.otherImg = null;
    target.otherSelectStatus = null;
    target.otherPayRela = null;
    target.cashByAli = null;
  }
}
