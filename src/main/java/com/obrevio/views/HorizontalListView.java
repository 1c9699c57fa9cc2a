/*
 * Builds one child per adapter item, lays them out left to right from x 0 at their natural widths,
 * and moves them by scrolling this view's own offset. Whenever the adapter is set or its data
 * changes, fill() throws away every child and builds all of them again. A horizontal drag past the
 * touch slop takes the gesture away from the children, so taps still reach each child's click
 * listener and become item clicks.
 */
package com.obrevio.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views side by side, dragged sideways when wider than the view. A tap on a
 * cell goes to the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final int touchSlop;
    private float lastX;
    private boolean dragging;
    /**
     * Both a change and an invalidation rebuild all children, so any update to the adapter's data
     * refreshes the whole row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first so that its later changes can no longer trigger fill()
        // here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The scroll offset resets because the previous offset may lie beyond the end of the new
        // content.
        scrollTo(0, 0);
        fill();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fill() {
        // getView gets a null convertView every time, so no views are reused and each cell is
        // created fresh.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The index is copied to a final local because the click listener captures it.
            final int position = i;
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Without params of its own, a cell wraps its content in width and fills this
                // view's height.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A cell with no fixed width is measured UNSPECIFIED, so it takes its natural width
            // and the row can grow wider than the view.
            int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(w, h);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // The height is exact when the spec is exact, the tallest cell capped by the spec under
        // AT_MOST, and the tallest cell otherwise; for example, AT_MOST 200 with a tallest cell of
        // 150 gives 150.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                heightMode == MeasureSpec.EXACTLY ? height : heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cells are placed in content coordinates, and scrollTo shifts them on screen.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int maxScroll() {
        // The content width is the right edge of the last cell; with content 900 wide and a view
        // 400 wide, the view scrolls at most 500, and never below 0.
        int width = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        return Math.max(0, width - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This returns true only after the finger moves sideways past the slop, so until then the
        // children receive the events.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving left scrolls right: with scrollX 100, lastX 300 and a new x of 250,
            // the scroll becomes 150, kept between 0 and maxScroll().
            scrollTo(Math.max(0, Math.min(maxScroll(), getScrollX() + (int) (lastX - event.getX()))), 0);
            lastX = event.getX();
        }
        return true;
    }
}
