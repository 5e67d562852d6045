/*
 * Binds the certification screen's header, name and ID-number inputs, next button, error tips,
 * success labels and their containers to CertificationActivity's fields, and clears them again.
 * The constructor finds each view by id under a root view and stores it in the matching activity
 * field; unbind nulls the same fields. It must be built after the activity's layout is set,
 * because every lookup is required, and unbind may run only once.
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
import com.rengwuxian.materialedittext.MaterialEditText;

public class CertificationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; the constructor sets it and unbind nulls it, which is how a second unbind
   * is detected.
   */
  private CertificationActivity target;

  /**
   * Searches from the window's decor view, so any view in the activity's content can be found by
   * id.
   */
  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: ButterKnife's findRequiredViewAsType throws IllegalStateException
   * naming the quoted field if the id is missing under source or the view has another class. A
   * layout without one of these ids therefore fails here, not later on a null field.
   */
  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.etRealName, "field 'etRealName'", MaterialEditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.etIdCardNo, "field 'etIdCardNo'", MaterialEditText.class);
    target.butCertificationNext = Utils.findRequiredViewAsType(source, R.id.butCertificationNext, "field 'butCertificationNext'", Button.class);
    target.tvTipsError = Utils.findRequiredViewAsType(source, R.id.tvTipsError, "field 'tvTipsError'", TextView.class);
    target.tvTipsError2 = Utils.findRequiredViewAsType(source, R.id.tvTipsError2, "field 'tvTipsError2'", TextView.class);
    target.tvSussRealName = Utils.findRequiredViewAsType(source, R.id.tvSussRealName, "field 'tvSussRealName'", TextView.class);
    target.lyRealName = Utils.findRequiredViewAsType(source, R.id.lyRealName, "field 'lyRealName'", LinearLayout.class);
    target.rlIdCardNo = Utils.findRequiredViewAsType(source, R.id.rlIdCardNo, "field 'rlIdCardNo'", RelativeLayout.class);
    target.tvSussIdCardNo = Utils.findRequiredViewAsType(source, R.id.tvSussIdCardNo, "field 'tvSussIdCardNo'", TextView.class);
    target.lyIdCardNo = Utils.findRequiredViewAsType(source, R.id.lyIdCardNo, "field 'lyIdCardNo'", LinearLayout.class);
  }

  /**
   * this.target is cleared before the fields, so a second call hits the check and throws instead
   * of repeating; afterwards the activity keeps no references to these views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.etRealName = null;
    target.etIdCardNo = null;
    target.butCertificationNext = null;
    target.tvTipsError = null;
    target.tvTipsError2 = null;
    target.tvSussRealName = null;
    target.lyRealName = null;
    target.rlIdCardNo = null;
    target.tvSussIdCardNo = null;
    target.lyIdCardNo = null;
  }
}
