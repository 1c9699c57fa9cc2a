// Stand-in for android-pdfview's OnDrawListener (the renderer is not served): told after a page is drawn.
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
