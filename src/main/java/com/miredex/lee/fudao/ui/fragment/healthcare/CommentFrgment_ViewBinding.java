/*
 * Connects the two bound fields of CommentFrgment to their views in the inflated layout and
 * releases them again. unbind clears the fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.miredex.lee.fudao.ui.fragment.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentFrgment_ViewBinding implements Unbinder {
  private CommentFrgment target;

  @UiThread
  public CommentFrgment_ViewBinding(CommentFrgment target, View source) {
    this.target = target;

    // Each lookup checks that a view with that id exists and has the field's type, naming the
    // field in the failure message.
    target.commentRecycler = Utils.findRequiredViewAsType(source, R.id.comment_recycler, "field 'commentRecycler'", RecyclerView.class);
    target.commentRefreshView = Utils.findRequiredViewAsType(source, R.id.comment_refresh_view, "field 'commentRefreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentRecycler = null;
    target.commentRefreshView = null;
  }
}
