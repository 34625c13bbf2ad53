/*
 * Horizontal list that lays out its children itself. On each layout pass it turns the pending
 * scroll distance into a new first position and offset, moves children that left the viewport into
 * a scrap pool keyed by view type, and adds adapter views on either side. A GestureDetector feeds
 * drag distances into pendingDx and flings into a Scroller. Each onLayout consumes pendingDx, and
 * an unfinished fling schedules another layout on the next animation frame. The scroll position is
 * the first visible position plus offsets, clamped so content starts at 0 and the last item ends
 * at the right edge.
 */
package org.cyvirix.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * A horizontally scrolling list: lays out only the visible items of its adapter side by side,
 * reuses the views that scroll out, scrolls by drag and fling, and reports taps to its
 * OnItemClickListener.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of child 0. */
    private int firstPosition;
    /** Left edge of child 0, relative to the left padding. */
    private int firstLeft;
    /** Content x of child 0's left edge. */
    private int firstAbsLeft;
    /** Scroll distance waiting for the next layout. */
    private int pendingDx;
    /**
     * Set by the observer and consumed by the next onLayout, which then discards all children and
     * scrap.
     */
    private boolean dataChanged;
    /**
     * Each deque is used as a stack, so the most recently recycled view of a type is handed out
     * first.
     */
    private final Map<Integer, ArrayDeque<View>> scrap = new HashMap<>();
    /**
     * Works in content x, the same coordinate as currentX(), with a lower bound of 0.
     */
    private final Scroller scroller;
    private final GestureDetector gestures;

    /**
     * onChanged keeps the scroll position when it can; onInvalidated returns to the start.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
            invalidate();
        }
    };

    /**
     * Kept in a field so every frame posts the same Runnable; it only requests layout, and
     * onLayout performs the fling step.
     */
    private final Runnable flingStep = this::requestLayout;

    public WBHorizontalListView(Context context) {
        this(context, null);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling; returning true lets the detector report the scroll,
                // fling or tap that follows.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Once a scroll is recognised, the parent is asked not to intercept the rest
                    // of the gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which moves the content left
                // and raises currentX. Any fraction of a pixel is dropped on each event.
                pendingDx += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated for the same reason, since a leftward fling raises
                // currentX. The upper bound is open; fill stops the scroller when the end of the
                // content is reached.
                scroller.fling(currentX(), 0, (int) -velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap coordinates are relative to this view, like the children's bounds, so they
                // compare directly.
                int x = (int) e.getX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // Child i is adapter position firstPosition + i because children are kept
                        // in adapter order with no gaps.
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Shows adapter's items from the start; null empties the list. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter, so the old one no longer triggers layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The children and scrap came from the old adapter, so they are discarded and scrolling
        // starts again at 0.
        reset();
        requestLayout();
        invalidate();
    }

    /** The list has no selected item; taps go to the OnItemClickListener. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position starts at the left edge (as far as the end allows). */
    @Override
    public void setSelection(int position) {
        if (adapter == null) {
            return;
        }
        int x = 0;
        // Positions past the end are clamped to the count, and a negative position sums nothing
        // and gives x 0. Each earlier item is built and measured once, so the cost grows with
        // position.
        int end = Math.min(position, adapter.getCount());
        for (int i = 0; i < end; i++) {
            x += measureItemWidth(i);
        }
        // The target may lie past the content; the next layout's fill pulls it back so the last
        // item ends at the right edge.
        scrollToX(x);
    }

    /** Scrolls the content to the absolute x offset in pixels (negative means the start). */
    public void scrollToX(int x) {
        scroller.forceFinished(true);
        // Stored as a distance from the current offset: going from currentX 320 to x 100 gives
        // pendingDx -220. Replacing pendingDx instead of adding to it drops any drag not yet laid
        // out.
        pendingDx = Math.max(0, x) - currentX();
        requestLayout();
        invalidate();
    }

    public void scrollToOffset(int x) {
        scrollToX(x);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event after the children do, even one a child handled, so a drag
        // that starts on a clickable item still scrolls the list.
        handled |= gestures.onTouchEvent(ev);
        return handled;
    }

    private int currentX() {
        // The content x at the left padding edge: child 0 at content x 300 with firstLeft -20
        // gives 320.
        return firstAbsLeft - firstLeft;
    }

    private void reset() {
        removeAllViewsInLayout();
        scrap.clear();
        firstPosition = 0;
        firstLeft = 0;
        firstAbsLeft = 0;
        pendingDx = 0;
        dataChanged = false;
        scroller.forceFinished(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int childHeight = 0;
            if (adapter != null && adapter.getCount() > 0) {
                View probe = adapter.getView(0, scrapView(0), this);
                // With AT_MOST the probe may use the available height minus padding; otherwise it
                // gets -1 and measures to its natural height.
                measureItem(probe, heightMode == MeasureSpec.AT_MOST ? height - verticalPadding() : -1);
                childHeight = probe.getMeasuredHeight();
                // The probe goes back to scrap so the first layout can reuse it.
                addScrap(0, probe);
            }
            int wanted = childHeight + verticalPadding();
            // An empty adapter gives a height of only the padding. The width is always the given
            // size, whatever its mode.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without an adapter nothing is shown and the scroll state is left as it is.
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            // the old views may belong to positions that are gone: drop them
            removeAllViewsInLayout();
            scrap.clear();
            // If the old first position still exists the offsets are kept, even though item widths
            // may now differ; otherwise the list returns to the start.
            if (firstPosition >= adapter.getCount()) {
                firstPosition = 0;
                firstLeft = 0;
                firstAbsLeft = 0;
            }
        }
        // computeScrollOffset advances the fling to the current time. The gap between its x and
        // currentX is added as one more scroll distance, so flings and drags take the same path.
        if (scroller.computeScrollOffset()) {
            pendingDx += scroller.getCurrX() - currentX();
        }
        // pendingDx is cleared before fill because fill puts the distance back when it cannot lay
        // out yet.
        int dx = pendingDx;
        pendingDx = 0;
        fill(dx);
        positionChildren();
        if (!scroller.isFinished()) {
            // flingStep runs on the next frame and requests another layout; the loop ends when the
            // scroller finishes or fill stops it at an edge.
            postOnAnimation(flingStep);
        }
    }

    private void fill(int dx) {
        int count = adapter.getCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before a real width is known, the distance is kept for later instead of lost.
        if (width <= 0) {
            pendingDx += dx;
            return;
        }
        if (count == 0) {
            removeAllViewsInLayout();
            // An empty adapter also resets the scroll, so a later refill starts at position 0.
            firstPosition = firstLeft = firstAbsLeft = 0;
            return;
        }
        // A positive dx moves the content left. With 100px items, firstLeft -30 and dx 80 give
        // -110; child 0 then ends at -10 and is recycled, leaving firstLeft -10, firstPosition one
        // higher and firstAbsLeft 100 larger.
        firstLeft -= dx;
        // drop the children that moved out on the left
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            int w = child.getMeasuredWidth();
            if (firstLeft + w > 0) {
                break;
            }
            recycle(child, firstPosition);
            firstLeft += w;
            firstAbsLeft += w;
            firstPosition++;
        }
        // After a backward scroll firstLeft is above 0, and addOnLeft fills that gap with earlier
        // items.
        addOnLeft();
        // keep the children that still start inside, drop the rest
        int x = firstLeft;
        int kept = 0;
        // Children are kept while they start before the right edge; x ends at the right edge of
        // the last kept child.
        while (kept < getChildCount() && x < width) {
            x += getChildAt(kept).getMeasuredWidth();
            kept++;
        }
        while (getChildCount() > kept) {
            int last = getChildCount() - 1;
            // Removing from the end keeps firstPosition + index equal to each remaining child's
            // position.
            recycle(getChildAt(last), firstPosition + last);
        }
        int next = firstPosition + getChildCount();
        while (x < width && next < count) {
            // Index -1 appends after the kept children.
            View child = obtain(next, -1);
            int w = child.getMeasuredWidth();
            // After a jump longer than the visible children, all of them are gone and firstLeft is
            // still far below 0. Each new item that ends at or left of 0 is recycled at once, and
            // the first position advances. Jumping 1000px through 100px items from the start, with
            // a 400px view, skips items 4 to 9 and starts at item 10 with firstLeft 0.
            if (getChildCount() == 1 && x + w <= 0) {
                // a long jump: this one lies wholly left of the view
                recycle(child, next);
                firstLeft += w;
                firstAbsLeft += w;
                firstPosition++;
            }
            x += w;
            next++;
        }
        // the end came into view: move back so the last item ends at the right edge
        if (next >= count && x < width) {
            // Shifts right by the gap at the right edge, but never past the start. If the last
            // item ends at 300 in a 400px view with currentX 250, the shift is 100. With currentX
            // 50 the shift is only 50, so content shorter than the view stays at the left.
            int shift = Math.min(width - x, currentX());
            if (shift > 0) {
                firstLeft += shift;
                addOnLeft();
            }
            // Reaching the end also stops a fling so it does not keep pushing.
            scroller.forceFinished(true);
        }
    }

    private void addOnLeft() {
        // Each earlier item is inserted at index 0 so the children stay in adapter order.
        while (firstLeft > 0 && firstPosition > 0) {
            firstPosition--;
            int w = obtain(firstPosition, 0).getMeasuredWidth();
            firstLeft -= w;
            firstAbsLeft -= w;
        }
        // Scrolled before the start: position 0 is pinned to the left edge, which also keeps
        // firstAbsLeft at 0 for position 0.
        if (firstPosition == 0 && firstLeft > 0) {
            firstLeft = 0;
            firstAbsLeft = 0;
            scroller.forceFinished(true);
        }
    }

    private void positionChildren() {
        // Children are placed edge to edge from firstLeft, each centred vertically inside the
        // padding.
        int left = getPaddingLeft() + firstLeft;
        int contentHeight = getHeight() - verticalPadding();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int top = getPaddingTop() + (contentHeight - h) / 2;
            child.layout(left, top, left + w, top + h);
            left += w;
        }
    }

    private View obtain(int position, int index) {
        // The adapter may return the scrap view or a new one. Either way it is added without a new
        // layout request, because this runs inside onLayout.
        View child = adapter.getView(position, scrapView(position), this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // Without params, an item takes its own width and the full content height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, lp, true);
        // Measured right after adding so fill can read its width.
        measureItem(child, getHeight() - verticalPadding());
        return child;
    }

    private int measureItemWidth(int position) {
        // Used outside layout: the view is measured but not added, then returned to scrap for the
        // next layout to reuse.
        View view = adapter.getView(position, scrapView(position), this);
        // Before the first layout the height is unknown, so -1 asks for an unspecified height.
        measureItem(view, getHeight() > 0 ? getHeight() - verticalPadding() : -1);
        addScrap(position, view);
        return view.getMeasuredWidth();
    }

    /** Measures an item: its own width, the content height (-1 when unknown). */
    private void measureItem(View child, int contentHeight) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int lpWidth = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
        int lpHeight = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height;
        // A fixed width is used exactly. MATCH_PARENT and WRAP_CONTENT widths are measured
        // unconstrained, so an item never stretches to the list's width.
        int widthSpec = lpWidth >= 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        // A fixed height is exact, an unknown content height is unconstrained, MATCH_PARENT fills
        // the content height, and WRAP_CONTENT is capped by it.
        if (lpHeight >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else if (contentHeight < 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (lpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    private int verticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    private void recycle(View child, int position) {
        // removeViewInLayout avoids requesting a new layout from inside fill.
        removeViewInLayout(child);
        addScrap(position, child);
    }

    private void addScrap(int position, View view) {
        int type = adapter.getItemViewType(position);
        // Negative view types, such as Adapter.IGNORE_ITEM_VIEW_TYPE, are not pooled, so those
        // views are just dropped.
        if (type < 0) {
            return;
        }
        ArrayDeque<View> views = scrap.get(type);
        if (views == null) {
            views = new ArrayDeque<>();
            scrap.put(type, views);
        }
        views.push(view);
    }

    private View scrapView(int position) {
        // Views are matched by type only, so a view can come back for a different position than it
        // last showed, as the adapter's convertView contract allows.
        ArrayDeque<View> views = scrap.get(adapter.getItemViewType(position));
        return views == null ? null : views.poll();
    }
}
