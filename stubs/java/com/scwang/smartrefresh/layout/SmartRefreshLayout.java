// Replacement of SmartRefreshLayout 1.x (not served), written for this app: a layout around one content view. Pulling
// the content down at its top starts a refresh, pulling it up at its bottom loads more; autoRefresh starts a refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance = DensityUtil.dp2px(60);

    private boolean enableRefresh = true;
    /** Null until set: then a load-more listener switches loading more on. */
    private Boolean enableLoadMore;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private float lastY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int dragging;
    private float offset;

    private final Runnable notifyRefresh = new Runnable() {
        @Override
        public void run() {
            if (refreshListener != null) {
                refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The view whose scroll position decides whether a pull may start: the first scrolling view inside. */
    private View scrollTarget() {
        if (getChildCount() == 0) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(getChildAt(0));
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return getChildAt(0);
    }

    private boolean isLoadMoreEnabled() {
        return enableLoadMore != null ? enableLoadMore : loadMoreListener != null;
    }

    /** Decides from a move of dy whether a pull starts. */
    private boolean tryStartDrag(float dy) {
        View target = scrollTarget();
        if (target == null || refreshing || loading) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && !target.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < -touchSlop && isLoadMoreEnabled() && !target.canScrollVertically(1)
                && (enableLoadMoreWhenContentNotFull || target.canScrollVertically(-1))) {
            dragging = -1;
        }
        return dragging != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = 0;
            offset = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0 && tryStartDrag(ev.getY() - lastY)) {
            lastY = ev.getY();
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    if (tryStartDrag(ev.getY() - lastY)) {
                        lastY = ev.getY();
                    }
                    return true;
                }
                // The content follows the finger at half speed, only in the pull's direction.
                float dy = (ev.getY() - lastY) / 2;
                offset = dragging > 0 ? Math.max(0, dy) : Math.min(0, dy);
                // Only child 0 is treated as the content and moved, whereas the library takes up
                // to three children as header, content and footer.
                getChildAt(0).setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    boolean triggered = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= triggerDistance;
                    int direction = dragging;
                    dragging = 0;
                    // The content springs back as the finger lifts, even when a refresh or load
                    // starts, and no header or footer is shown; the library keeps its header or
                    // footer open until finishRefresh or finishLoadMore.
                    getChildAt(0).animate().translationY(0).start();
                    if (triggered && direction > 0) {
                        refreshing = true;
                        notifyRefresh.run();
                    } else if (triggered) {
                        loading = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore(this);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Starts a refresh with no header animation and calls the listener on a later main-thread
     * turn; the library's autoRefresh first animates its header open.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        handler.post(notifyRefresh);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only clears the flag, since nothing is left open to close, unlike the library, which
        // animates its header shut.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }
}
