package com.obrevio.tinyscanfree;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.drawViews.MoreDragGridAdapter;
import com.obrevio.drawViews.MoreDragGridView;
import com.obrevio.entity.Recycler_PhotoDao;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.FileOperator;
import com.obrevio.tools.LibImgFun;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;

/**
 * Batch processing of several pictures picked in the gallery (MyApplication's picture paths).
 * Each page's corners are found and the page is cropped and given the remembered mode on a
 * worker; the pages show in a drag grid, a tap opens one in Activity_SingleProcessImage, and
 * saving puts them into the document at the save path in grid order.
 */
public class Activity_MoreProcess1 extends BaseActivity {

    private final ArrayList<Recycler_PhotoDao> list = new ArrayList<Recycler_PhotoDao>();
    private MoreDragGridAdapter adapter;
    private File workDir;
    private Thread mThread;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreprocess1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.moreprocess_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        workDir = new File(getCacheDir(), "moreprocess");
        workDir.mkdirs();

        // Every page starts in the mode last saved on the one-page screen (0 colour by default).
        int process_id = preferences.getInt("process", 0);
        // Pages are named with the application's size id, which the one-page screen's page-size
        // dialog sets; it starts at the kept "pagesize" (1, A4, by default).
        mapp.setSizeid(preferences.getInt("pagesize", 1));
        ArrayList<String> paths = mapp.getPicturepath();
        for (int i = 0; i < paths.size(); i++) {
            list.add(new Recycler_PhotoDao(i, "", paths.get(i), true, null, process_id, 0, false));
        }
        MoreDragGridView grid = (MoreDragGridView) findViewById(R.id.moreprocess_grid);
        adapter = new MoreDragGridAdapter(context, list, 200, 240);
        adapter.setOnItemClickListener(new MoreDragGridAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Recycler_PhotoDao dao = list.remove(position);
                new File(dao.getPath()).delete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View v, int position) {
                // A page opens once its processed file exists.
                if (!list.get(position).isProgress_finish()) {
                    return;
                }
                Intent intent = new Intent(context, Activity_SingleProcessImage.class);
                intent.putExtra("recycler_PhotoDao", list.get(position));
                intent.putExtra("recycler_PhotoDao_position", position);
                startActivity(intent);
            }
        });
        grid.setAdapter(adapter);
        grid.setIsMovementProhibition(false);

        final ArrayList<Recycler_PhotoDao> pages = new ArrayList<Recycler_PhotoDao>(list);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (Recycler_PhotoDao dao : pages) {
                    try {
                        processPage(dao);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dao.setShowProcess(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        mThread.start();
    }

    /**
     * Takes back what Activity_SingleProcessImage handed to the application: the changed page at
     * its index, or its removal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Recycler_PhotoDao dao = mapp.getRecycler_photoDao();
        if (dao != null) {
            int index = mapp.getreceycledao_index();
            if (mapp.getIsDelete_Recycler_photoDao()) {
                list.remove(index);
                mapp.setIsDelete_Recycler_photoDao(false);
            } else {
                list.set(index, dao);
            }
            mapp.setRecycler_photoDao(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads a picture as Activity_SingleProcessImage rebuilds it from the original, so stored
     * corners share its coordinates: the EXIF rotation and the pixel budget. The corners of its
     * page, found on the edge image of a copy 250 px wide, go into data (the whole picture when
     * none is found). Null when the picture can't be read.
     */
    static Bitmap loadPage(BaseActivity activity, String path, int[] data) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
        int half = Math.min(manager.getLargeMemoryClass() * activity.mapp.maxperm / 8, activity.mapp.max);
        Matrix matrix = new Matrix();
        if (src.getWidth() * src.getHeight() >= half) {
            float rate = (float) Math.sqrt((float) half / (src.getWidth() * src.getHeight()));
            matrix.postScale(rate, rate);
        }
        matrix.postRotate(Activity_SingleProcessImage.getImageOrientation(path));
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        int w = src.getWidth(), h = src.getHeight();
        System.arraycopy(new int[]{0, 0, w, 0, w, h, 0, h}, 0, data, 0, 8);
        try {
            Bitmap edges = GPUImageWrapper.processCannyEdgeDetection(activity, GPUImageWrapper.processSharpen(activity, 4,
                    GPUImageWrapper.processRGBClosing(activity, 4, BitmapTools.resizeImage(src))));
            File temp = new File(activity.getCacheDir(), System.currentTimeMillis() + ".temp");
            writeJpeg(edges, temp, 85);
            int[] corners = LibImgFun.ImgFunInt(temp.getPath());
            temp.delete();
            if (corners != null && !Arrays.equals(corners, new int[8])) {
                for (int i = 0; i < 8; i++) {
                    data[i] = (int) (corners[i] * w / 250f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /** Crops the page found on the picture and gives it the page's mode. */
    private void processPage(Recycler_PhotoDao dao) throws IOException {
        int[] data = new int[8];
        Bitmap src = loadPage(this, dao.getOldPath(), data);
        if (src == null) {
            return;
        }
        Bitmap page = Activity_SingleProcessImage.getCropBitmap(src, data);
        if (dao.getProcess_id() == 0) {
            page = GPUImageWrapper.processFastDocument(context, GPUImageWrapper.eBlurSize.BLURSIZE_BASE, page);
        } else if (dao.getProcess_id() == 2) {
            page = GPUImageWrapper.processFastAdaptiveThreshold(context, GPUImageWrapper.eBlurSize.BLURSIZE_BASE, page);
        } else if (dao.getProcess_id() == 3) {
            page = GPUImageWrapper.processLightGrayscale(context, page);
        }
        File out = new File(workDir, System.currentTimeMillis() + "_" + dao.getPosition() + ".jpg");
        writeJpeg(page, out, 100);
        dao.setData(data);
        dao.setPath(out.getPath());
        dao.setProgress_finish(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moreprocess1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_moreprocess_save) {
            savePages();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        for (Recycler_PhotoDao dao : list) {
            new File(dao.getPath()).delete();
        }
        finish();
    }

    /**
     * Once every page is processed, copies them into the document in grid order, each after the
     * document's last page (the page screen orders the "[0-9]{18}.jpg" names by their last three
     * digits) with its original beside it as ".original_" plus the name, then opens the page
     * screen.
     */
    private void savePages() {
        progressDialog = GPUImageWrapper.createLoadingDialog(context, "sf");
        progressDialog.show();
        final ArrayList<Recycler_PhotoDao> pages = new ArrayList<Recycler_PhotoDao>(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    return;
                }
                File dir = new File(mapp.getSavePath());
                dir.mkdirs();
                int saved = 0;
                for (Recycler_PhotoDao dao : pages) {
                    if (!dao.isProgress_finish()) {
                        continue;
                    }
                    String name = nextPageName(dir, mapp.getSizeid());
                    FileOperator.copyFile(dao.getPath(), new File(dir, name).getPath());
                    FileOperator.copyFile(dao.getOldPath(), new File(dir, ".original_" + name).getPath());
                    new File(dao.getPath()).delete();
                    saved++;
                }
                Activity_Main.countScannedPages(preferences, saved);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        mapp.setUpdate(true);
                        mapp.setAdd(true);
                        Intent intent = new Intent(context, Activity_selectListPhotos.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * The name of the document's next page: the time, the page-size digit and a three-digit
     * counter after the highest one among the folder's "[0-9]{18}.jpg" pages, 001 in an empty
     * folder.
     */
    static String nextPageName(File folder, int sizeid) {
        int last = 0;
        String[] names = folder.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].matches("[0-9]{18}.jpg")) {
                last = Math.max(last, Integer.parseInt(names[i].substring(15, 18)));
            }
        }
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + sizeid
                + String.format(Locale.US, "%03d", last + 1) + ".jpg";
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        os.close();
    }
}
