/*
 * Looks up sixteen views by id in a source view, stores each into the matching field of
 * CertificationTwoActivity, and sets those fields back to null on unbind. The constructor must run
 * before the fields are used, and unbind may run only once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CertificationTwoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity; it is null once unbind has run, which marks the
   * bindings as cleared.
   */
  private CertificationTwoActivity target;

  @UiThread
  public CertificationTwoActivity_ViewBinding(CertificationTwoActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; the activity's content must already be set or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationTwoActivity_ViewBinding(CertificationTwoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field text only labels that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.etIdCardNo, "field 'etIdCardNo'", MaterialEditText.class);
    target.tvIdCardType = Utils.findRequiredViewAsType(source, R.id.tvIdCardType, "field 'tvIdCardType'", TextView.class);
    target.lyIdCardType = Utils.findRequiredViewAsType(source, R.id.lyIdCardType, "field 'lyIdCardType'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", MaterialEditText.class);
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cbProtocol, "field 'cbProtocol'", CheckBox.class);
    target.butCertificationNext = Utils.findRequiredViewAsType(source, R.id.butCertificationNext, "field 'butCertificationNext'", Button.class);
    target.tvCertificationTwoError = Utils.findRequiredViewAsType(source, R.id.tvCertificationTwoError, "field 'tvCertificationTwoError'", TextView.class);
    target.tvGotoProtocol = Utils.findRequiredViewAsType(source, R.id.tvGotoProtocol, "field 'tvGotoProtocol'", TextView.class);
    target.tvSussIdCardNo = Utils.findRequiredViewAsType(source, R.id.tvSussIdCardNo, "field 'tvSussIdCardNo'", TextView.class);
    target.lyIdCardNo = Utils.findRequiredViewAsType(source, R.id.lyIdCardNo, "field 'lyIdCardNo'", LinearLayout.class);
    target.tvSussPhone = Utils.findRequiredViewAsType(source, R.id.tvSussPhone, "field 'tvSussPhone'", TextView.class);
    target.lyPhone = Utils.findRequiredViewAsType(source, R.id.lyPhone, "field 'lyPhone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationTwoActivity target = this.target;
    // A second call to unbind throws here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so they are not held after
    // unbind.
    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.etIdCardNo = null;
    target.tvIdCardType = null;
    target.lyIdCardType = null;
    target.etPhone = null;
    target.cbProtocol = null;
    target.butCertificationNext = null;
    target.tvCertificationTwoError = null;
    target.tvGotoProtocol = null;
    target.tvSussIdCardNo = null;
    target.lyIdCardNo = null;
    target.tvSussPhone = null;
    target.lyPhone = null;
  }
}
