/*
 * Looks up fourteen views by id in a source view and stores each into the matching field of
 * ChangeBindTeleActivity, including the five code slots and the custom Keyboard; unbind nulls them
 * again and may run only once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.Keyboard;

public class ChangeBindTeleActivity_ViewBinding implements Unbinder {
  private ChangeBindTeleActivity target;

  @UiThread
  public ChangeBindTeleActivity_ViewBinding(ChangeBindTeleActivity target) {
    // Searches the whole window from its decor view, so the activity's layout must already be set
    // for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBindTeleActivity_ViewBinding(ChangeBindTeleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted text only
    // names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    // The view with id tele is stored in the field userTele, so the id and field names differ.
    target.userTele = Utils.findRequiredViewAsType(source, R.id.tele, "field 'userTele'", TextView.class);
    target.getAuthCode = Utils.findRequiredViewAsType(source, R.id.get_auth_code, "field 'getAuthCode'", TextView.class);
    target.linearCode = Utils.findRequiredViewAsType(source, R.id.linear_code, "field 'linearCode'", RelativeLayout.class);
    target.firstCode = Utils.findRequiredViewAsType(source, R.id.first_code, "field 'firstCode'", TextView.class);
    target.secondCode = Utils.findRequiredViewAsType(source, R.id.second_code, "field 'secondCode'", TextView.class);
    target.thirdCode = Utils.findRequiredViewAsType(source, R.id.third_code, "field 'thirdCode'", TextView.class);
    target.fourCode = Utils.findRequiredViewAsType(source, R.id.four_code, "field 'fourCode'", TextView.class);
    target.fiveCode = Utils.findRequiredViewAsType(source, R.id.five_code, "field 'fiveCode'", TextView.class);
    target.inputCodeLinear = Utils.findRequiredViewAsType(source, R.id.input_code_linear, "field 'inputCodeLinear'", LinearLayout.class);
    target.cantGetCode = Utils.findRequiredViewAsType(source, R.id.cant_get_code, "field 'cantGetCode'", TextView.class);
    // The view must be the app's own Keyboard class, since the activity sets its keys and click
    // listener.
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", Keyboard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindTeleActivity target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.userTele = null;
    target.getAuthCode = null;
    target.linearCode = null;
    target.firstCode = null;
    target.secondCode = null;
    target.thirdCode = null;
    target.fourCode = null;
    target.fiveCode = null;
    target.inputCodeLinear = null;
    target.cantGetCode = null;
    target.keyboard = null;
  }
}
