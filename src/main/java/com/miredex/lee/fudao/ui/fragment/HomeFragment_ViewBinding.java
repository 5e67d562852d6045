/*
 * Binds a HomeFragment's recycler, refresh layout, title texts and image views from its inflated
 * layout by id, and releases them in unbind(). Between the constructor and unbind() these fields
 * point at views of that one layout; afterwards they are null.
 */
package com.miredex.lee.fudao.ui.fragment;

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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Lookups run in the order written. The first id that is missing, or that is not of the
    // requested type, stops the constructor with an exception, and the fields assigned before it
    // stay set.
    target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'homeRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.newMsgIv = Utils.findRequiredViewAsType(source, R.id.new_msg_iv, "field 'newMsgIv'", ImageView.class);
    target.msgNumIv = Utils.findRequiredViewAsType(source, R.id.msg_num_iv, "field 'msgNumIv'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.ivCustomServiceH = Utils.findRequiredViewAsType(source, R.id.ivCustomServiceH, "field 'ivCustomServiceH'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled before the fields, so calling unbind() twice throws instead of repeating
    // the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released with the layout even if the fragment
    // object lives on.
    target.homeRecycler = null;
    target.refreshView = null;
    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.newMsgIv = null;
    target.msgNumIv = null;
    target.share = null;
    target.ivCustomServiceH = null;
  }
}
