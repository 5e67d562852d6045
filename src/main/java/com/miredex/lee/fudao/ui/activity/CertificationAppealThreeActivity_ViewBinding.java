/*
 * Connects CertificationAppealThreeActivity's view fields to the views in its layout, and later
 * releases them. The constructor looks up each view by resource id under a root view and assigns
 * it to the matching activity field. unbind clears the stored activity and then sets each of those
 * fields back to null. The binding must be created after the activity's layout is in place, and
 * unbind can succeed only once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class CertificationAppealThreeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value marks the bindings as
   * already cleared.
   */
  private CertificationAppealThreeActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the
   * activity's whole view tree.
   */
  @UiThread
  public CertificationAppealThreeActivity_ViewBinding(CertificationAppealThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent under source or the view is not of the stated class,
   * and the quoted field name is what that error message reports.
   */
  @UiThread
  public CertificationAppealThreeActivity_ViewBinding(CertificationAppealThreeActivity target,
      View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.tvAppealName = Utils.findRequiredViewAsType(source, R.id.tvAppealName, "field 'tvAppealName'", TextView.class);
    target.tvAppealIdCodeNo = Utils.findRequiredViewAsType(source, R.id.tvAppealIdCodeNo, "field 'tvAppealIdCodeNo'", TextView.class);
    target.etAppealBark = Utils.findRequiredViewAsType(source, R.id.etAppealBark, "field 'etAppealBark'", EditText.class);
    target.tvAppealBarkType = Utils.findRequiredViewAsType(source, R.id.tvAppealBarkType, "field 'tvAppealBarkType'", TextView.class);
    target.etAppealBarkPhone = Utils.findRequiredViewAsType(source, R.id.etAppealBarkPhone, "field 'etAppealBarkPhone'", EditText.class);
    target.cbAppealProtocol = Utils.findRequiredViewAsType(source, R.id.cbAppealProtocol, "field 'cbAppealProtocol'", CheckBox.class);
    target.tvGotoAppealProtocol = Utils.findRequiredViewAsType(source, R.id.tvGotoAppealProtocol, "field 'tvGotoAppealProtocol'", TextView.class);
    target.tvAppealError = Utils.findRequiredViewAsType(source, R.id.tvAppealError, "field 'tvAppealError'", TextView.class);
    target.butAppealNext = Utils.findRequiredViewAsType(source, R.id.butAppealNext, "field 'butAppealNext'", Button.class);
    target.rlAppealBarkType = Utils.findRequiredViewAsType(source, R.id.rlAppealBarkType, "field 'rlAppealBarkType'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CertificationAppealThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a second call hit the null check and throw,
    // instead of running twice.
    this.target = null;

    // Nulling the fields stops the activity from holding view references after unbinding.
    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.tvAppealName = null;
    target.tvAppealIdCodeNo = null;
    target.etAppealBark = null;
    target.tvAppealBarkType = null;
    target.etAppealBarkPhone = null;
    target.cbAppealProtocol = null;
    target.tvGotoAppealProtocol = null;
    target.tvAppealError = null;
    target.butAppealNext = null;
    target.rlAppealBarkType = null;
  }
}
