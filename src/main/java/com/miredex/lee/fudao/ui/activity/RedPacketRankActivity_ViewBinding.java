/*
 * Binds the red packet ranking screen's views from a root view into the activity's fields and
 * nulls them again on unbind. A second unbind throws, because the stored activity reference is
 * cleared first.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RedPacketRankActivity_ViewBinding implements Unbinder {
  private RedPacketRankActivity target;

  @UiThread
  public RedPacketRankActivity_ViewBinding(RedPacketRankActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketRankActivity_ViewBinding(RedPacketRankActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class, naming the field in the
    // message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.redpacketRankRecycler = Utils.findRequiredViewAsType(source, R.id.redpacket_rank_recycler, "field 'redpacketRankRecycler'", RecyclerView.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", RelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above catches a repeated call. Once refreshView
    // is null, the activity's finishLoad skips the spinner for late responses.
    this.target = null;

    target.back = null;
    target.title = null;
    target.titleBar = null;
    target.redpacketRankRecycler = null;
    target.headerBar = null;
    target.refreshView = null;
  }
}
