/*
 * Looks up the activity's header views and its three RelativeLayout rows by resource id and
 * assigns them to the activity's fields, then clears those fields again in unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches
 * whatever root view it is given. A binding can be unbound only once.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  @UiThread
  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    // Uses the decor view as the search root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupManagerActivity_ViewBinding(GroupManagerActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated class, or construction fails with an error that
    // names the field in quotes.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.groupOwnerChangeRela = Utils.findRequiredViewAsType(source, R.id.group_owner_change_rela, "field 'groupOwnerChangeRela'", RelativeLayout.class);
    target.groupManagerRela = Utils.findRequiredViewAsType(source, R.id.group_manager_rela, "field 'groupManagerRela'", RelativeLayout.class);
    target.groupBannedRela = Utils.findRequiredViewAsType(source, R.id.group_banned_rela, "field 'groupBannedRela'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagerActivity target = this.target;
    // The first unbind nulls the target, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references, so code that runs after unbind must
    // not touch them.
    target.back = null;
    target.title = null;
    target.share = null;
    target.rightTitle = null;
    target.groupOwnerChangeRela = null;
    target.groupManagerRela = null;
    target.groupBannedRela = null;
  }
}
