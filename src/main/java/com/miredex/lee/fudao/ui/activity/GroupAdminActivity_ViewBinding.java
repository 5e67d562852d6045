/*
 * Binds the admin screen's annotated views by id into the activity's fields and nulls them again
 * in unbind. The single-argument constructor searches the window's decor view, so it needs the
 * layout to be set already. A missing id or a view of the wrong type makes the lookup throw an
 * exception that names the field.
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

public class GroupAdminActivity_ViewBinding implements Unbinder {
    private GroupAdminActivity target;

    @UiThread
    public GroupAdminActivity_ViewBinding(GroupAdminActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupAdminActivity_ViewBinding(GroupAdminActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.adminRecycler = Utils.findRequiredViewAsType(source, R.id.admin_recycler, "field 'adminRecycler'", RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupAdminActivity target = this.target;
        // Guards against a repeated unbind, which would otherwise clear fields a second time after
        // target was dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.share = null;
        target.rightTitle = null;
        target.adminRecycler = null;
        target.refreshView = null;
    }
}
