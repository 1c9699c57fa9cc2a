/*
 * A stroke collects in a path while the finger is down and, when the finger lifts, is drawn into a
 * bitmap the size of the view; onDraw shows that bitmap with the live path over it. init() must
 * run before setPaintWidth or the first draw, since paint starts out null. The bitmap exists only
 * after the first size change, which clear() and save() rely on.
 */
package com.obrevio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The signature pad: finger strokes drawn onto a transparent bitmap, in pen (black, smoothed) or
 * pencil (grey, straight segments), and saved as a PNG.
 */
public class LinePathView extends View {
    private boolean isPen;
    /**
     * Set when the first stroke is committed and reset by clear(), so getTouched() reports whether
     * the pad holds anything.
     */
    private boolean isTouched = false;
    private int paintWidth = 10;
    private Paint paint;
    private final Path path = new Path();
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private float lastX, lastY;

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanvasCode(boolean isPen) {
        this.isPen = isPen;
    }

    /** Makes the paint for the chosen tool; strokes already drawn stay. */
    public void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(isPen ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
        paint.setColor(isPen ? Color.BLACK : Color.DKGRAY);
        paint.setStrokeWidth(paintWidth);
    }

    public void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
        // The new width applies to the live stroke and to later strokes; strokes already committed
        // keep their width.
        paint.setStrokeWidth(paintWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old strokes are copied into the new bitmap at its top-left corner, so they survive a
        // resize, and any part outside the new size is cut off.
        Bitmap old = cacheBitmap;
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        if (old != null) {
            cacheCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                // A dot for a tap that does not move.
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPen) {
                    // The pen curves through the previous touch point as the control point and
                    // ends at the midpoint, which smooths corners: last (10,10) and now (20,30)
                    // give an end point of (15,20).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                } else {
                    path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The stroke is finished at the lift point, committed to the bitmap and then reset
                // so the next stroke starts empty.
                path.lineTo(x, y);
                cacheCanvas.drawPath(path, paint);
                path.reset();
                isTouched = true;
                break;
            default:
                break;
        }
        // The previous point is kept for the pen's next curve.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    public void clear() {
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        path.reset();
        isTouched = false;
        invalidate();
    }

    public boolean getTouched() {
        return isTouched;
    }

    /**
     * Writes the strokes as a PNG with a transparent background; with clearBlank, cut to the
     * strokes plus blank pixels on each side.
     */
    public void save(String savePath, boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (clearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }
        File file = new File(savePath);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private Bitmap clearBlank(Bitmap bp, int blank) {
        int w = bp.getWidth(), h = bp.getHeight();
        int[] pixels = new int[w * h];
        bp.getPixels(pixels, 0, w, 0, 0, w, h);
        // The bounds start inverted, so any non-transparent pixel sets them; right stays -1 only
        // when every pixel is transparent.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            // With nothing drawn, the bitmap is returned uncropped.
            return bp;
        }
        // The margin is added and clamped to the bitmap: width 500, strokes at x 20 to 480 and a
        // blank of 30 give left 0 and right 499.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        // The bounds are inclusive, hence the +1 in width and height.
        return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
    }
}
