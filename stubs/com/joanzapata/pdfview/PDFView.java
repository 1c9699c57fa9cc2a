// Stand-in for android-pdfview's PDFView (not served; a native renderer): a plain view that reads
// the page count and page sizes with OpenPDF, draws the shown page as a plain sheet of its
// proportions, pages on a swipe and zooms on a double tap, and calls the listeners.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;

/**
 * Configurator gathers the listeners, the start page and the swipe and double-tap flags. Its
 * load() makes itself the view's config, replaces the page sizes, resets zoom and reports the
 * count. It then jumps to the default page clamped into range, so 0 or 99 on a 5-page file gives
 * page 1 or 5. Setting current to -1 first means that jump always reaches the page-change listener
 * when any page was read. Before load(), flings and double taps are ignored. With no pages read,
 * as after an IOException, nothing is drawn and no page is reported.
 */
public class PDFView extends View {
    private final Paint paint = new Paint();
    private final GestureDetector gestures;
    private float[][] sizes = new float[0][];
    private int current;
    private float zoom = 1f;
    private Configurator config;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.swipe || e1 == null) {
                    return false;
                }
                float d = config.vertical ? e2.getY() - e1.getY() : e2.getX() - e1.getX();
                jumpTo(current + (d < 0 ? 1 : -1));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (config == null || !config.doubletap) {
                    return false;
                }
                zoom = zoom > 1f ? 1f : 2f;
                invalidate();
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public float getZoom() {
        return zoom;
    }

    private void jumpTo(int page) {
        if (page < 0 || page >= sizes.length || page == current) {
            return;
        }
        current = page;
        invalidate();
        if (config.pageChange != null) {
            config.pageChange.onPageChanged(current + 1, sizes.length);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sizes.length == 0) {
            return;
        }
        float pw = sizes[current][0], ph = sizes[current][1];
        float scale = Math.min(getWidth() / pw, getHeight() / ph) * zoom;
        float w = pw * scale, h = ph * scale, left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + w, top + h, paint);
        if (config.draw != null) {
            config.draw.onLayerDrawn(canvas, w, h, current + 1);
        }
    }

    public class Configurator {
        private final File file;
        private OnDrawListener draw;
        private OnLoadCompleteListener load;
        private OnPageChangeListener pageChange;
        private int defaultPage = 1;
        private boolean swipe;
        private boolean vertical;
        private boolean doubletap;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onDraw(OnDrawListener listener) {
            draw = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            load = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChange = listener;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator swipeVertical(boolean enable) {
            vertical = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            doubletap = enable;
            return this;
        }

        /** Reads the PDF, then reports its page count and the default page. */
        public void load() {
            config = this;
            float[][] read = new float[0][];
            try {
                PdfReader reader = new PdfReader(file.getPath());
                read = new float[reader.getNumberOfPages()][];
                for (int i = 0; i < read.length; i++) {
                    read[i] = new float[]{reader.getPageSize(i + 1).getWidth(), reader.getPageSize(i + 1).getHeight()};
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sizes = read;
            current = -1;
            zoom = 1f;
            if (load != null) {
                load.loadComplete(sizes.length);
            }
            jumpTo(Math.max(0, Math.min(defaultPage - 1, sizes.length - 1)));
        }
    }
}
