/*
 * Binds the views of a CommissionMoneyDetailActivity to its fields and releases them later, as
 * ButterKnife's Unbinder contract expects. The constructor finds each view by id in a source view
 * and casts it to the field's type. unbind then nulls those same fields and forgets the activity.
 * Construction has to come first, because unbind refuses to run without a stored target, and a
 * second unbind throws.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class CommissionMoneyDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private CommissionMoneyDetailActivity target;

  /**
   * Binds against the whole window decor view, so the content view must already be set or every
   * required lookup below fails.
   */
  @UiThread
  public CommissionMoneyDetailActivity_ViewBinding(CommissionMoneyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: ButterKnife throws if the id is missing from source or the view is
   * not of the given class, and the quoted text names the field in that error. A layout change
   * that drops or retypes any of these ids breaks construction at runtime.
   */
  @UiThread
  public CommissionMoneyDetailActivity_ViewBinding(CommissionMoneyDetailActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
    target.moneyNum = Utils.findRequiredViewAsType(source, R.id.money_num, "field 'moneyNum'", TextView.class);
    // Rows such as this one are cast to RelativeLayout, so their layout tags must stay
    // RelativeLayout or a subclass of it.
    target.canApplyMoneyRela = Utils.findRequiredViewAsType(source, R.id.can_apply_money_rela, "field 'canApplyMoneyRela'", RelativeLayout.class);
    target.applyMoneyNum = Utils.findRequiredViewAsType(source, R.id.apply_money_num, "field 'applyMoneyNum'", TextView.class);
    target.waitMoneyNum = Utils.findRequiredViewAsType(source, R.id.wait_money_num, "field 'waitMoneyNum'", TextView.class);
    target.waitPayMoneyRela = Utils.findRequiredViewAsType(source, R.id.wait_pay_money_rela, "field 'waitPayMoneyRela'", RelativeLayout.class);
    target.failureMoneyNum = Utils.findRequiredViewAsType(source, R.id.failure_money_num, "field 'failureMoneyNum'", TextView.class);
    target.failureMoneyRela = Utils.findRequiredViewAsType(source, R.id.failure_money_rela, "field 'failureMoneyRela'", RelativeLayout.class);
    target.whitdrawalMoneyNum = Utils.findRequiredViewAsType(source, R.id.whitdrawal_money_num, "field 'whitdrawalMoneyNum'", TextView.class);
    target.canWithdrawalMoneyRela = Utils.findRequiredViewAsType(source, R.id.can_withdrawal_money_rela, "field 'canWithdrawalMoneyRela'", RelativeLayout.class);
    target.waitReceiverGoodsMoneyNum = Utils.findRequiredViewAsType(source, R.id.wait_receiver_goods_money_num, "field 'waitReceiverGoodsMoneyNum'", TextView.class);
    target.waitReceiverGoodsMoneyRela = Utils.findRequiredViewAsType(source, R.id.wait_receiver_goods_money_rela, "field 'waitReceiverGoodsMoneyRela'", RelativeLayout.class);
    target.comWithdrawalBtn = Utils.findRequiredViewAsType(source, R.id.com_withdrawal_btn, "field 'comWithdrawalBtn'", TextView.class);
    target.noSettlementMoneyNum = Utils.findRequiredViewAsType(source, R.id.no_settlement_money_num, "field 'noSettlementMoneyNum'", TextView.class);
    target.noSettlementMoneyRela = Utils.findRequiredViewAsType(source, R.id.no_settlement_money_rela, "field 'noSettlementMoneyRela'", RelativeLayout.class);
    target.successWithdrawalMoneyRela = Utils.findRequiredViewAsType(source, R.id.success_withdrawal_money_rela, "field 'successWithdrawalMoneyRela'", RelativeLayout.class);
    target.userShouldKnow = Utils.findRequiredViewAsType(source, R.id.user_should_know, "field 'userShouldKnow'", TextView.class);
    target.withdrawalBtn = Utils.findRequiredViewAsType(source, R.id.withdrawal_btn, "field 'withdrawalBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local so the field can be cleared before the views are released. A
    // second call finds null and throws IllegalStateException.
    CommissionMoneyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to the view tree, so the views can
    // be collected even if the activity object lives on. This list must match the constructor's
    // assignments one for one.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.allMoney = null;
    target.moneyNum = null;
    target.canApplyMoneyRela = null;
    target.applyMoneyNum = null;
    target.waitMoneyNum = null;
    target.waitPayMoneyRela = null;
    target.failureMoneyNum = null;
    target.failureMoneyRela = null;
    target.whitdrawalMoneyNum = null;
    target.canWithdrawalMoneyRela = null;
    target.waitReceiverGoodsMoneyNum = null;
    target.waitReceiverGoodsMoneyRela = null;
    target.comWithdrawalBtn = null;
    target.noSettlementMoneyNum = null;
    target.noSettlementMoneyRela = null;
    target.successWithdrawalMoneyRela = null;
    target.userShouldKnow = null;
    target.withdrawalBtn = null;
  }
}
