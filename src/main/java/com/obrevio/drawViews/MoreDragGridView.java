/*
 * Lets a long press on a cell's photo drag that cell to a new slot in the grid. ACTION_DOWN
 * records the touched position and the finger's offsets, and registers a long-click listener. That
 * listener snapshots the cell into a floating ImageView added through WindowManager and hides the
 * original. Each move repositions the image, scrolls near the screen's top or bottom quarter, and
 * through OnMove animates the cells in between before committing the move to the adapter. Lift or
 * cancel removes the image, and onDrop renumbers and reveals the cell. The adapter must be a
 * MoreDragGridAdapter and the context an Activity, and dragging stays off until
 * setIsMovementProhibition(false).
 */
package com.obrevio.drawViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.scannerpdf.documentscanner.scanneradvanced.R;

public class MoreDragGridView extends GridView {
	private int dragPosition;
	private int dropPosition;
	private int startPosition;
	private int holdPosition;
	private ImageView dragImageView;
	private int dragOffset;
	private int dragPoint;
	private int dragOffsetx;
	private int dragPointx;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private int downScrollBounce;
	private int upScrollBounce;
	/**
	 * OnMove's row arithmetic assumes this column count.
	 */
	private int nColumns = 3;
	private boolean isMovementProhibition = true;
	private boolean isMoving = false;
	private String LastAnimationID;
	boolean isLongPressDrag = false;
	Context context;

	public MoreDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		if (action == MotionEvent.ACTION_DOWN) {
			// startPosition is the item's current list index, dragPosition walks from it during
			// animation, and dropPosition is the target slot.
			dragPosition = dropPosition = startPosition = this.pointToPosition(
					x, y);
			if (dragPosition == INVALID_POSITION) {
				return super.onInterceptTouchEvent(ev);
			}
			ViewGroup itemView = (ViewGroup) this.getChildAt(dragPosition
					- getFirstVisiblePosition());
			// The grab point inside the cell and the view's screen offset place the floating
			// image. Raw y 500 at local y 300 gives dragOffset 200, and a cell top of 250 gives
			// dragPoint 50. The image therefore starts at screen y 300 - 50 + 200 = 450, the
			// cell's own top on screen.
			dragPoint = y - itemView.getTop();
			dragPointx = x - itemView.getLeft();
			dragOffset = (int) (ev.getRawY() - y);
			dragOffsetx = (int) (ev.getRawX() - x);
			ImageView dragger = (ImageView) itemView
					.findViewById(R.id.moreprocess_photo);
			if (dragger != null) {
				// The listener is replaced on every down, so it captures this gesture's item view
				// and coordinates.
				dragger.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (!isMovementProhibition) {
							DisplayMetrics dm = new DisplayMetrics();
							((Activity) context).getWindowManager()
									.getDefaultDisplay().getMetrics(dm);
							// The scroll bands are the top and bottom quarters of the screen
							// height, for example below 480 or above 1440 on a 1920 px screen.
							// doScroller compares them with the view-local y.
							upScrollBounce = dm.heightPixels / 4;
							downScrollBounce = dm.heightPixels * 3 / 4;
							// Rebuilding the drawing cache makes the snapshot show the cell as it
							// is now.
							itemView.destroyDrawingCache();
							itemView.setDrawingCacheEnabled(true);
							Bitmap bm = itemView.getDrawingCache();

							startDrag(bm, x, y);
							// Marks a drag started by long press, so ACTION_UP drops only
							// once.
							isLongPressDrag = true;
							hideDropItem();
							itemView.setVisibility(View.INVISIBLE);
							isMoving = false;
						}

						return false;
					}
				});
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture (a parent took it) ends the drag as a lift does.
			if (dragImageView != null && dragPosition != INVALID_POSITION) {
				if (isLongPressDrag) {
					stopDrag();
					onDrop(x, y);
					isLongPressDrag = false;
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Returning false leaves the gesture with the child while the drag is driven from
			// here. OnMove is skipped while an animation sequence is running.
			if (dragImageView != null && dragPosition != INVALID_POSITION) {
				onDrag(x, y);
				if (!isMoving) {
					OnMove(x, y);
				}

				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				int upY = (int) ev.getY();
				int upX = (int) ev.getX();
				stopDrag();
				onDrop(upX, upY);
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) ev.getY();
				int moveX = (int) ev.getX();
				onDrag(moveX, moveY);
				if (!isMoving) {
					OnMove(moveX, moveY);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Any earlier floating image is removed first, so only one exists. With TOP|LEFT gravity, x
	 * and y are absolute screen offsets, and FLAG_NOT_TOUCHABLE lets touches reach the grid
	 * beneath.
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.y = y - dragPoint + dragOffset;
		windowParams.x = x - dragPointx + dragOffsetx;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
		windowManager.updateViewLayout(dragImageView, windowParams);
	}

	public void onDrag(int x, int y) {
		if (dragImageView != null) {
			// Alpha drops to 0.5 only on the first move, so the image stays opaque until the
			// finger moves.
			windowParams.alpha = 0.5f;
			windowParams.y = y - dragPoint + dragOffset;
			windowParams.x = x - dragPointx + dragOffsetx;
			windowManager.updateViewLayout(dragImageView, windowParams);

		}
		doScroller(x, y);
	}

	/**
	 * Each move event inside a band scrolls 20 px with a zero duration; anywhere else it does
	 * nothing.
	 */
	public void doScroller(int x, int y) {
		if (y < upScrollBounce) {
			smoothScrollBy(-20, 0);
		} else if (y > downScrollBounce) {
			smoothScrollBy(20, 0);
		}
	}

	/**
	 * The null check makes repeated calls harmless.
	 */
	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * The drop coordinates are not used; the adapter renumbers its items, shows the held cell and
	 * rebuilds.
	 */
	public void onDrop(int x, int y) {
		MoreDragGridAdapter madapter = (MoreDragGridAdapter) getAdapter();
		madapter.updateList();
		madapter.showDropItem(true);
		madapter.notifyDataSetChanged();
	}

	/**
	 * The target becomes the cell under the finger; a point between cells or on the dragged cell
	 * keeps the last target.
	 */
	public void OnMove(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		if (tempPosition != INVALID_POSITION && tempPosition != dragPosition) {
			dropPosition = tempPosition;
		}
		// Restarting from startPosition counts delta from where the item now sits in the list.
		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}

		int delta = dropPosition - dragPosition;
		if (dragPosition != startPosition && dragPosition == dropPosition) {
			delta = 0;
		}
		if (delta != 0) {
			int offset = Math.abs(delta);
			// Each step moves one neighbour a single slot toward the start, measured in cell
			// widths and heights. With three columns, dragging 1 to 4 moves cell 2 left by one,
			// cell 3 up a row and right by two, and cell 4 left by one.
			for (int i = 0; i < offset; i++) {
				float itemoffsetx = 0;
				float itemoffsety = 0;
				if (delta > 0) {
					holdPosition = dragPosition + 1;
					if (dragPosition / nColumns == holdPosition / nColumns) {
						itemoffsetx = -1;
					} else {
						itemoffsetx = nColumns - 1;
					}
					if (dragPosition / nColumns != holdPosition / nColumns) {
						itemoffsety = -1;
					}
				} else {
					holdPosition = dragPosition - 1;
					if (dragPosition / nColumns == holdPosition / nColumns) {
						itemoffsetx = 1;
					} else {
						itemoffsetx = -(nColumns - 1);
					}
					if (dragPosition / nColumns != holdPosition / nColumns) {
						itemoffsety = 1;
					}

				}
				// Relies on the adapter tagging each cell with its Integer position.
				ViewGroup moveView = (ViewGroup) findViewWithTag(holdPosition);
				Animation moveAnimation = getMoveAnimation(itemoffsetx,
						itemoffsety);

				moveView.startAnimation(moveAnimation);
				dragPosition = holdPosition;
				// Only the final step's animation is remembered, through its toString identity
				// string.
				if (dragPosition == dropPosition) {
					LastAnimationID = moveAnimation.toString();
				}
				final MoreDragGridAdapter madapter = (MoreDragGridAdapter) getAdapter();
				moveAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						isMoving = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Only the last animation commits the move: the adapter moves the item,
						// startPosition follows it, and isMoving clears so that later moves can
						// animate.
						if (animation.toString().equalsIgnoreCase(
								LastAnimationID)) {
							
							madapter.update(startPosition, dropPosition);
							startPosition = dropPosition;
							isMoving = false;
						}

					}

				});
			}

		}

	}

	/**
	 * RELATIVE_TO_SELF makes the offsets multiples of the cell's own size, and fillAfter keeps the
	 * cell shifted until the adapter rebuilds the views.
	 */
	public Animation getMoveAnimation(float xoffset, float yoffset) {
		TranslateAnimation moveanimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, xoffset,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, yoffset);
		moveanimation.setFillAfter(true);
		// 设置移动的动画时间
		moveanimation.setDuration(300);

		return moveanimation;
	}

	private void hideDropItem() {
		((MoreDragGridAdapter) getAdapter()).showDropItem(false);
	}

	/**
	 * Measures the view without size limits, lays it out at that natural size and returns its
	 * drawing cache.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	// 得到开启长按状态，触摸移动时返回FALSE为可以拖动
	public boolean getIsMovementProhibition() {
		return isMovementProhibition;
	}

	// 设置开启长按状态，触摸移动时返回FALSE为可以拖动
	public void setIsMovementProhibition(boolean flag) {
		isMovementProhibition = flag;
	}



}
