/*
 * Binds the video detail screen's views onto StudentShareDetailActivity: the title bar, the video
 * list and its refresh layout, and a bottom comment area with its own list, refresh layout, input
 * box and send button. The one-argument constructor searches from the window's decor view. Each
 * lookup finds a view by id and casts it to the class given, and the quoted field name is used in
 * the error when the view is missing.
 */
package com.miredex.lee.fudao.ui.activity;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudentShareDetailActivity_ViewBinding implements Unbinder {
  private StudentShareDetailActivity target;

  @UiThread
  public StudentShareDetailActivity_ViewBinding(StudentShareDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentShareDetailActivity_ViewBinding(StudentShareDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    // Field names differ from ids here: bottomRela uses R.id.bottom, and sendTv below uses
    // R.id.send.
    target.bottomRela = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomRela'", RelativeLayout.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNum'", TextView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.commentRefreshView = Utils.findRequiredViewAsType(source, R.id.comment_refresh_view, "field 'commentRefreshView'", SmartRefreshLayout.class);
    target.dismissDialog = Utils.findRequiredViewAsType(source, R.id.dismiss_dialog, "field 'dismissDialog'", ImageView.class);
    target.editTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'editTv'", EditText.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentShareDetailActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; a binding added above needs a matching
    // line here.
    target.titleBar = null;
    target.back = null;
    target.share = null;
    target.recycler = null;
    target.refreshView = null;
    target.bottomRela = null;
    target.commentNum = null;
    target.commentRecyclerView = null;
    target.commentRefreshView = null;
    target.dismissDialog = null;
    target.editTv = null;
    target.sendTv = null;
  }
}
