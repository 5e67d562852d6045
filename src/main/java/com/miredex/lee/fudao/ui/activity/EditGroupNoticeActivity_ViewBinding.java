/*
 * Connects EditGroupNoticeActivity's view fields to the views in its layout and later clears them.
 * A constructor looks up each field's view by id under a root view. unbind nulls every field,
 * once, so the activity no longer holds the views.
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

public class EditGroupNoticeActivity_ViewBinding implements Unbinder {
  private EditGroupNoticeActivity target;

  @UiThread
  public EditGroupNoticeActivity_ViewBinding(EditGroupNoticeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupNoticeActivity_ViewBinding(EditGroupNoticeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type; it does not leave the field null.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.editTime = Utils.findRequiredViewAsType(source, R.id.edit_time, "field 'editTime'", TextView.class);
    target.lastUserInfo = Utils.findRequiredViewAsType(source, R.id.last_user_info, "field 'lastUserInfo'", RelativeLayout.class);
    target.noticeText = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'noticeText'", EditText.class);
  }

  /**
   * Marked CallSuper, so any override must still call this to clear the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditGroupNoticeActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.headImg = null;
    target.name = null;
    target.editTime = null;
    target.lastUserInfo = null;
    target.noticeText = null;
  }
}
