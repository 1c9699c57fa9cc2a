package com.obrevio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.obrevio.tools.FloatDrawable;

/**
 * Shows a bitmap at its own size with the crop quadrilateral of FloatDrawable over it. A corner
 * is dragged when touched near it, an edge (both its corners) when touched near its middle; the
 * magnifier follows the finger.
 */
public class CropImageView3 extends View {
    private Bitmap bitmap;
    private FloatDrawable drawable;
    /** The corners given at creation (the detected page), kept for initPoint2. */
    private Point[] detected;
    private int touchRadius;
    /** Corners being dragged (one, or the two of an edge) and the last touch position. */
    private Point[] dragged;
    private int lastX, lastY;

    public CropImageView3(Context context, Bitmap bitmap, Point leftTop, Point rightTop, Point rightBottom, Point leftBottom) {
        super(context);
        this.bitmap = bitmap;
        detected = new Point[]{new Point(leftTop), new Point(rightTop), new Point(rightBottom), new Point(leftBottom)};
        drawable = new FloatDrawable(context, leftTop, rightTop, rightBottom, leftBottom, bitmap);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        touchRadius = Math.min(dm.widthPixels, dm.heightPixels) / 10;
    }

    /** Corners on the whole bitmap. */
    public void initPoint() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        drawable.setPoints(new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h));
        invalidate();
    }

    /** Corners back on the detected page. */
    public void initPoint2() {
        drawable.setPoints(new Point(detected[0]), new Point(detected[1]), new Point(detected[2]), new Point(detected[3]));
        invalidate();
    }

    /** x,y of the top-left, top-right, bottom-right and bottom-left corners, in a new array. */
    public int[] getPoint() {
        Point[] p = corners();
        return new int[]{p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
    }

    public void clear() {
        bitmap = null;
        drawable = null;
    }

    private Point[] corners() {
        return new Point[]{drawable.getLeft(), drawable.getTop(), drawable.getRight(), drawable.getBottom()};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            canvas.save();
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = Math.max(0, Math.min(bitmap.getWidth(), (int) event.getX()));
        int y = Math.max(0, Math.min(bitmap.getHeight(), (int) event.getY()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                Point[] p = corners();
                int nearest = touchRadius;
                for (int i = 0; i < 4; i++) {
                    Point a = p[i], b = p[(i + 1) % 4];
                    int corner = (int) Math.hypot(a.x - x, a.y - y);
                    int middle = (int) Math.hypot((a.x + b.x) / 2 - x, (a.y + b.y) / 2 - y);
                    if (corner < nearest) {
                        nearest = corner;
                        dragged = new Point[]{a};
                    }
                    if (middle < nearest) {
                        nearest = middle;
                        dragged = new Point[]{a, b};
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    for (Point point : dragged) {
                        point.x = Math.max(0, Math.min(bitmap.getWidth(), point.x + x - lastX));
                        point.y = Math.max(0, Math.min(bitmap.getHeight(), point.y + y - lastY));
                    }
                    drawable.setcurry(x, y);
                }
                break;
            default:
                drawable.setcurry(-1, -1);
                drawable.updatePoint1();
                dragged = null;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
