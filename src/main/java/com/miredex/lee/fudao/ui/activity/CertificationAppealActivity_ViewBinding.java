/*
 * Binds the appeal screen's header, its three text inputs, the four reason radio buttons with
 * their group and the next button to CertificationAppealActivity's fields. The constructor looks
 * each view up by id under a root view and assigns it, and unbind later nulls those same fields.
 * Binding must come after the layout is set, since a missing view throws, and unbind can run only
 * once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class CertificationAppealActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set on construction and nulled on the first unbind.
   */
  private CertificationAppealActivity target;

  /**
   * Searches from the window's decor view, so the whole activity layout is in scope for the
   * lookups.
   */
  @UiThread
  public CertificationAppealActivity_ViewBinding(CertificationAppealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any id is missing under source, or its view is not the stated class, findRequiredViewAsType
   * throws IllegalStateException naming the quoted field. The four radio buttons are looked up
   * even though the activity reads the choice only through the group.
   */
  @UiThread
  public CertificationAppealActivity_ViewBinding(CertificationAppealActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.etAppealName = Utils.findRequiredViewAsType(source, R.id.etAppealName, "field 'etAppealName'", EditText.class);
    target.etAppealIdCodeNo = Utils.findRequiredViewAsType(source, R.id.etAppealIdCodeNo, "field 'etAppealIdCodeNo'", EditText.class);
    target.etAppealPhone = Utils.findRequiredViewAsType(source, R.id.etAppealPhone, "field 'etAppealPhone'", EditText.class);
    target.rbCertificationAut1 = Utils.findRequiredViewAsType(source, R.id.rbCertificationAut1, "field 'rbCertificationAut1'", RadioButton.class);
    target.rbCertificationAut2 = Utils.findRequiredViewAsType(source, R.id.rbCertificationAut2, "field 'rbCertificationAut2'", RadioButton.class);
    target.rbCertificationAut3 = Utils.findRequiredViewAsType(source, R.id.rbCertificationAut3, "field 'rbCertificationAut3'", RadioButton.class);
    target.rbCertificationAut4 = Utils.findRequiredViewAsType(source, R.id.rbCertificationAut4, "field 'rbCertificationAut4'", RadioButton.class);
    target.rgCertificationAut = Utils.findRequiredViewAsType(source, R.id.rgCertificationAut, "field 'rgCertificationAut'", RadioGroup.class);
    target.butAppealNext = Utils.findRequiredViewAsType(source, R.id.butAppealNext, "field 'butAppealNext'", Button.class);
  }

  /**
   * Nulling this.target first makes any later call fail on the check. Every field set in the
   * constructor is then cleared, so the activity drops these view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    CertificationAppealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.etAppealName = null;
    target.etAppealIdCodeNo = null;
    target.etAppealPhone = null;
    target.rbCertificationAut1 = null;
    target.rbCertificationAut2 = null;
    target.rbCertificationAut3 = null;
    target.rbCertificationAut4 = null;
    target.rgCertificationAut = null;
    target.butAppealNext = null;
  }
}
