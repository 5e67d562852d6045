/*
 * Connects the views of RecentlyConversationActivity's layout to its package-visible fields and
 * nulls them again on unbind. The constructor must run on the UI thread after the content view
 * exists. unbind may be called once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class RecentlyConversationActivity_ViewBinding implements Unbinder {
  private RecentlyConversationActivity target;

  @UiThread
  public RecentlyConversationActivity_ViewBinding(RecentlyConversationActivity target) {
    // Searches from the decor view, so lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentlyConversationActivity_ViewBinding(RecentlyConversationActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched view type raises IllegalStateException that names the field.
    // This includes share, which the layout must still provide.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.recentlyRecycler = Utils.findRequiredViewAsType(source, R.id.recently_recycler, "field 'recentlyRecycler'", RecyclerView.class);
    target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
    target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInputEt'", EditText.class);
    target.chooseConverRecycler = Utils.findRequiredViewAsType(source, R.id.choose_conver_recycler, "field 'chooseConverRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyConversationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail on the null check above.
    this.target = null;

    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.recentlyRecycler = null;
    target.searchImg = null;
    target.searchInputEt = null;
    target.chooseConverRecycler = null;
  }
}
