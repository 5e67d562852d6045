/*
 * Wires the activity's annotated view fields to views found by id and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set. Each lookup is required, so a missing or wrongly typed view fails at once, naming the
 * field. unbind may run only once.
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

public class ConversationActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private ConversationActivity target;

    @UiThread
    public ConversationActivity_ViewBinding(ConversationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.conversationRecycler = Utils.findRequiredViewAsType(source, R.id.conversation_recycler, "field 'conversationRecycler'", RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any further unbind call throw.
        this.target = null;

        // Once these are nulled the activity must guard later access, as finishLoad does with
        // refreshView.
        target.back = null;
        target.title = null;
        target.share = null;
        target.rightTitle = null;
        target.conversationRecycler = null;
        target.refreshView = null;
    }
}
