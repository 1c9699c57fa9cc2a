package com.obrevio.tinyscanfree;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Robolectric's legacy bitmaps (the graphics mode these tests run in; native graphics has Linux
 * builds for x86_64 and Arm64 too) lose their pixels in a scaled or rotated createBitmap. This
 * maps them through the matrix as the device does (nearest pixel), so tests can read what the
 * pixel work made.
 */
@Implements(Bitmap.class)
public class MatrixBitmapShadow extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int w, int h, Matrix m, boolean filter) {
        Matrix mm = new Matrix();
        if (m != null) {
            mm.set(m);
        }
        RectF r = new RectF(0, 0, w, h);
        mm.mapRect(r);
        mm.postTranslate(-r.left, -r.top);
        Matrix inv = new Matrix();
        mm.invert(inv);
        float[] v = new float[9];
        inv.getValues(v);
        int nw = Math.max(1, Math.round(r.width())), nh = Math.max(1, Math.round(r.height()));
        int[] in = new int[w * h], out = new int[nw * nh];
        src.getPixels(in, 0, w, x, y, w, h);
        for (int j = 0; j < nh; j++) {
            for (int i = 0; i < nw; i++) {
                int sx = (int) (v[0] * (i + .5f) + v[1] * (j + .5f) + v[2]);
                int sy = (int) (v[3] * (i + .5f) + v[4] * (j + .5f) + v[5]);
                if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                    out[j * nw + i] = in[sy * w + sx];
                }
            }
        }
        Bitmap b = Bitmap.createBitmap(nw, nh, src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig());
        b.setPixels(out, 0, nw, 0, 0, nw, nh);
        return b;
    }
}
