/*
 * Connects the detail screen's ten @BindView fields to views looked up under a root view, and
 * nulls them in unbind. Each lookup needs the id to be present with the given view type. The
 * quoted field name only appears in the error raised when one is not.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ManagerAwardDetailActivity_ViewBinding implements Unbinder {
  private ManagerAwardDetailActivity target;

  @UiThread
  public ManagerAwardDetailActivity_ViewBinding(ManagerAwardDetailActivity target) {
    // Uses the window's decor view as the root. It only holds these ids after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerAwardDetailActivity_ViewBinding(ManagerAwardDetailActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.downArrow = Utils.findRequiredViewAsType(source, R.id.down_arrow, "field 'downArrow'", ImageView.class);
    target.awardPrice = Utils.findRequiredViewAsType(source, R.id.award_price, "field 'awardPrice'", TextView.class);
    target.dateAward = Utils.findRequiredViewAsType(source, R.id.date_award, "field 'dateAward'", TextView.class);
    target.expandRela = Utils.findRequiredViewAsType(source, R.id.expand_rela, "field 'expandRela'", RelativeLayout.class);
    target.detailRecycler = Utils.findRequiredViewAsType(source, R.id.detail_recycler, "field 'detailRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAwardDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field is what makes the activity's refreshView and awardPrice null checks
    // apply to responses that arrive after unbinding.
    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.downArrow = null;
    target.awardPrice = null;
    target.dateAward = null;
    target.expandRela = null;
    target.detailRecycler = null;
    target.refreshView = null;
  }
}
