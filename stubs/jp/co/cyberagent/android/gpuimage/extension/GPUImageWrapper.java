// Stand-in for GPUImage's extension GPUImageWrapper (not in the served gpuimage; it needs OpenGL): the same filters done with OpenCV.
package jp.co.cyberagent.android.gpuimage.extension;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Every filter returns a new opaque ARGB bitmap of the source's size. The two document filters
 * work on a local window of about an eighth of the shorter side, scaled by the eBlurSize step.
 */
public class GPUImageWrapper {

    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /** Window steps around the base: 2 and 1 widen it, 1M and 2M ("minus") narrow it. */
    public enum eBlurSize {
        BLURSIZE_2(2f), BLURSIZE_1(1.5f), BLURSIZE_BASE(1f), BLURSIZE_1M(0.75f), BLURSIZE_2M(0.5f);

        final float factor;

        eBlurSize(float factor) {
            this.factor = factor;
        }
    }

    /** A modal spinner; the callers show and dismiss it. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    /** Per-channel closing (max then min filter) with a disc of the given radius. */
    public static Bitmap processRGBClosing(Context context, int radius, Bitmap bitmap) {
        Mat m = toMat(bitmap);
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(2 * radius + 1, 2 * radius + 1));
        Imgproc.morphologyEx(m, m, Imgproc.MORPH_CLOSE, kernel);
        return toBitmap(m);
    }

    /** Laplacian sharpen: centre * (1 + 4s) minus s times each of the four neighbours. */
    public static Bitmap processSharpen(Context context, float sharpness, Bitmap bitmap) {
        Mat m = toMat(bitmap);
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        kernel.put(0, 0, 0, -sharpness, 0, -sharpness, 1 + 4 * sharpness, -sharpness, 0, -sharpness, 0);
        Imgproc.filter2D(m, m, -1, kernel);
        return toBitmap(m);
    }

    /** White edges on black. */
    public static Bitmap processCannyEdgeDetection(Context context, Bitmap bitmap) {
        Mat gray = gray(bitmap);
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Imgproc.Canny(gray, gray, 50, 150);
        return fromGray(gray);
    }

    /** Colour document: each channel divided by its local background, so the paper turns white. */
    public static Bitmap processFastDocument(Context context, eBlurSize blurSize, Bitmap bitmap) {
        Mat m = toMat(bitmap);
        Mat background = new Mat();
        int k = window(bitmap, blurSize);
        Imgproc.blur(m, background, new Size(k, k));
        Core.divide(m, background, m, 255);
        return toBitmap(m);
    }

    /** Black and white: white where the luminance is above its local mean less a small offset. */
    public static Bitmap processFastAdaptiveThreshold(Context context, eBlurSize blurSize, Bitmap bitmap) {
        Mat gray = gray(bitmap);
        Imgproc.adaptiveThreshold(gray, gray, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY,
                window(bitmap, blurSize), 12);
        return fromGray(gray);
    }

    public static Bitmap processGrayscale(Context context, Bitmap bitmap) {
        return fromGray(gray(bitmap));
    }

    /** Grayscale with the background evened out to white. */
    public static Bitmap processLightGrayscale(Context context, Bitmap bitmap) {
        Mat gray = gray(bitmap);
        Mat background = new Mat();
        int k = window(bitmap, eBlurSize.BLURSIZE_BASE);
        Imgproc.blur(gray, background, new Size(k, k));
        Core.divide(gray, background, gray, 255);
        return fromGray(gray);
    }

    /** Odd window size, at least 3. */
    private static int window(Bitmap bitmap, eBlurSize blurSize) {
        int k = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8 * blurSize.factor);
        return Math.max(3, k | 1);
    }

    private static Mat toMat(Bitmap bitmap) {
        Mat m = new Mat();
        Utils.bitmapToMat(bitmap, m);
        return m;
    }

    private static Bitmap toBitmap(Mat m) {
        Bitmap out = Bitmap.createBitmap(m.cols(), m.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(m, out);
        return out;
    }

    private static Mat gray(Bitmap bitmap) {
        Mat m = toMat(bitmap);
        Imgproc.cvtColor(m, m, Imgproc.COLOR_RGBA2GRAY);
        return m;
    }

    private static Bitmap fromGray(Mat gray) {
        Imgproc.cvtColor(gray, gray, Imgproc.COLOR_GRAY2RGBA);
        return toBitmap(gray);
    }
}
