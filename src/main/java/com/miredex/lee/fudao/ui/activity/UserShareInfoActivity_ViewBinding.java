/*
 * Fills UserShareInfoActivity's six view fields by looking each one up by id under a root view,
 * and nulls them on unbind. The one-argument constructor uses the window's decor view as the root.
 * Each lookup throws, naming the quoted field, when the id is missing or the view has another
 * type.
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

public class UserShareInfoActivity_ViewBinding implements Unbinder {
    private UserShareInfoActivity target;

    @UiThread
    public UserShareInfoActivity_ViewBinding(UserShareInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserShareInfoActivity_ViewBinding(UserShareInfoActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.userShareRecycler = Utils.findRequiredViewAsType(source, R.id.user_share_recycler, "field 'userShareRecycler'", RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserShareInfoActivity target = this.target;
        // The target is cleared before the fields, so any second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.share = null;
        target.rightTitle = null;
        target.userShareRecycler = null;
        target.refreshView = null;
    }
}
