package com.obrevio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A box placed on a page inside a RelativeLayout: one finger moves it (its left and top margins,
 * so getLeft/getTop give its place), two fingers size it. A touch marks it as the focused box.
 */
public class ZoomTextView extends TextView {

    public interface ZoomTextViewInterface {
        void setDrawBorder(ZoomTextView view);

        void deleteView(ZoomTextView view);
    }

    private ZoomTextViewInterface zoomTextViewInterface;
    private boolean isFocusableDrawRect;
    private final Paint rectPaint = new Paint();
    private float lastX, lastY, lastDistance;

    public ZoomTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.GRAY);
    }

    public void setZoomTextViewInterface(ZoomTextViewInterface zoomTextViewInterface) {
        this.zoomTextViewInterface = zoomTextViewInterface;
    }

    public void setIsFocusableDrawRect(boolean isFocusableDrawRect) {
        this.isFocusableDrawRect = isFocusableDrawRect;
        invalidate();
    }

    /**
     * Keeps one text size of room left and right: Activity_AddText stamps the text laid out the
     * same way.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        int pad = (int) getTextSize();
        setPadding(pad, 0, pad, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (zoomTextViewInterface != null) {
                    zoomTextViewInterface.setDrawBorder(this);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float d = distance(event);
                    if (lastDistance > 0 && d > 0) {
                        zoom(d / lastDistance);
                    }
                    lastDistance = d;
                } else if (lastDistance > 0) {
                    // The second finger just lifted: go on moving from here.
                    lastDistance = 0;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    lp.leftMargin += (int) (event.getRawX() - lastX);
                    lp.topMargin += (int) (event.getRawY() - lastY);
                    setLayoutParams(lp);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Text grows with the text size; a box showing a picture (a signature) scales its own size. */
    private void zoom(float factor) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * factor);
        if (getBackground() != null) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = Math.round(getWidth() * factor);
            lp.height = Math.round(getHeight() * factor);
            setLayoutParams(lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFocusableDrawRect) {
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, rectPaint);
        }
    }
}
