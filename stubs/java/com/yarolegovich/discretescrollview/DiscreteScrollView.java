// Replacement of DiscreteScrollView (not served), written for this app: a horizontal list that snaps one item to its
// centre, transforms items by their distance from it and reports scrolling and each new centred item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is always horizontal, on a LinearLayoutManager snapped by a PagerSnapHelper;
        // the library lays items out with its own layout manager and also offers a vertical
        // orientation.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
                notifyScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyIfItemChanged();
                }
            }
        });
    }

    /**
     * Only a ScaleTransformer is taken here; the library accepts any
     * DiscreteScrollItemTransformer.
     */
    public void setItemTransformer(ScaleTransformer transformer) {
        this.itemTransformer = transformer;
    }

    public void addScrollListener(ScrollListener<?> scrollListener) {
        scrollListeners.add(scrollListener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> onItemChangedListener) {
        itemChangedListeners.add(onItemChangedListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Side padding as wide as the gap beside a centred item lets the first and last items reach the centre.
            int padding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (padding != getPaddingLeft()) {
                int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                scrollToPosition(first);
                super.onLayout(changed, l, t, r, b);
            }
        }
        transformItems();
        notifyIfItemChanged();
    }

    /** Distance of a child's centre from this view's centre, in item widths. */
    private float offsetOf(View child) {
        float center = getWidth() / 2f;
        float childCenter = (child.getLeft() + child.getRight()) / 2f;
        return child.getWidth() == 0 ? 0 : Math.max(-1f, Math.min(1f, (childCenter - center) / child.getWidth()));
    }

    private View centerChild() {
        View closest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (closest == null || Math.abs(offsetOf(child)) < Math.abs(offsetOf(closest))) {
                closest = child;
            }
        }
        return closest;
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            itemTransformer.transformItem(getChildAt(i), offsetOf(getChildAt(i)));
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyScroll() {
        View current = centerChild();
        if (current == null) {
            return;
        }
        float offset = offsetOf(current);
        int position = getChildAdapterPosition(current);
        int newPosition = offset < 0 ? position + 1 : position - 1;
        for (ScrollListener listener : scrollListeners) {
            listener.onScroll(-offset, position, newPosition, getChildViewHolder(current), findViewHolderForAdapterPosition(newPosition));
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyIfItemChanged() {
        View current = centerChild();
        int position = current == null ? NO_POSITION : getChildAdapterPosition(current);
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        for (OnItemChangedListener listener : itemChangedListeners) {
            listener.onCurrentItemChanged(getChildViewHolder(current), position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
