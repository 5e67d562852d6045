/*
 * Finds the review screen's views by resource id under a root view and assigns them to the
 * activity's fields, covering the back button, title texts, product image, rating bar, comment
 * box, three image slots, submit button, character counter and layout containers. CommentActivity
 * reads these fields in initView, initListener and its click handler, so a missing id fails here,
 * inside the constructor, rather than later as a null field. unbind nulls every field and the
 * stored activity reference, so the binding no longer holds views or the activity. A second unbind
 * call throws.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.hedgehog.ratingbar.RatingBar;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Without an explicit root, the search starts at the window's decor view, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not under source or the view is not the requested class. The
    // quoted name appears only in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    // The rating bar is the hedgehog library's RatingBar, not the platform widget, so the layout
    // must use that class under this id.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    target.firstImg = Utils.findRequiredViewAsType(source, R.id.first_img, "field 'firstImg'", ImageView.class);
    target.secondImg = Utils.findRequiredViewAsType(source, R.id.second_img, "field 'secondImg'", ImageView.class);
    target.thridImg = Utils.findRequiredViewAsType(source, R.id.thrid_img, "field 'thridImg'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.editRela = Utils.findRequiredViewAsType(source, R.id.edit_rela, "field 'editRela'", RelativeLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.addPicLinear = Utils.findRequiredViewAsType(source, R.id.add_pic_linear, "field 'addPicLinear'", LinearLayout.class);
    target.imgLinear = Utils.findRequiredViewAsType(source, R.id.img_linear, "field 'imgLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the activity reference first means that any later unbind call hits the check above
    // and throws.
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.goodsImg = null;
    target.ratingBar = null;
    target.commentEt = null;
    target.firstImg = null;
    target.secondImg = null;
    target.thridImg = null;
    target.submit = null;
    target.textNum = null;
    target.editRela = null;
    target.top = null;
    target.addPicLinear = null;
    target.imgLinear = null;
  }
}
