/*
 * Connects the payment screen's widgets to PayActivity: the constructor looks up each id under a
 * root view and assigns it to the matching field, and unbind clears all of them. The screen's
 * groups for WeChat, Alipay, balance, bank card and Alipay Huabei each come as a clickable row
 * container plus icon, label or selected-marker views. The fields must exist with these exact
 * names and widget types in PayActivity, because the assignments here refer to them directly.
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

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as already cleared.
   */
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup passes the field description only for the error message raised when the id is
    // missing or the view has a different type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderAmout = Utils.findRequiredViewAsType(source, R.id.order_amout, "field 'orderAmout'", TextView.class);
    target.wechatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'wechatPay'", ImageView.class);
    target.wechatPayTxt = Utils.findRequiredViewAsType(source, R.id.wechat_pay_txt, "field 'wechatPayTxt'", TextView.class);
    target.selectedWechat = Utils.findRequiredViewAsType(source, R.id.selected_wechat, "field 'selectedWechat'", ImageView.class);
    target.aliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'aliPay'", ImageView.class);
    target.alipayTxt = Utils.findRequiredViewAsType(source, R.id.alipay_txt, "field 'alipayTxt'", TextView.class);
    target.selectedAli = Utils.findRequiredViewAsType(source, R.id.selected_ali, "field 'selectedAli'", ImageView.class);
    target.yuePay = Utils.findRequiredViewAsType(source, R.id.yue_pay, "field 'yuePay'", ImageView.class);
    target.yuePayTxt = Utils.findRequiredViewAsType(source, R.id.yue_pay_txt, "field 'yuePayTxt'", TextView.class);
    target.selectedYue = Utils.findRequiredViewAsType(source, R.id.selected_yue, "field 'selectedYue'", ImageView.class);
    target.deter = Utils.findRequiredViewAsType(source, R.id.deter, "field 'deter'", TextView.class);
    // The RelativeLayout rows are the containers around each payment method's icon, text and
    // selected marker.
    target.wechatPayRela = Utils.findRequiredViewAsType(source, R.id.wechat_pay_rela, "field 'wechatPayRela'", RelativeLayout.class);
    target.aliPayRela = Utils.findRequiredViewAsType(source, R.id.ali_pay_rela, "field 'aliPayRela'", RelativeLayout.class);
    target.yuePayRela = Utils.findRequiredViewAsType(source, R.id.yue_pay_rela, "field 'yuePayRela'", RelativeLayout.class);
    target.bankPay = Utils.findRequiredViewAsType(source, R.id.bank_pay, "field 'bankPay'", ImageView.class);
    target.bankPayTxt = Utils.findRequiredViewAsType(source, R.id.bank_pay_txt, "field 'bankPayTxt'", TextView.class);
    target.selectedBank = Utils.findRequiredViewAsType(source, R.id.selected_bank, "field 'selectedBank'", ImageView.class);
    target.bankPayRela = Utils.findRequiredViewAsType(source, R.id.bank_pay_rela, "field 'bankPayRela'", RelativeLayout.class);
    // The Huabei group binds only a row and a selected marker, with no separate icon or label
    // fields.
    target.aliHuaBeiRela = Utils.findRequiredViewAsType(source, R.id.ali_huabei_rela, "field 'aliHuaBeiRela'", RelativeLayout.class);
    target.selectedAliHuaBei = Utils.findRequiredViewAsType(source, R.id.selected_ali_huabei, "field 'selectedAliHuaBei'", ImageView.class);
    // The field name stageTv and the id stage_txt differ, so renaming either one means changing
    // this line to keep them paired.
    target.stageTv = Utils.findRequiredViewAsType(source, R.id.stage_txt, "field 'stageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // Guards against a second unbind; target was cleared on the first call, so reaching here again
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a new @BindView field needs a
    // line in both places.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.orderId = null;
    target.orderAmout = null;
    target.wechatPay = null;
    target.wechatPayTxt = null;
    target.selectedWechat = null;
    target.aliPay = null;
    target.alipayTxt = null;
    target.selectedAli = null;
    target.yuePay = null;
    target.yuePayTxt = null;
    target.selectedYue = null;
    target.deter = null;
    target.wechatPayRela = null;
    target.aliPayRela = null;
    target.yuePayRela = null;
    target.bankPay = null;
    target.bankPayTxt = null;
    target.selectedBank = null;
    target.bankPayRela = null;
    target.aliHuaBeiRela = null;
    target.selectedAliHuaBei = null;
    target.stageTv = null;
  }
}
