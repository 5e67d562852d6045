/*
 * Binds the post detail screen's views the same way. The constructor looks up seven views by ID in
 * the root view, casts each to its field type and assigns it to the activity. unbind nulls those
 * fields and drops the activity, and it throws if called a second time.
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
import com.miredex.lee.fudao.ui.view.CommentInput;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostDetailActivity_ViewBinding implements Unbinder {
    private PostDetailActivity target;

    @UiThread
    public PostDetailActivity_ViewBinding(PostDetailActivity target) {
        // Searches the window's decor view when no root view is given, so the layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostDetailActivity_ViewBinding(PostDetailActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.replyRecycler = Utils.findRequiredViewAsType(source, R.id.reply_recycler, "field 'replyRecycler'", RecyclerView.class);
        target.replyRefresh = Utils.findRequiredViewAsType(source, R.id.reply_refresh, "field 'replyRefresh'", SmartRefreshLayout.class);
        // CommentInput is a custom view type, so the cast checks against that class rather than a
        // platform widget.
        target.inputPanel = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'inputPanel'", CommentInput.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostDetailActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.share = null;
        target.rightTitle = null;
        target.replyRecycler = null;
        target.replyRefresh = null;
        // Clears the same seven fields the constructor assigned, so the two lists must stay in
        // step.
        target.inputPanel = null;
    }
}
