/*
 * Butter Knife view binding for CommentReplyActivity. The constructors look up each of the seven
 * annotated views by id under a root view and assign them to the activity's fields, and unbind
 * sets those fields back to null.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.CommentInput;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentReplyActivity_ViewBinding implements Unbinder {
  private CommentReplyActivity target;

  @UiThread
  public CommentReplyActivity_ViewBinding(CommentReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentReplyActivity_ViewBinding(CommentReplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // quoted field name is part of that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.commentReplyRecycler = Utils.findRequiredViewAsType(source, R.id.comment_reply_recycler, "field 'commentReplyRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    target.inputPanel = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'inputPanel'", CommentInput.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws IllegalStateException instead of clearing
    // the fields again.
    CommentReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.commentReplyRecycler = null;
    target.refreshView = null;
    target.inputPanel = null;
  }
}
