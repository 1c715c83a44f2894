/*
 * Keeps a one-row list centred on an item and reports which item that is. The first layout with
 * items measures item 0 and pads both ends by half the leftover space, so the first and last items
 * can reach the middle. It then scrolls the position given to attach into place. The
 * LinearSnapHelper settles each scroll on the child nearest the middle and also names that child,
 * which dispatchSelected stores and reports. Every layout and scroll step reruns the item
 * transformer with each visible child's offset from the middle.
 */
package com.talvetra.camerax.gui.view.effect;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-row gallery: the items scroll past the middle of the list, the list always settles with
 * one item centred, that item is the selected one, and an ItemTransformer shapes every item by its
 * distance from the centre (fraction 0 in the middle, ±1 one item width away).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position, boolean isScrolling);
    }

    private RecyclerView recyclerView;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean flingCallbackEnabled = true;
    /**
     * Stays NO_POSITION until the first report, and getCurrentPosition shows 0 meanwhile.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    /**
     * Set by attach and consumed by the first layout that produces children.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /** Makes this the list's layout manager and shows the item at position in the middle. */
    public void attach(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        pendingPosition = Math.max(position, 0);
        recyclerView.setLayoutManager(this);
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelected(false);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING && flingCallbackEnabled) {
                    dispatchSelected(true);
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Whether the selection is also reported while a fling is still settling. */
    public void setFlingCallbackEnabled(boolean enabled) {
        this.flingCallbackEnabled = enabled;
    }

    public int getCurrentPosition() {
        return currentPosition == RecyclerView.NO_POSITION ? 0 : currentPosition;
    }

    /** Scrolls the item at position to the middle; the listener hears of it when the list stops. */
    public void selectPosition(int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        // If the item is already current and laid out, it is reported again at once, because no
        // scroll will follow to report it.
        if (position == currentPosition && findViewByPosition(position) != null) {
            dispatchSelected(false);
            return;
        }
        // Scrolling stops once the item is in view. The snap helper then centres whichever item is
        // nearest the middle, and the idle callback reports it.
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // No children means the first layout, or a layout after every child was removed. Only then
        // are the ends padded.
        if (recyclerView != null && getItemCount() > 0 && getChildCount() == 0) {
            // the first layout needs an item's size to pad the ends so they can reach the middle
            View probe = recycler.getViewForPosition(0);
            measureChildWithMargins(probe, 0, 0);
            int itemSize = getOrientation() == HORIZONTAL ? getDecoratedMeasuredWidth(probe) : getDecoratedMeasuredHeight(probe);
            recycler.recycleView(probe);
            int total = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
            // Example: a 1080-wide list with 200-wide items gets 440 on each side, so item 0 at
            // the start has its centre at 540. An item larger than the list gets no padding.
            int pad = Math.max((total - itemSize) / 2, 0);
            if (getOrientation() == HORIZONTAL) {
                recyclerView.setPadding(pad, recyclerView.getPaddingTop(), pad, recyclerView.getPaddingBottom());
            } else {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), pad, recyclerView.getPaddingRight(), pad);
            }
            if (pendingPosition != RecyclerView.NO_POSITION) {
                // Offset 0 places the item at the padded start, which the padding makes the
                // middle. A pending position past the end falls back to the last item.
                scrollToPositionWithOffset(Math.min(pendingPosition, getItemCount() - 1), 0);
            }
        }
        super.onLayoutChildren(recycler, state);
        transformItems();
        // The first selection is reported straight after the first layout with children, without
        // waiting for a scroll.
        if (pendingPosition != RecyclerView.NO_POSITION && getChildCount() > 0) {
            pendingPosition = RecyclerView.NO_POSITION;
            dispatchSelected(false);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    private float centerOf(View child) {
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
    }

    private float listCenter() {
        return getOrientation() == HORIZONTAL ? getWidth() / 2f : getHeight() / 2f;
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            // Example: a list centre of 540 and a 200-wide item centred at 640 give 0.5. Centred
            // at 940, the raw 2.0 is clamped to 1. An unmeasured item of size 0 gets 0.
            float fraction = size == 0 ? 0 : (centerOf(child) - listCenter()) / size;
            itemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    private void dispatchSelected(boolean isScrolling) {
        // This is the child nearest the middle. It is null when no child is laid out, and then
        // nothing is reported.
        View center = snapHelper.findSnapView(this);
        if (center == null) {
            return;
        }
        // Stored before the listener runs, so getCurrentPosition inside the callback already
        // returns the new position.
        currentPosition = getPosition(center);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, center, currentPosition, isScrolling);
        }
    }
}
