/*
 * Drives ItemTouchHelper for a BaseQuickAdapter grid: positions are mapped past header views to
 * indexes in adapter.getData(), moves reorder that list, and the dragged item's on-screen bottom
 * edge is tracked on every draw. The flag inDeleteArea is set by onChildDraw, read by
 * getAnimationDuration, and consumed and reset by clearView when the drag ends. The DragListener
 * hears drag start and end, changes of delete state, and the data index to remove.
 */
package com.miredex.lee.fudao.utils;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 九宫格图片的拖动排序和拖到底部删除。拖动由长按时调用 ItemTouchHelper.startDrag 开始；
 * 加号格（数据为 "NinePicAdapter"）不能拖动，也不能被换位。
 * 拖动中的图片底边进入屏幕底部 DELETE_AREA_DP 高的删除区时算作要删除，松手即删除。
 */
public class MyItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private static final String ADD_ITEM = "NinePicAdapter";
    private static final int DELETE_AREA_DP = 50;
    private final BaseQuickAdapter adapter;
    private DragListener dragListener;
    /**
     * True while the dragged item's bottom is inside the delete area.
     */
    private boolean inDeleteArea;

    public MyItemDragAndSwipeCallback(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private int dataPosition(RecyclerView.ViewHolder viewHolder) {
        // Adapter positions count header views; subtracting them gives the index into getData().
        return viewHolder.getAdapterPosition() - adapter.getHeaderLayoutCount();
    }

    private boolean isAddItem(RecyclerView.ViewHolder viewHolder) {
        int pos = dataPosition(viewHolder);
        // Headers (negative index), footers or anything past the data, and the plus cell all count
        // as fixed.
        return pos < 0 || pos >= adapter.getData().size() || ADD_ITEM.equals(adapter.getData().get(pos));
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isAddItem(viewHolder)) {
            // Returning 0 means no movement is allowed, so ItemTouchHelper never picks up these
            // cells.
            return 0;
        }
        // Drag is allowed in all four directions for the grid; swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a fixed target keeps the plus cell in its slot.
        if (isAddItem(target)) {
            return false;
        }
        int from = dataPosition(source);
        int to = dataPosition(target);
        List data = adapter.getData();
        // Adjacent swaps shift the item one step at a time: moving index 0 to 2 in [A,B,C] gives
        // [B,A,C], then [B,C,A], the same as a remove and insert.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // notifyItemMoved takes adapter positions, headers included, so the raw positions are
        // passed here.
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is reported here; clearView reports the end.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // 松手后的回位动画不改变删除状态
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive) {
            return;
        }
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        // Screen y of the item's bottom is the RecyclerView top on screen plus the view's bottom
        // inside it plus the drag offset. Example: top 200, bottom 1500, dY 80 give 1780; on a
        // 1920px screen with 50dp = 150px, deleteTop is 1770, so the item is in the area.
        float itemBottom = location[1] + viewHolder.itemView.getBottom() + dY;
        int deleteTop = SizeUtils.getScreenHeight(recyclerView.getContext())
                - SizeUtils.dp2px(recyclerView.getContext(), DELETE_AREA_DP);
        boolean inArea = itemBottom >= deleteTop;
        // The listener is told only when the state flips, not on every frame.
        if (inArea != inDeleteArea) {
            inDeleteArea = inArea;
            if (dragListener != null) {
                dragListener.deleteState(inArea);
            }
        }
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // 要删除的图片不做回位动画
        return inDeleteArea ? 0 : super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The flag is read and reset before the callbacks so the next drag starts outside the
        // area; dataPosition is taken now, after any moves, so it gives the item's current index.
        boolean delete = inDeleteArea;
        inDeleteArea = false;
        if (dragListener != null) {
            dragListener.dragState(false);
            if (delete) {
                dragListener.deleteState(false);
                dragListener.deletePosition(dataPosition(viewHolder));
            }
        }
    }

    public interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);

        void deletePosition(int pos);
    }
}
