/*
 * Binds the five views of the invite-code list screen into InviteCodeListActivity's fields and
 * clears them on unbind. After unbind, refreshView is null, which is why the activity's request
 * callbacks check it before stopping the indicators.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InviteCodeListActivity_ViewBinding implements Unbinder {
  private InviteCodeListActivity target;

  /**
   * Looks up views in the window's decor view, so the activity's content view must be set first. A
   * missing id or a view of the wrong class throws.
   */
  @UiThread
  public InviteCodeListActivity_ViewBinding(InviteCodeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeListActivity_ViewBinding(InviteCodeListActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.inviteCodeRecycler = Utils.findRequiredViewAsType(source, R.id.invite_code_recycler, "field 'inviteCodeRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeListActivity target = this.target;
    // A null target means unbind already ran once, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.inviteCodeRecycler = null;
    target.refreshView = null;
  }
}
