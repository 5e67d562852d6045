/*
 * Looks up the image and the linear layout of DirectoryFragment by id and type when the fragment
 * binds its root, and clears both fields on unbind.
 */
package com.miredex.lee.fudao.ui.fragment.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class DirectoryFragment_ViewBinding implements Unbinder {
  private DirectoryFragment target;

  @UiThread
  public DirectoryFragment_ViewBinding(DirectoryFragment target, View source) {
    this.target = target;

    target.directoryImg = Utils.findRequiredViewAsType(source, R.id.directory_img, "field 'directoryImg'", ImageView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryFragment target = this.target;
    // A second unbind finds the target already dropped and fails with IllegalStateException
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directoryImg = null;
    target.mLinearLayout = null;
  }
}
