package com.obrevio.drawViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose cells can be dragged after a long press (while enabled with setEnableonLong).
 * A half-transparent copy of the cell follows the finger, the cell itself is left out, and each
 * time the finger enters another cell the listener is told to move the item there.
 */
public class DragGridView2 extends GridView {
	private OnChanageListener onChanageListener;
	private boolean enableonLong = true;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private int dragX, dragY, grabX, grabY;
	private final Paint dragPaint = new Paint();

	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	public DragGridView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragPaint.setAlpha(160);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!enableonLong) {
					return false;
				}
				// The finger stays on the same spot of the copy as it had on the cell.
				grabX = dragX - view.getLeft();
				grabY = dragY - view.getTop();
				view.setDrawingCacheEnabled(true);
				Bitmap cache = view.getDrawingCache();
				dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
				view.setDrawingCacheEnabled(false);
				dragPosition = position;
				invalidate();
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	public void setEnableonLong(boolean enableonLong) {
		this.enableonLong = enableonLong;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragX = (int) ev.getX();
			dragY = (int) ev.getY();
		}
		return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				dragX = (int) ev.getX();
				dragY = (int) ev.getY();
			}
			return super.onTouchEvent(ev);
		}
		dragX = (int) ev.getX();
		dragY = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int to = pointToPosition(dragX, dragY);
				if (to != INVALID_POSITION && to != dragPosition) {
					if (onChanageListener != null) {
						onChanageListener.onChange(dragPosition, to);
					}
					dragPosition = to;
				}
				// Near the top or bottom edge the grid scrolls on.
				if (dragY < getHeight() / 8) {
					smoothScrollBy(-20, 0);
				} else if (dragY > getHeight() * 7 / 8) {
					smoothScrollBy(20, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragPosition = INVALID_POSITION;
				dragBitmap = null;
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The dragged cell stays empty until it is dropped.
		if (dragPosition != INVALID_POSITION && getPositionForView(child) == dragPosition) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragPosition != INVALID_POSITION && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - grabX, dragY - grabY, dragPaint);
		}
	}
}
