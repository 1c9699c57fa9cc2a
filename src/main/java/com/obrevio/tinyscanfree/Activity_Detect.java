package com.obrevio.tinyscanfree;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.db.MyDbHelper;
import com.obrevio.service.MyService;
import com.obrevio.tools.FileOperator;
import com.obrevio.tools.LibImgFun;
import com.obrevio.views.CropImageView3;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;

/**
 * Crops one photo (mapp's photo path, from the gallery or the camera) into a new page of the
 * document at the save path. The page's corners are detected as Activity_SingleProcessImage
 * does it and can be moved on the crop view; confirming straightens the page, saves it with its
 * ".original_" copy, hands it to MyService for the kept filter mode and returns to the page screen.
 */
public class Activity_Detect extends BaseActivity implements View.OnClickListener {
    private LinearLayout detect_image_layout;
    private ImageView detect_full;
    private CropImageView3 mCropImage;
    /** The photo turned upright and held to the pixel budget; the page is cut from it. */
    private Bitmap nowBitmap;
    /** Crop-view pixels per nowBitmap pixel. */
    private float scale1 = 1;
    private boolean isfull = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect);
        if (!mapp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.detect_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.crop);
        detect_image_layout = (LinearLayout) findViewById(R.id.detect_image_layout);
        detect_full = (ImageView) findViewById(R.id.detect_full);
        detect_full.setOnClickListener(this);
        findViewById(R.id.detect_save).setOnClickListener(this);
        final String path = mapp.getPhotopath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] corners = detect(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (corners == null) {
                            finish();
                        } else if (!isFinishing()) {
                            showCrop(corners);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the photo into nowBitmap and finds the page on its 250-px-wide edge image. Returns
     * the corners in nowBitmap's pixels (the whole image when no page is found), or null when the
     * photo can't be read.
     */
    private int[] detect(String path) {
        Bitmap photo = BitmapFactory.decodeFile(path);
        if (photo == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int budget = Math.min(manager.getLargeMemoryClass() * mapp.maxperm / 8, mapp.max);
        if (photo.getWidth() * photo.getHeight() > budget) {
            float rate = (float) Math.sqrt((float) budget / (photo.getWidth() * photo.getHeight()));
            photo = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * rate), (int) (photo.getHeight() * rate), true);
        }
        int degree = getImageOrientation(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        }
        nowBitmap = photo;
        int w = photo.getWidth(), h = photo.getHeight();
        int[] data = {0, 0, w, 0, w, h, 0, h};
        try {
            Bitmap bm = Bitmap.createScaledBitmap(photo, 250, Math.max(1, h * 250 / w), true);
            bm = GPUImageWrapper.processRGBClosing(this, 4, bm);
            bm = GPUImageWrapper.processSharpen(this, 4, bm);
            bm = GPUImageWrapper.processCannyEdgeDetection(this, bm);
            File file = new File(getCacheDir(), new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".temp");
            OutputStream os = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 85, os);
            os.close();
            int[] srcData = LibImgFun.ImgFunInt(file.getPath());
            file.delete();
            // All zeros: no page found, the whole image stays.
            boolean found = false;
            for (int v : srcData) {
                found |= v != 0;
            }
            for (int i = 0; found && i < 8; i++) {
                data[i] = (int) (srcData[i] * w / 250f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /** Fits the photo into the screen less the two 56dp bars and puts the crop view on it. */
    private void showCrop(int[] data) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float room = dm.heightPixels - 112 * dm.density;
        scale1 = Math.min(1, Math.min(dm.widthPixels / (float) nowBitmap.getWidth(), room / nowBitmap.getHeight()));
        Bitmap bitmap = Bitmap.createScaledBitmap(nowBitmap, Math.max(1, (int) (nowBitmap.getWidth() * scale1)),
                Math.max(1, (int) (nowBitmap.getHeight() * scale1)), true);
        Point[] p = new Point[4];
        for (int i = 0; i < 4; i++) {
            p[i] = new Point((int) (data[i * 2] * scale1), (int) (data[i * 2 + 1] * scale1));
        }
        mCropImage = new CropImageView3(this, bitmap, p[0], p[1], p[2], p[3]);
        detect_image_layout.removeAllViews();
        detect_image_layout.addView(mCropImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (mCropImage == null) {
            return;
        }
        if (v.getId() == R.id.detect_full) {
            // Toggles between the whole image and the detected page.
            if (isfull) {
                mCropImage.initPoint2();
            } else {
                mCropImage.initPoint();
            }
            isfull = !isfull;
            detect_full.setSelected(isfull);
        } else if (v.getId() == R.id.detect_save) {
            int[] point = mCropImage.getPoint();
            for (int j = 0; j < point.length; j++) {
                point[j] = (int) (point[j] / scale1);
            }
            savePage(getCropBitmap(nowBitmap, point));
        }
    }

    /**
     * Writes the page as the document's next page and keeps the photo as its ".original_" copy
     * (the camera's picture, already in the folder, is moved there). The page name is the time,
     * the page-size digit and a three-digit counter after the highest one in the folder.
     */
    private void savePage(Bitmap page) {
        File folder = new File(mapp.getSavePath());
        folder.mkdirs();
        int last = 0;
        String[] names = folder.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].matches("[0-9]{18}.jpg")) {
                last = Math.max(last, Integer.parseInt(names[i].substring(15, 18)));
            }
        }
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + preferences.getInt("pagesize", 1) + String.format(Locale.US, "%03d", last + 1) + ".jpg";
        File file = new File(folder, name);
        File photo = new File(mapp.getPhotopath());
        File original = new File(folder, ".original_" + name);
        try {
            OutputStream os = new FileOutputStream(file);
            page.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            if (!(folder.equals(photo.getParentFile()) && photo.renameTo(original))) {
                FileOperator.copyFile(photo.getPath(), original.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The filter service writes its result where this row says: over the page.
        ContentValues row = new ContentValues();
        row.put("startpath", file.getPath());
        row.put("endpath", file.getPath());
        MyDbHelper.getHelper(this).getWritableDatabase().insert("PicturePath", null, row);
        Activity_Main.countScannedPages(preferences, 1);
        // "process" keeps the mode last saved on the one-page screen: 0 (and by default) the
        // colour document, 1 the photo as it is, 2 black and white, 3 grayscale.
        int process = preferences.getInt("process", 0);
        Intent service = new Intent(this, MyService.class);
        service.putExtra("type", new int[]{1, 0, 2, 4}[process]);
        service.putExtra("startpath", file.getPath());
        // The page is already upright and sized, so the service filters it as it is.
        service.putExtra("flag", true);
        startService(service);
        mapp.setUpdate(true);
        mapp.setAdd(true);
        Intent intent = new Intent(this, Activity_selectListPhotos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Straightens the quadrilateral (x,y pairs, clockwise from the top-left) into a rectangle the
     * size of its bounding box.
     */
    private Bitmap getCropBitmap(Bitmap startbit, int[] data) {
        double xmin = Math.min(Math.min(data[0], data[2]), Math.min(data[4], data[6]));
        double xmax = Math.max(Math.max(data[0], data[2]), Math.max(data[4], data[6]));
        double ymin = Math.min(Math.min(data[1], data[3]), Math.min(data[5], data[7]));
        double ymax = Math.max(Math.max(data[1], data[3]), Math.max(data[5], data[7]));
        Size size = new Size(xmax - xmin, ymax - ymin);
        MatOfPoint2f src = new MatOfPoint2f(new org.opencv.core.Point(data[0], data[1]), new org.opencv.core.Point(data[2], data[3]),
                new org.opencv.core.Point(data[4], data[5]), new org.opencv.core.Point(data[6], data[7]));
        MatOfPoint2f des = new MatOfPoint2f(new org.opencv.core.Point(0, 0), new org.opencv.core.Point(size.width, 0),
                new org.opencv.core.Point(size.width, size.height), new org.opencv.core.Point(0, size.height));
        Mat inputMat = new Mat();
        Utils.bitmapToMat(startbit, inputMat);
        Mat desMat = new Mat(size, CvType.CV_8UC4);
        Imgproc.warpPerspective(inputMat, desMat, Imgproc.getPerspectiveTransform(src, des), size);
        Bitmap temp = Bitmap.createBitmap(desMat.cols(), desMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(desMat, temp);
        return temp;
    }

    /** Clockwise degrees of the photo's EXIF orientation; 0 when there is none. */
    private int getImageOrientation(String path) {
        try {
            int ori = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return ori == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : ori == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : ori == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
