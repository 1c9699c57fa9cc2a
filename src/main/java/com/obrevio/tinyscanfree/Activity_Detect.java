package com.obrevio.tinyscanfree;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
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
import com.obrevio.views.CropImageView3;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
                // The corners are in nowBitmap's pixels.
                final int[] corners = new int[8];
                nowBitmap = Activity_MoreProcess1.loadPage(Activity_Detect.this, path, corners);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (nowBitmap == null) {
                            finish();
                        } else if (!isFinishing()) {
                            showCrop(corners);
                        }
                    }
                });
            }
        }).start();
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
            savePage(Activity_SingleProcessImage.getCropBitmap(nowBitmap, point));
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
        String name = Activity_MoreProcess1.nextPageName(folder, preferences.getInt("pagesize", 1));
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
