/*
 * Looks up six views inside the given root view and stores them in the matching fields of a
 * CommentDialogFragment, then clears those fields on unbind. The constructor must run before the
 * fragment uses the fields. unbind works once: a second call finds the stored target already null
 * and throws.
 */
package com.miredex.lee.fudao.ui.fragment.studentshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class CommentDialogFragment_ViewBinding implements Unbinder {
  private CommentDialogFragment target;

  @UiThread
  public CommentDialogFragment_ViewBinding(CommentDialogFragment target, View source) {
    this.target = target;

    // Each lookup is required. Utils.findRequiredViewAsType throws if the id is not in the layout
    // or the view is not of the given class, and the quoted field name goes into the error
    // message.
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNum'", TextView.class);
    target.dismissDialog = Utils.findRequiredViewAsType(source, R.id.dismiss_dialog, "field 'dismissDialog'", ImageView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendTv'", TextView.class);
    target.editTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'editTv'", EditText.class);
    target.bottomRela = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomRela'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes a repeated unbind fail the check above.
    this.target = null;

    target.commentNum = null;
    target.dismissDialog = null;
    target.commentRecyclerView = null;
    target.sendTv = null;
    target.editTv = null;
    target.bottomRela = null;
  }
}
