/*
 * Lets the user re-filter, rotate, re-crop or delete one scanned page, and writes the result over
 * the page's processed file. The page arrives as a serialized Recycler_PhotoDao that carries the
 * processed file path, the source photo path, crop corners, a rotation and a process id. Each
 * preview is rebuilt from the source photo: EXIF orientation, then a perspective crop, then the
 * stored rotation. Background threads make a view-sized preview for quick display and, through
 * getImagebig, a full-size render kept in a soft-reference cache; they report back by posting
 * numbered messages to handler on the main thread. A second panel finds document corners on the
 * source photo, lets the user drag them in CropImageView3, and feeds the new corners back through
 * the same pipeline. Results go back to the caller through the shared MyApplication object: the
 * page and its index on save or delete, and null when the user leaves.
 */
package com.obrevio.tinyscanfree;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.adpter.PageSizeAdapter;
import com.obrevio.entity.Recycler_PhotoDao;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.LibImgFun;
import com.obrevio.tools.MyApp;
import com.obrevio.views.CropImageView3;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.extension.GPUImageWrapper;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

/**
 * 文件描述：图片处理
 */
public class Activity_SingleProcessImage extends BaseActivity {

    private Context context;
    /**
     * Application-wide object. It supplies the pad check, the memory limits and the page-size id,
     * and it carries the result page, its index and the delete flag back to the caller.
     */
    private MyApplication mapp;

    /**
     * Page position from the intent. The title shows it plus one, so position 0 is shown as page
     * 1. Save and delete hand it back to mapp.
     */
    private int index;//位置
    /**
     * singleprocessimage_rl holds the five filter-strength buttons used in color and
     * black-and-white mode. singleprocessimage_picrl holds the source-photo and grayscale buttons.
     * Mode changes make exactly one of the two rows visible.
     */
    private LinearLayout singleprocessimage_rl,singleprocessimage_picrl,singleprocessimage_detect_image_layout;
    private ImageViewTouch singleprocessimage_image;
    private ImageView singleprocessimage_picture, singleprocessimage_grayscale, singleprocessimage_bw1,
            singleprocessimage_bw2, singleprocessimage_bw3, singleprocessimage_bw4, singleprocessimage_bw5;
    private ImageView singleprocessimage_detect_full,singleprocessimage_detect_save;
    private TextView singleprocessimage_detect_sizeText;

    /**
     * new_oldprocess is the processed file as decoded at start or after a crop, and it stays on
     * screen until a result replaces it. oldprocess is the source photo; getImage orients, crops
     * and rotates it in place, and every full-size render starts from it. nowBitmap is the source
     * photo as loaded for the crop panel, bitmap is its screen-fitted copy, and bm to bm4 are the
     * stages of corner detection.
     */
    private Bitmap new_oldprocess, oldprocess, bitmap, nowBitmap, bm, bm2, bm3, bm4;
    /**
     * Filter button that now shows its selected icon. On each change its icon is reset to
     * mid[oldid] before the newly chosen button is marked.
     */
    private ImageView oldimageview;
    /**
     * saveBitmap is the result on screen, either a preview or a full-size render. oldsavebitmap is
     * what save writes, taken from the cache or from the source photo. process_src is oldprocess
     * resized for the view, and it is the input of every preview filter.
     */
    private Bitmap oldsavebitmap, saveBitmap, process_src;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private MyApp mApp;
    private ImageView singleprocessimage_color, singleprocessimage_bw,
            singleprocessimage_gray, singleprocessimage_save, singleprocessimage_rotate;
    /**
     * Corner editor built by message 100. Its points are in screen-fitted coordinates and are
     * divided by scale1 before the crop is applied.
     */
    private CropImageView3 mCropImage;
    /**
     * data holds four corners as x,y pairs, in the order left, top, right, bottom as passed to
     * CropImageView3; srcData holds the corners found by detection. mid and mid2 are drawable
     * tables with plain icons in mid and selected icons in mid2: indexes 0 to 4 are the five
     * filter buttons, 5 is the source photo and 6 is grayscale.
     */
    private int[] data, srcData, sizes,mid,mid2;
    /**
     * Corner points for CropImageView3, rebuilt from data each time message 100 runs.
     */
    private Point top, left, right, bottom;
    /**
     * The process panel and the crop panel take turns being visible; the crop menu action and
     * message 20 swap them.
     */
    private RelativeLayout singleprocessimage_process_relativelayout;
    private RelativeLayout singleprocessimage_crop_relativelayout;

    /**
     * Every preview, crop and detection start reassigns mThread. The isInterrupted checks inside a
     * worker, and the interrupt in onDestroy, therefore act on whichever thread was stored last.
     * mbigThread is the one full-size render thread.
     */
    private Thread mThread, mbigThread;
    private int id;
    private Dialog progressDialog, saveprogressDialog;
    /**
     * isRunning blocks new filter requests while a preview thread is working. It is set before the
     * worker starts and cleared by the handler messages that end the work. isbigRunning keeps
     * getImagebig to one thread.
     */
    private volatile boolean isRunning = false, isbigRunning = false;
    /**
     * Folder made by makefolder, where detection writes its temporary JPEG.
     */
    private File cacheLocation;
    /**
     * Active filter family: iscolorShow for the document filter, isbwShow for adaptive threshold.
     * Both false means grayscale or the source photo. isbwShow also chooses the filter inside
     * getImagebig.
     */
    private boolean iscolorShow = false, isbwShow = false;
    /**
     * Id of the last chosen mode: R.id.process_color, process_bw or process_gray. mListener
     * ignores a click on a view whose id equals it.
     */
    private int oldimageid;
    /**
     * Index into mid and mid2 for the button held in oldimageview. initImageResouce derives it
     * from lastid, and each filter button sets it to its own index.
     */
    private int oldid = 2;
    /**
     * Cache keys. The key for curryid n is name[n - 1], so ids 1 to 11 each have their own entry
     * and id 0, the source photo, has none.
     */
    String[] name = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    /**
     * curryid is the selected result: 0 is the source photo, 1 to 5 are the black-and-white
     * filters, 6 is grayscale, and 7 to 11 are the color filters (button n plus 6). lastid is the
     * starting selection taken from the stored process id: 0 gives 9, 1 gives 0, 2 gives 3 and 3
     * gives 6.
     */
    int lastid, curryid = 1;
    /**
     * Pending full-size render requests. Only whether the list is empty matters, because
     * getImagebig renders curryid as it stands when a round starts.
     */
    List<Integer> idlist;
    /**
     * Full-size results keyed by name. They are held softly, so an entry can be reclaimed; every
     * read checks get() for null as well as containsKey.
     */
    private Map<String, SoftReference<Bitmap>> imageCache;

    /**
     * Page size read from the preferences key pagesize, with default 1, and handed to mapp.
     */
    private int pagesize_id;
    /**
     * sizes2 holds the labels, and mlist the dialog rows built from sizes and sizes2; each row is
     * a map with image, size and selected keys.
     */
    private String[] sizes2;
    private HashMap<String, Object> hm;
    private ArrayList<HashMap<String, Object>> mlist;

    /**
     * Target size for previews: the measured size of the zoom view, or before layout the screen
     * width and a height in the image's aspect ratio.
     */
    private int mwidth, mheight;
    /**
     * Factor from nowBitmap to the crop view. It stays 1 while the image fits the available area.
     */
    private float scale1 = 1.0f;
    /**
     * isfull tracks the crop view's full-image toggle. isShowRunImage becomes true once a crop is
     * applied; until then messages 0 and 5 leave the processed file from message 41 on screen.
     */
    private boolean isfull = false, isShowRunImage = false;
    /**
     * Rotation added during this visit, kept at 0, 90, 180 or 270. Previews and full renders are
     * turned by it, and save adds it to the page's stored rotation.
     */
    private int degree = 0;
    /**
     * The page being edited. After a crop it is replaced by the copy read back from mapp.
     */
    private Recycler_PhotoDao recycler_PhotoDao;
    private Toolbar more_singleprocessimage_toolbar;
    /**
     * Set to the newest instance in onCreate.
     */
    public static Activity_SingleProcessImage instance;
    /**
     * EXIF rotation of the source photo. It is applied to the crop source and to the quick preview
     * in message 1010.
     */
    float dgree1 = 0;

    //按扩展名前的三位字符比较文件名
    Comparator<String> comparator3 = new Comparator<String>() {
        @Override
        public int compare(String s1, String s2) {
            // Compares the three characters that end four before the end of each name; for
            // abc_012.jpg that is 012. A string shorter than seven characters throws
            // StringIndexOutOfBoundsException.
            return s1.substring(s1.length() - 7, s1.length() - 4).compareTo(s2.substring(s2.length() - 7, s2.length() - 4));
        }
    };

    /**
     * Reads the page position and the page from the intent extras, and decodes the processed file
     * and the source photo. It then hands off to initViewAndListener, which starts corner
     * detection and queues the preview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        instance = this;
        // Synchronized, because the render thread and the UI thread both read and change these
        // collections.
        idlist = Collections.synchronizedList(new ArrayList<Integer>());
        imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
        mapp = MyApplication.getApplication(context);
        // Phones are held in portrait; tablets may rotate.
        if (!mapp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.singleprocessimage);
        more_singleprocessimage_toolbar = (Toolbar) findViewById(R.id.more_singleprocessimage_toolbar);
        setSupportActionBar(more_singleprocessimage_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recycler_PhotoDao = null;
        if (getIntent().getExtras() == null) {
            finish();
        }
        index = getIntent().getExtras().getInt("recycler_PhotoDao_position");
        recycler_PhotoDao = (Recycler_PhotoDao) getIntent().getExtras().getSerializable("recycler_PhotoDao");
        if (recycler_PhotoDao == null) {
            finish();
        }
        // decodeFile returns null for an unreadable file. An exception in this block is only
        // logged.
        try {
            id = recycler_PhotoDao.getProcess_id();
            getSupportActionBar().setTitle(getResources().getString(R.string.page) + "  " + (index + 1));
            new_oldprocess = BitmapFactory.decodeFile(recycler_PhotoDao.getPath());
            oldprocess = BitmapFactory.decodeFile(recycler_PhotoDao.getOldPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViewAndListener();//加载view

    }

    /**
     * Inflates the menu that holds the crop and delete actions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_singleprocess, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home leaves with no result. Crop hides both actions and swaps the panels. Delete asks for
     * confirmation before removing the processed file.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Clearing the page in mapp tells the caller that nothing changed.
            mapp.setRecycler_photoDao(null);
            finish();
        } else if (item.getItemId() == R.id.action_more_singleprocess_clipping) {
            // Both actions stay hidden while cropping; message 20 shows them again once a crop is
            // applied.
            more_singleprocessimage_toolbar.getMenu().findItem(R.id.action_more_singleprocess_clipping).setVisible(false);
            more_singleprocessimage_toolbar.getMenu().findItem(R.id.action_more_singleprocess_delete).setVisible(false);
            // A toggle, so each call swaps which panel is visible.
            if (singleprocessimage_process_relativelayout.getVisibility() == View.VISIBLE) {
                singleprocessimage_process_relativelayout.setVisibility(View.GONE);
                singleprocessimage_crop_relativelayout.setVisibility(View.VISIBLE);
            } else {
                singleprocessimage_process_relativelayout.setVisibility(View.VISIBLE);
                singleprocessimage_crop_relativelayout.setVisibility(View.GONE);
            }
        } else if (item.getItemId() == R.id.action_more_singleprocess_delete) {

            DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the processed file is removed; the source photo at getOldPath stays.
                    File f = new File(recycler_PhotoDao.getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                    // The memory cache entry keyed More plus the path is dropped, so it is not
                    // served after the file is gone.
                    mapp.getmMemoryCache().remove("More"+recycler_PhotoDao.getPath());
                    // The page, its index and the delete flag go to mapp for the caller to act on.
                    mapp.setRecycler_photoDao(recycler_PhotoDao);
                    mapp.setreceycledao_index(index);
                    mapp.setIsDelete_Recycler_photoDao(true);
                    finish();

                }
            };
            // Cancel only closes the dialog.
            DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            String message = getResources()
                    .getString(R.string.deletecurrentdocument);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.ok), positive)
                    .setNegativeButton(getResources().getString(R.string.cancel), negative)
                    .create();
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**初始化视图以及监听*/
    private void initViewAndListener() {
        // Looks up the views, wires both click listeners, marks the starting icons, builds the
        // page-size list and starts corner detection. The preview starts afterwards through
        // message 41.
        mApp = MyApp.getApp();
        if (mapp.isPad()) {
            mid = new int[]{R.drawable.process_bw1, R.drawable.process_bw2, R.drawable.process_bw3,
                    R.drawable.process_bw4, R.drawable.process_bw5,R.drawable.process_photo,R.drawable.process_gray};
            mid2 = new int[]{R.drawable.process_bw1_sel, R.drawable.process_bw2_sel, R.drawable.process_bw3_sel,
                    R.drawable.process_bw4_sel, R.drawable.process_bw5_sel,R.drawable.process_photo_sel,
                    R.drawable.process_gray_sel};
        } else {
            mid = new int[]{R.drawable.process_bw1, R.drawable.process_bw2, R.drawable.process_bw3,
                    R.drawable.process_bw4,R.drawable.process_bw5,R.drawable.process_photo,R.drawable.process_gray};
            mid2 = new int[]{R.drawable.process_bw1_sel, R.drawable.process_bw2_sel, R.drawable.process_bw3_sel,
                    R.drawable.process_bw4_sel, R.drawable.process_bw5_sel,R.drawable.process_photo_sel,
                    R.drawable.process_gray_sel};
        }
        // These preferences hold the last saved process id and the page size.
        preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        editor = preferences.edit();
        // The detection folder must exist before getCropImage writes into it.
        makefolder();
        singleprocessimage_process_relativelayout = (RelativeLayout) findViewById(R.id.singleprocessimage_process_relativelayout);

        singleprocessimage_rl = (LinearLayout) findViewById(R.id.singleprocessimage_bwlayout);
        singleprocessimage_picrl = (LinearLayout) findViewById(R.id.singleprocessimage_picturelayout);
        singleprocessimage_rotate = (ImageView) findViewById(R.id.singleprocessimage_process_rotate);
        singleprocessimage_rotate.setOnClickListener(mListener);
        singleprocessimage_image = (ImageViewTouch) findViewById(R.id.singleprocessimage_process_image);
        // FIT_IF_BIGGER scales a large image down to fit the view but leaves a small one at its
        // own size.
        singleprocessimage_image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);

        // Maps the stored process id to the starting selection. Color (0) starts on curryid 9, the
        // source photo (1) on 0, black-and-white (2) on 3, and grayscale (3) on 6. Both filter
        // families therefore start on their third button.
        if (id == 0) {
            lastid = 9;
        } else if (id == 1) {
            lastid = 0;
        } else if (id == 2) {
            lastid = 3;
        } else if (id == 3) {
            lastid = 6;
        }

        if (id == 0) {
            iscolorShow = true;
        } else if (id == 2) {
            isbwShow = true;
        }

        // Message 41 is handled on the main thread after onCreate returns, when every view below
        // exists. It then shows the processed file and starts getImage.
        Message msg = new Message();
        msg.what=41;
        handler.sendMessage(msg);

        singleprocessimage_color = (ImageView) findViewById(R.id.singleprocessimage_process_color);
        singleprocessimage_color.setOnClickListener(mListener);
        singleprocessimage_save = (ImageView) findViewById(R.id.singleprocessimage_process_save);
        singleprocessimage_save.setOnClickListener(mListener);
        // Save stays disabled until getImage's worker posts 21.
        singleprocessimage_save.setClickable(false);
        singleprocessimage_bw = (ImageView) findViewById(R.id.singleprocessimage_process_bw);
        singleprocessimage_bw.setOnClickListener(mListener);
        singleprocessimage_gray = (ImageView) findViewById(R.id.singleprocessimage_process_gray);
        singleprocessimage_gray.setOnClickListener(mListener);

        singleprocessimage_picture = (ImageView) singleprocessimage_picrl.findViewById(R.id.singleprocessimage_selectpicture);
        singleprocessimage_grayscale = (ImageView) singleprocessimage_picrl.findViewById(R.id.singleprocessimage_selectgrayscale);

        singleprocessimage_bw1 = (ImageView) singleprocessimage_rl.findViewById(R.id.singleprocessimage_bw1);
        singleprocessimage_bw2 = (ImageView) singleprocessimage_rl.findViewById(R.id.singleprocessimage_bw2);
        singleprocessimage_bw3 = (ImageView) singleprocessimage_rl.findViewById(R.id.singleprocessimage_bw3);
        singleprocessimage_bw4 = (ImageView) singleprocessimage_rl.findViewById(R.id.singleprocessimage_bw4);
        singleprocessimage_bw5 = (ImageView) singleprocessimage_rl.findViewById(R.id.singleprocessimage_bw5);


        singleprocessimage_picture.setOnClickListener(mListener2);
        singleprocessimage_grayscale.setOnClickListener(mListener2);
        singleprocessimage_bw1.setOnClickListener(mListener2);
        singleprocessimage_bw2.setOnClickListener(mListener2);
        singleprocessimage_bw3.setOnClickListener(mListener2);
        singleprocessimage_bw4.setOnClickListener(mListener2);
        singleprocessimage_bw5.setOnClickListener(mListener2);

        // Must follow the lookups above, because it sets icons on these views and reads lastid and
        // id.
        initImageResouce();

        singleprocessimage_crop_relativelayout = (RelativeLayout) findViewById(R.id.singleprocessimage_crop_relativelayout);
        singleprocessimage_detect_image_layout = (LinearLayout) findViewById(R.id.singleprocessimage_detect_image_layout);
        singleprocessimage_detect_full = (ImageView) findViewById(R.id.singleprocessimage_detect_full);
        singleprocessimage_detect_save = (ImageView) findViewById(R.id.singleprocessimage_detect_save);
        singleprocessimage_detect_sizeText = (TextView) findViewById(R.id.singleprocessimage_detect_sizeText);

        singleprocessimage_detect_full.setOnClickListener(mListener);
        singleprocessimage_detect_save.setOnClickListener(mListener);
        singleprocessimage_detect_sizeText.setOnClickListener(mListener);
        mlist = new ArrayList<HashMap<String, Object>>();
        // The default 1 selects the second row below, A4.
        pagesize_id = preferences.getInt("pagesize", 1);
        mapp.setSizeid(pagesize_id);

        sizes = new int[]{R.drawable.size_letter, R.drawable.size_a4, R.drawable.size_legal,
                R.drawable.size_a3, R.drawable.size_a5, R.drawable.size_business};
        sizes2 = new String[]{"Letter", "A4", "Legal", "A3", "A5", "Business Card"};
        // Six rows, one per entry of sizes and sizes2. The row whose index equals mapp's size id
        // starts selected.
        for (int i = 0; i < 6; i++) {
            hm = new HashMap<String, Object>();

            hm.put("image", sizes[i]);
            hm.put("size", sizes2[i]);
            if (i == mapp.getSizeid()) {
                hm.put("selected", true);
            } else {
                hm.put("selected", false);
            }
            mlist.add(hm);
        }

        // Eight ints, four corners as x,y pairs, filled by message 100.
        data = new int[8];
        // Corner detection runs in the background while the preview loads.
        getCropImage();
    }


    /**
     * Marks the filter button and the mode icons for the stored process id. lastid % 6 picks the
     * filter button, 1 to 5 for the first to fifth; for lastid 0 or 6 no filter button is marked
     * here, and the id 1 and grayscale branches below set oldimageview and oldid themselves.
     */
    private void initImageResouce() {
        if (mapp.isPad()) {
            if (lastid % 6 == 1) {
                singleprocessimage_bw1.setImageResource(R.drawable.process_bw1_sel);
                oldimageview = singleprocessimage_bw1;
            } else if (lastid % 6 == 2) {
                singleprocessimage_bw2.setImageResource(R.drawable.process_bw2_sel);
                oldimageview = singleprocessimage_bw2;
            } else if (lastid % 6 == 3) {
                singleprocessimage_bw3.setImageResource(R.drawable.process_bw3_sel);
                oldimageview = singleprocessimage_bw3;
            } else if (lastid % 6 == 4) {
                singleprocessimage_bw4.setImageResource(R.drawable.process_bw4_sel);
                oldimageview = singleprocessimage_bw4;
            }else if (lastid % 6 == 5) {
                singleprocessimage_bw5.setImageResource(R.drawable.process_bw5_sel);
                oldimageview = singleprocessimage_bw5;
            }
        } else {
            if (lastid % 6 == 1) {
                singleprocessimage_bw1.setImageResource(R.drawable.process_bw1_sel);
                oldimageview = singleprocessimage_bw1;
            } else if (lastid % 6 == 2) {
                singleprocessimage_bw2.setImageResource(R.drawable.process_bw2_sel);
                oldimageview = singleprocessimage_bw2;
            } else if (lastid % 6 == 3) {
                singleprocessimage_bw3.setImageResource(R.drawable.process_bw3_sel);
                oldimageview = singleprocessimage_bw3;
            } else if (lastid % 6 == 4) {
                singleprocessimage_bw4.setImageResource(R.drawable.process_bw4_sel);
                oldimageview = singleprocessimage_bw4;
            } else if (lastid % 6 == 5) {
                singleprocessimage_bw5.setImageResource(R.drawable.process_bw5_sel);
                oldimageview = singleprocessimage_bw5;
            }
        }
        // Example: lastid 9 gives 9 % 6 - 1 = 2, the third button's index in mid and mid2. lastid
        // 0 or 6 gives -1, which the id 1 and grayscale branches replace with 5 or 6.
        oldid = lastid%6- 1;

        // Id 0 shows color mode with the filter row, and id 2 black-and-white mode with the filter
        // row. Id 1 shows the source photo, and any other id grayscale, both with the
        // photo/grayscale row.
        if (id == 0) {
            if (mapp.isPad()) {
                singleprocessimage_bw.setImageResource(R.drawable.bw);
                singleprocessimage_color.setImageResource(R.drawable.color_sel);
                singleprocessimage_gray.setImageResource(R.drawable.picture);
            } else {
                singleprocessimage_bw.setImageResource(R.drawable.bw);
                singleprocessimage_color.setImageResource(R.drawable.color_sel);
                singleprocessimage_gray.setImageResource(R.drawable.picture);
            }
            singleprocessimage_rl.setVisibility(View.VISIBLE);
            singleprocessimage_picrl.setVisibility(View.INVISIBLE);
            isbwShow = false;
            iscolorShow = true;
            oldimageid = R.id.process_color;
        } else if (id == 1) {
            singleprocessimage_rl.setVisibility(View.INVISIBLE);
            singleprocessimage_picrl.setVisibility(View.VISIBLE);
            singleprocessimage_picture.setImageResource(mid2[5]);
            singleprocessimage_grayscale.setImageResource(mid[6]);
            oldimageid = R.id.process_gray;
            oldimageview = singleprocessimage_picture;
            oldid = 5;
            // curryid 0 makes save write the source photo instead of a cached render.
            curryid = 0;
            if (mapp.isPad()) {
                singleprocessimage_picture.setImageResource(R.drawable.process_photo_sel);
                singleprocessimage_grayscale.setImageResource(R.drawable.process_gray);
                singleprocessimage_gray.setImageResource(R.drawable.picture_sel);
                singleprocessimage_bw.setImageResource(R.drawable.bw);
                singleprocessimage_color.setImageResource(R.drawable.color);
            } else {
                singleprocessimage_picture.setImageResource(R.drawable.process_photo_sel);
                singleprocessimage_grayscale.setImageResource(R.drawable.process_gray);
                singleprocessimage_gray.setImageResource(R.drawable.picture_sel);
                singleprocessimage_bw.setImageResource(R.drawable.bw);
                singleprocessimage_color.setImageResource(R.drawable.color);
            }
        } else if (id == 2) {
            if (mapp.isPad()) {
                singleprocessimage_bw.setImageResource(R.drawable.bw_sel);
                singleprocessimage_color.setImageResource(R.drawable.color);
                singleprocessimage_gray.setImageResource(R.drawable.picture);
            } else {
                singleprocessimage_bw.setImageResource(R.drawable.bw_sel);
                singleprocessimage_color.setImageResource(R.drawable.color);
                singleprocessimage_gray.setImageResource(R.drawable.picture);
            }
            singleprocessimage_rl.setVisibility(View.VISIBLE);
            singleprocessimage_picrl.setVisibility(View.INVISIBLE);
            isbwShow = true;
            iscolorShow = false;
            oldimageid = R.id.process_bw;
        } else {
            singleprocessimage_rl.setVisibility(View.INVISIBLE);
            singleprocessimage_picrl.setVisibility(View.VISIBLE);
            oldimageid = R.id.process_gray;
            oldimageview = singleprocessimage_grayscale;
            oldid = 6;
            if (mapp.isPad()) {
                singleprocessimage_picture.setImageResource(R.drawable.process_photo);
                singleprocessimage_grayscale.setImageResource(R.drawable.process_gray_sel);
                singleprocessimage_gray.setImageResource(R.drawable.picture_sel);
                singleprocessimage_bw.setImageResource(R.drawable.bw);
                singleprocessimage_color.setImageResource(R.drawable.color);
            } else {
                singleprocessimage_picture.setImageResource(R.drawable.process_photo);
                singleprocessimage_grayscale.setImageResource(R.drawable.process_gray_sel);
                singleprocessimage_gray.setImageResource(R.drawable.picture_sel);
                singleprocessimage_bw.setImageResource(R.drawable.bw);
                singleprocessimage_color.setImageResource(R.drawable.color);
            }
        }
    }

    /**
     * Handles the mode buttons (color, black-and-white and grayscale), save, rotate, and the crop
     * panel's full-view, apply and page-size controls. Mode changes are refused while isRunning is
     * set, so only one preview worker starts at a time.
     */
    View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click on the view whose id equals oldimageid is ignored.
            if (v.getId() != oldimageid) {
                switch (v.getId()) {

                    case R.id.singleprocessimage_process_color:

                        if (isRunning) {
                            return;
                        }
                        singleprocessimage_picrl.setVisibility(View.INVISIBLE);
                        oldimageid = R.id.process_color;
                        isbwShow = false;
                        // The photo row is hidden and oldimageid set before this check, so a
                        // second tap on color while color is already shown just returns.
                        if (iscolorShow) {
                            return;
                        }
                        // The current display matrix is kept so the zoom and pan carry over to the
                        // new image.
                        Matrix m2 = singleprocessimage_image.getDisplayMatrix();
                        singleprocessimage_rl.setVisibility(View.VISIBLE);
                        if (mapp.isPad()) {
                            singleprocessimage_color.setImageResource(R.drawable.color_sel);
                            singleprocessimage_bw.setImageResource(R.drawable.bw);
                            singleprocessimage_gray.setImageResource(R.drawable.picture);
                        } else {
                            singleprocessimage_color.setImageResource(R.drawable.color_sel);
                            singleprocessimage_bw.setImageResource(R.drawable.bw);
                            singleprocessimage_gray.setImageResource(R.drawable.picture);
                        }
                        iscolorShow = true;
                        // Switching family always restarts on the third button: index 2, and
                        // curryid 9, which is 3 plus 6 for color.
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_bw3.setImageResource(mid2[2]);
                        oldimageview = singleprocessimage_bw3;
                        oldid = 2;
                        curryid = 9;
                        // The current drawable is set again with the saved matrix, so the view
                        // holds still while the new preview is made.
                        singleprocessimage_image.setImageDrawable(singleprocessimage_image.getDrawable(), m2, -1F, -1F);
                        bw(GPUImageWrapper.eBlurSize.BLURSIZE_BASE);
                        break;

                    case R.id.singleprocessimage_process_bw:
                        if (isRunning) {
                            return;
                        }
                        singleprocessimage_picrl.setVisibility(View.INVISIBLE);
                        oldimageid = R.id.process_bw;
                        iscolorShow = false;
                        if (isbwShow) {
                            return;
                        }
                        Matrix m1 = singleprocessimage_image.getDisplayMatrix();
                        singleprocessimage_rl.setVisibility(View.VISIBLE);
                        if (mapp.isPad()) {
                            singleprocessimage_bw.setImageResource(R.drawable.bw_sel);
                            singleprocessimage_color.setImageResource(R.drawable.color);
                            singleprocessimage_gray.setImageResource(R.drawable.picture);
                        } else {
                            singleprocessimage_bw.setImageResource(R.drawable.bw_sel);
                            singleprocessimage_color.setImageResource(R.drawable.color);
                            singleprocessimage_gray.setImageResource(R.drawable.picture);
                        }
                        isbwShow = true;
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_bw3.setImageResource(mid2[2]);
                        oldimageview = singleprocessimage_bw3;
                        oldid = 2;
                        // Black-and-white uses the button number itself as curryid, with no
                        // offset.
                        curryid = 3;
                        singleprocessimage_image.setImageDrawable(singleprocessimage_image.getDrawable(), m1, -1F, -1F);
                        bw(GPUImageWrapper.eBlurSize.BLURSIZE_BASE);
                        break;

                    case R.id.singleprocessimage_process_gray:
                        //获得全灰图片
                        if (isRunning) {
                            return;
                        }

                        // Both family flags are cleared, and the photo/grayscale row replaces the
                        // filter row.
                        isbwShow = false;
                        iscolorShow = false;
                        singleprocessimage_rl.setVisibility(View.INVISIBLE);
                        singleprocessimage_picrl.setVisibility(View.VISIBLE);
                        oldimageid = R.id.process_gray;
                        oldimageview.setImageResource(mid[oldid]);
                        oldimageview = singleprocessimage_grayscale;
                        oldid = 6;
                        if (mapp.isPad()) {
                            singleprocessimage_picture.setImageResource(R.drawable.process_photo);
                            singleprocessimage_grayscale.setImageResource(R.drawable.process_gray_sel);
                            singleprocessimage_gray.setImageResource(R.drawable.picture_sel);
                            singleprocessimage_bw.setImageResource(R.drawable.bw);
                            singleprocessimage_color.setImageResource(R.drawable.color);
                        } else {
                            singleprocessimage_picture.setImageResource(R.drawable.process_photo);
                            singleprocessimage_grayscale.setImageResource(R.drawable.process_gray_sel);
                            singleprocessimage_gray.setImageResource(R.drawable.picture_sel);
                            singleprocessimage_bw.setImageResource(R.drawable.bw);
                            singleprocessimage_color.setImageResource(R.drawable.color);
                        }
                        // grayScal sets curryid to 6 and either uses the cached render or starts a
                        // worker.
                        grayScal();
                        break;

                    // Save maps curryid back to a stored process id: 0 gives 1 (source photo), 6
                    // gives 3 (grayscale), 1 to 5 give 2 (black-and-white), and 7 to 11 give 0
                    // (color). For example, curryid 10, the fourth color filter, is stored as 0.
                    case R.id.singleprocessimage_process_save:
                        if (curryid == 0) {
                            id = 1;
                        } else if (curryid == 6) {
                            id = 3;
                        } else if (curryid < 6) {
                            id = 2;
                        } else {
                            id = 0;
                        }

                        // The chosen mode is also kept in preferences under process; commit writes
                        // it before the call returns.
                        editor.putInt("process", id);
                        editor.commit();
                        recycler_PhotoDao.setProcess_id(id);
                        // The processed file's cache entry is removed; the file is replaced below,
                        // once the new result is written whole.
                        File f = new File(recycler_PhotoDao.getPath());
                        mapp.getmMemoryCache().remove("More"+recycler_PhotoDao.getPath());
                        recycler_PhotoDao.setDgree(recycler_PhotoDao.getDgree());
                        // The source photo needs no render. saveBitmap already holds it with this
                        // visit's rotation, set by the photo button, by getImage or by rotate.
                        if (curryid == 0) {
                            oldsavebitmap = saveBitmap;
                            recycler_PhotoDao.setDgree((degree + recycler_PhotoDao.getDgree()) % 360);
                        } else {
                            //等待后台线程生成当前效果的大图
                            while (curryid != 0 && (!imageCache.containsKey(name[curryid - 1])
                                    || imageCache.get(name[curryid - 1]).get()==null)){
                                // With no render pending (its result was reclaimed, or none was
                                // queued), one is queued, so the wait ends.
                                if (!isbigRunning) {
                                    idlist.add(curryid);
                                    getImagebig();
                                }
                                // Waits in 500 ms steps, so the save goes on within about half a
                                // second after the render is cached.
                                try{
                                   Thread.currentThread().sleep(500);
                                } catch ( InterruptedException e ){
                                    e.printStackTrace();
                                }

                            }
                            // Checked again, because a soft reference can be cleared after the
                            // loop's last test.
                            if (imageCache.containsKey(name[curryid - 1])
                                    && imageCache.get(name[curryid - 1]).get() != null) {
                                oldsavebitmap = imageCache.get(name[curryid - 1]).get();
                                // The rotation made here is added to the stored one modulo 360;
                                // for example, 270 + 180 gives 90.
                                recycler_PhotoDao.setDgree((degree + recycler_PhotoDao.getDgree()) % 360);
                            }

                        }
                        // The page and its index go to mapp before the write; the failure path
                        // below withdraws the page.
                        mapp.setreceycledao_index(index);
                        mapp.setRecycler_photoDao(recycler_PhotoDao);
                        OutputStream os = null;
                        File temp = new File(f.getPath() + ".tmp");
                        try {
                            os = new BufferedOutputStream(new FileOutputStream(temp));
                            // Written as JPEG at quality 100 beside the page, which it replaces
                            // only when whole. If writing fails, the page keeps its file and is
                            // not handed back as changed, and the activity still finishes.
                            boolean written = oldsavebitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.flush();
                            os.close();
                            // renameTo replaces the page file in a single step. A false return
                            // from it, or from compress, is treated as a failed write.
                            if (!written || !temp.renameTo(f)) {
                                throw new IOException("not written: " + f);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            try {
                                if (os != null) os.close();
                            } catch (IOException e2) {
                            }
                            // The partial temp file is removed and the page withdrawn from mapp,
                            // so the caller sees no change.
                            temp.delete();
                            mapp.setRecycler_photoDao(null);
                        }
                        finish();
                        break;
                    // The quarter turn runs on a new thread; message 12 then shows saveBitmap with
                    // the current zoom.
                    case R.id.singleprocessimage_process_rotate:

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Under the cache's lock, so a full-size render takes the
                                    // degree and puts its result either before or after all this.
                                    synchronized (imageCache) {
                                        // For example, 270 + 90 = 360, which is stored as 0.
                                        degree = degree + 90;
                                        degree = degree % 360;
                                        // saveBitmap is the full-size result when it is the one
                                        // cached for curryid; otherwise it is the preview.
                                        boolean full = curryid != 0 && imageCache.containsKey(name[curryid - 1])
                                                && imageCache.get(name[curryid - 1]).get() == saveBitmap;
                                        Matrix matrix = new Matrix();
                                        // A positive angle turns clockwise on screen, so each tap
                                        // turns the page a quarter turn clockwise.
                                        matrix.postRotate(90);
                                        saveBitmap = Bitmap.createBitmap(saveBitmap, 0, 0, saveBitmap.getWidth(), saveBitmap.getHeight(), matrix, true);
                                        // Every cached result is in the old orientation, so all
                                        // of them are dropped. A rotated full-size result is then
                                        // cached under the current key, so a later save finds an
                                        // entry instead of waiting for getImagebig; a preview is
                                        // not, and the save waits for the full-size render.
                                        imageCache.clear();
                                        if (full) {
                                            imageCache.put(name[curryid - 1], new SoftReference<Bitmap>(saveBitmap));
                                        }
                                    }
                                    Message msg = new Message();
                                    msg.what = 12;
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                    // Switches the crop corners between the CropImageView3 presets initPoint and
                    // initPoint2, and swaps the icon to match.
                    case R.id.singleprocessimage_detect_full:
                        if (mCropImage != null) {
                            if (isfull) {//全屏变自适应屏幕
                                if (mapp.isPad()) {
                                    singleprocessimage_detect_full.setImageResource(R.drawable.full_close);
                                } else {
                                    singleprocessimage_detect_full.setImageResource(R.drawable.full_close);
                                }
                                mCropImage.initPoint2();
                                isfull = false;
                            } else {
                                if (mapp.isPad()) {
                                    singleprocessimage_detect_full.setImageResource(R.drawable.full_open);
                                } else {
                                    singleprocessimage_detect_full.setImageResource(R.drawable.full_open);
                                }
                                mCropImage.initPoint();
                                isfull = true;
                            }
                        }
                        break;
                    // Applies the crop. The corners are mapped back from view to nowBitmap
                    // coordinates, the page gets the new corners and rotation 0, and message 20
                    // rebuilds everything from the source photo.
                    case R.id.singleprocessimage_detect_save:
                        if (mCropImage != null) {

                            int[] point = mCropImage.getPoint();
                            for(int j = 0; j < point.length; j++){
                                // Example: with scale1 0.36, a corner at view x 360 becomes 1000
                                // in nowBitmap. With scale1 1 the values stay the same.
                                point[j] = (int) (point[j] / scale1);
                            }
                            progressDialog = GPUImageWrapper.createLoadingDialog(context, "sf");
                            progressDialog.show();
                            // nowBitmap is replaced by its crop on the UI thread, before the
                            // worker starts.
                            nowBitmap = getCropBitmap(nowBitmap, point);
                            recycler_PhotoDao.setData(point);
                            recycler_PhotoDao.setDgree(0);
                            mThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The worker only hands the page to mapp and posts 20; the
                                    // crop itself is already done.
                                    if (nowBitmap != null) {
                                        mapp.setRecycler_photoDao(recycler_PhotoDao);
                                        isShowRunImage = true;
                                        Message msga = new Message();
                                        msga.what = 20;
                                        handler.sendMessage(msga);
                                    }
                                }
                            });
                            mThread.start();
                        }

                        break;
                    // Opens a list of the six page sizes. Picking one updates the label, mapp's
                    // size id and the selected flags, then closes the dialog.
                    case R.id.singleprocessimage_detect_sizeText:
                        View picturesizeView = getLayoutInflater().inflate(R.layout.pagesize_dialog, null);
                        final AlertDialog pagesizedialog = new AlertDialog.Builder(context)
                                .setTitle(getResources().getString(R.string.setpagesize))
                                .setView(picturesizeView)
                                .setNegativeButton(getResources().getString(R.string.cancel),
                                        null).create();
                        pagesizedialog.show();

                        ListView pictrueList = (ListView) picturesizeView.findViewById(R.id.pagesize_list);
                        final PageSizeAdapter listAdapter = new PageSizeAdapter(context, mlist);
                        pictrueList.setAdapter(listAdapter);
                        pictrueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                                singleprocessimage_detect_sizeText.setText(sizes2[position]);

                                mapp.setSizeid(position);
                                for (int i = 0; i < 6; i++) {
                                    mlist.get(i).put("selected", false);
                                }
                                mlist.get(position).put("selected", true);
                                listAdapter.notifyDataSetChanged();
                                pagesizedialog.dismiss();
                            }
                        });
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Handles the five filter buttons and the photo and grayscale buttons. Button n sets oldid to
     * n - 1, sets curryid to n in black-and-white mode or n + 6 in color mode, and renders with
     * its blur: 1 BLURSIZE_2, 2 BLURSIZE_1, 3 BLURSIZE_BASE, 4 BLURSIZE_1M, 5 BLURSIZE_2M.
     * Example: button 4 in color mode gives curryid 10 and cache key name[9], which is 10.
     */
    View.OnClickListener mListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click on the button already selected does nothing.
            if (oldimageview != v) {
                switch (v.getId()) {
                    case R.id.singleprocessimage_bw1:
                        if (isRunning) {
                            return;
                        }
                        // The previous button gets its plain icon back from mid before this one
                        // gets its selected icon from mid2.
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_bw1.setImageResource(mid2[0]);
                        oldimageview = singleprocessimage_bw1;
                        oldid = 0;
                        curryid = 1;
                        if (!isbwShow) {
                            curryid = 1 + 6;
                        }
                        bw(GPUImageWrapper.eBlurSize.BLURSIZE_2);
                        break;
                    case R.id.singleprocessimage_bw2:
                        if (isRunning) {
                            return;
                        }
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_bw2.setImageResource(mid2[1]);
                        oldimageview = singleprocessimage_bw2;
                        oldid = 1;
                        curryid = 2;
                        if (!isbwShow) {
                            curryid = 2 + 6;
                        }
                        bw(GPUImageWrapper.eBlurSize.BLURSIZE_1);
                        break;

                    case R.id.singleprocessimage_bw3:
                        if (isRunning) {
                            return;
                        }
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_bw3.setImageResource(mid2[2]);
                        oldimageview = singleprocessimage_bw3;
                        oldid = 2;
                        curryid = 3;
                        if (!isbwShow) {
                            curryid = 3 + 6;
                        }
                        bw(GPUImageWrapper.eBlurSize.BLURSIZE_BASE);
                        break;
                    case R.id.singleprocessimage_bw4:
                        if (isRunning) {
                            return;
                        }
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_bw4.setImageResource(mid2[3]);
                        oldimageview = singleprocessimage_bw4;
                        oldid = 3;
                        curryid = 4;
                        if (!isbwShow) {
                            curryid = 4 + 6;
                        }
                        bw(GPUImageWrapper.eBlurSize.BLURSIZE_1M);
                        break;

                    case R.id.singleprocessimage_bw5:
                        if (isRunning) {
                            return;
                        }
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_bw5.setImageResource(mid2[4]);
                        oldimageview = singleprocessimage_bw5;
                        oldid = 4;
                        curryid = 5;
                        if (!isbwShow) {
                            curryid = 5 + 6;
                        }
                        bw(GPUImageWrapper.eBlurSize.BLURSIZE_2M);
                        break;

                    case R.id.singleprocessimage_selectgrayscale:
                        curryid = 6;
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_grayscale.setImageResource(mid2[6]);
                        oldimageview = singleprocessimage_grayscale;
                        oldid = 6;
                        grayScal();
                        break;
                    // The source photo is shown at once, turned by degree, with no worker thread;
                    // curryid 0 means save writes this bitmap.
                    case R.id.singleprocessimage_selectpicture:
                        oldimageview.setImageResource(mid[oldid]);
                        singleprocessimage_picture.setImageResource(mid2[5]);
                        oldimageview = singleprocessimage_picture;
                        oldid = 5;
                        curryid = 0;
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        Bitmap tempB = Bitmap.createBitmap(oldprocess, 0, 0, oldprocess.getWidth(), oldprocess.getHeight(), matrix, true);
                        Matrix m = singleprocessimage_image.getDisplayMatrix();
                        // Both fields take it: saveBitmap for the screen and later rotations,
                        // oldsavebitmap for save.
                        saveBitmap = oldsavebitmap = tempB;
                        singleprocessimage_image.setImageDrawable(
                                getBitmapDrawable(tempB),
                                m, -1F, -1F);

                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Main-thread side of the workers. Within this class, 41 comes from initViewAndListener; 0, 5
     * and 21 from getImage; 1 and 5 from bw and grayScal; 111 from getImagebig; 12 from rotate; 20
     * from the crop apply; and 1010 and 100 from getCropImage. Most result codes first swap
     * saveBitmap for the cached full-size render of curryid when one exists, then show it with the
     * current display matrix.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only case 20 uses this copy, and there it is replaced by the page's stored process
            // id.
            int save = curryid;
            switch (msg.what) {
                // A full-size render has finished. The render is shown only when the cache holds
                // one for the current selection, so a render for a filter the user has since left
                // is cached but not shown. Nothing changes while the source photo is selected.
                case 111:
                    Matrix mc = singleprocessimage_image.getDisplayMatrix();
                    if (curryid != 0) {
                        if (imageCache.containsKey(name[curryid - 1])
                                && imageCache.get(name[curryid - 1]).get() != null) {
                            saveBitmap = imageCache.get(name[curryid - 1]).get();
                        }
                    }
                    if (curryid != 0) {
                        singleprocessimage_image.setImageDrawable(getBitmapDrawable(saveBitmap), mc, -1F, -1F);
                    }
                    break;
                // A preview that was enlarged to the view size. This case also clears isRunning
                // and mThread.
                case 5:// 放大后
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    isRunning = false;
                    mThread = null;
                    Matrix m2 = singleprocessimage_image.getDisplayMatrix();
                    if (curryid != 0) {
                        if (imageCache.containsKey(name[curryid - 1])
                                && imageCache.get(name[curryid - 1]).get() != null) {
                            saveBitmap = imageCache.get(name[curryid - 1]).get();
                        }
                    }
                    // Before any crop is applied, isShowRunImage is false. At first load the
                    // processed file from message 41 therefore stays on screen until 111 brings
                    // the full render.
                    if (isShowRunImage) {
                        singleprocessimage_image.setImageDrawable(getBitmapDrawable(saveBitmap), m2, -1F, -1F);
                    }
                    break;

                // A preview at its own size, or a cached result picked without a worker. It is
                // shown in both cases.
                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    isRunning = false;
                    Matrix m1 = singleprocessimage_image.getDisplayMatrix();
                    if (curryid != 0) {
                        if (imageCache.containsKey(name[curryid - 1])
                                && imageCache.get(name[curryid - 1]).get() != null) {
                            saveBitmap = imageCache.get(name[curryid - 1]).get();
                        }
                    }
                    singleprocessimage_image.setImageDrawable(getBitmapDrawable(saveBitmap), m1, -1F, -1F);
                    break;
                // Same as 5, for getImage's preview when it needed no enlarging.
                case 0:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    isRunning = false;
                    mThread = null;
                    Matrix m0 = singleprocessimage_image.getDisplayMatrix();
                    if (curryid != 0) {
                        if (imageCache.containsKey(name[curryid - 1])
                                && imageCache.get(name[curryid - 1]).get() != null) {
                            saveBitmap = imageCache.get(name[curryid - 1]).get();
                        }
                    }
                    if (isShowRunImage) {
                        singleprocessimage_image.setImageDrawable(getBitmapDrawable(saveBitmap), m0, -1F, -1F);
                    }
                    break;

                // Starts the edit screen with FLAG_ACTIVITY_CLEAR_TOP and broadcasts ExitApp,
                // which this activity's own receiver also answers by finishing.
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    isRunning = false;
                    mThread = null;
                    mapp.setUpdate(true);
                    mapp.setAdd(true);
                    Intent inten = new Intent(context, Activity_EditPhoto.class);
                    inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inten);
                    Intent close = new Intent();
                    close.setAction("ExitApp");
                    sendBroadcast(close);
                    break;
                // Shows saveBitmap with the matrix stored in mapp instead of the view's current
                // one.
                case 3:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    isRunning = false;
                    mThread = null;
                    singleprocessimage_image.setImageDrawable(getBitmapDrawable(saveBitmap), mapp.getMatrix(), -1F, -1F);
                    break;
                // After a rotation, shows the turned bitmap with the current zoom.
                case 12:
                    singleprocessimage_image.setImageDrawable(getBitmapDrawable(saveBitmap), singleprocessimage_image.getDisplayMatrix(), -1F, -1F);
                    break;
                case 20://裁切完成后切回处理界面并重新加载图片
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    // Restores the two actions hidden when the crop panel opened.
                    more_singleprocessimage_toolbar.getMenu().findItem(R.id.action_more_singleprocess_clipping).setVisible(true);
                    more_singleprocessimage_toolbar.getMenu().findItem(R.id.action_more_singleprocess_delete).setVisible(true);
                    if (singleprocessimage_process_relativelayout.getVisibility() == View.VISIBLE) {
                        singleprocessimage_process_relativelayout.setVisibility(View.GONE);
                        singleprocessimage_crop_relativelayout.setVisibility(View.VISIBLE);
                    } else {
                        singleprocessimage_process_relativelayout.setVisibility(View.VISIBLE);
                        singleprocessimage_crop_relativelayout.setVisibility(View.GONE);
                    }
                    // The page handed to mapp by the crop worker is read back and the source photo
                    // decoded again, so getImage rebuilds the preview from it with the new
                    // corners.
                    if (mapp.getRecycler_photoDao() != null) {
                        try {
                            recycler_PhotoDao = mapp.getRecycler_photoDao();
                            save = recycler_PhotoDao.getProcess_id();
                            getSupportActionBar().setTitle(getResources().getString(R.string.page) + "  " + (index + 1));
                            new_oldprocess = BitmapFactory.decodeFile(recycler_PhotoDao.getPath());
                            oldprocess = BitmapFactory.decodeFile(recycler_PhotoDao.getOldPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same mapping from process id to starting selection as in
                        // initViewAndListener.
                        if (save == 0) {
                            lastid = 9;
                        } else if (save == 1) {
                            lastid = 0;
                        } else if (save == 2) {
                            lastid = 3;
                        } else if (save == 3) {
                            lastid = 6;
                        }
                        if (save == 0) {
                            iscolorShow = true;
                        } else if (save == 2) {
                            isbwShow = true;
                        }
                        // The processed file is shown while getImage works.
                        Matrix m20 = singleprocessimage_image.getDisplayMatrix();
                        singleprocessimage_image.setImageDrawable(
                                getBitmapDrawable(new_oldprocess), m20,
                                -1F, -1F);
                        getImage();
                        initImageResouce();
                        // Renders cached with the old corners are dropped.
                        imageCache.clear();
                    }
                    break;
                // getImage's worker has finished, so save becomes usable.
                case 21:
                    singleprocessimage_save.setClickable(true);
                    break;
                case 100://改变最原图大小
                    if (nowBitmap != null) {
                        // Example: for a 2000-pixel-wide nowBitmap the factor is 2000 / 250 = 8,
                        // so a detected x of 100 becomes 800.
                        float scale = nowBitmap.getWidth() / (float) 250; // 将检测之后的坐标按比例扩大适配于原图
                        int mWidth = nowBitmap.getWidth();
                        int mHeight = nowBitmap.getHeight();
                        // With no detection result, or one of all zeros, the corners are the
                        // image's own: (0,0), (w,0), (w,h), (0,h).
                        if (srcData == null) {
                            data[0] = 0;
                            data[1] = 0;
                            data[2] = mWidth;
                            data[3] = 0;
                            data[4] = mWidth;
                            data[5] = mHeight;
                            data[6] = 0;
                            data[7] = mHeight;
                        } else {
                            if (srcData[0] == 0 && srcData[1] == 0
                                    && srcData[2] == 0 && srcData[3] == 0
                                    && srcData[4] == 0 && srcData[5] == 0
                                    && srcData[6] == 0 && srcData[7] == 0) {
                                data[0] = 0;
                                data[1] = 0;
                                data[2] = mWidth;
                                data[3] = 0;
                                data[4] = mWidth;
                                data[5] = mHeight;
                                data[6] = 0;
                                data[7] = mHeight;
                            } else {
                                for (int i = 0; i < 8; i++) {
                                    data[i] = (int) (srcData[i] * scale);
                                }
                            }
                        }
                        // left, top, right and bottom are the corners in the order data holds
                        // them; with the defaults above they are top-left, top-right, bottom-right
                        // and bottom-left.
                        left = new Point(data[0], data[1]);
                        top = new Point(data[2], data[3]);
                        right = new Point(data[4], data[5]);
                        bottom = new Point(data[6], data[7]);
                        // Both orientations fit the image into the screen width and into the
                        // height left after the status bar and 112 dp.
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏

                            DisplayMetrics outMetrics3 = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(outMetrics3);
                            float mWidth1 = outMetrics3.widthPixels;
                            // Example: a screen 2340 pixels high with an 80-pixel status bar at
                            // density 2.75 leaves 2340 - 80 - 308 = 1952.
                            float mHeight1 = (outMetrics3.heightPixels - getStatusBarHeight() - dip2px(112));

                            // Uses the height ratio first, then the width ratio if the width would
                            // still overflow. Example: a 3000 x 4000 image in 1080 x 1800 gives
                            // 1800 / 4000 = 0.45, but 3000 x 0.45 = 1350 is too wide, so scale1 =
                            // 1080 / 3000 = 0.36.
                            if (nowBitmap.getHeight() > mHeight1 || nowBitmap.getWidth() > mWidth1) {
                                scale1 = (mHeight1 - 0) / (float) nowBitmap.getHeight();
                                if (nowBitmap.getWidth() * scale1 > mWidth1) {
                                    scale1 = (mWidth1 - 0) / (float) nowBitmap.getWidth();
                                }
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale1, scale1);
                                try {
                                    // Math.max keeps each source size at least 1 pixel.
                                    bitmap = Bitmap.createBitmap(nowBitmap, 0, 0, Math.max(1, mWidth),
                                            Math.max(1, mHeight), matrix, true);
                                } catch (Exception e) {
                                    //异常
                                    e.printStackTrace();
                                    // If scaling fails, the main screen is opened and this
                                    // activity ends.
                                    Intent intent = new Intent();
                                    intent.setClass(context, Activity_Main.class);
                                    startActivity(intent);
                                    finish();
                                }
                                // The corners are scaled by the same factor so they sit on the
                                // shown bitmap; detect_save divides them back.
                                for (int j = 0; j < 8; j++) {
                                    data[j] = (int) (data[j] * scale1);
                                }
                                left = new Point(data[0], data[1]);
                                top = new Point(data[2], data[3]);
                                right = new Point(data[4], data[5]);
                                bottom = new Point(data[6], data[7]);
                                try {
                                    mCropImage = new CropImageView3(context,
                                            bitmap,
                                            left, top, right, bottom);

                                    LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Replaces the quick preview from message 1010, or an earlier
                                    // editor.
                                    singleprocessimage_detect_image_layout.removeAllViewsInLayout();
                                    singleprocessimage_detect_image_layout.addView(mCropImage, lay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The image already fits, so it is shown at full size and scale1
                                // keeps its current value.
                                bitmap = nowBitmap;
                                try {
                                    mCropImage = new CropImageView3(context,
                                            bitmap,
                                            left, top, right, bottom);
                                    LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    singleprocessimage_detect_image_layout.removeAllViewsInLayout();
                                    singleprocessimage_detect_image_layout.addView(mCropImage, lay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            //横屏

                            DisplayMetrics outMetrics3 = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(outMetrics3);
                            float mWidth1 = outMetrics3.widthPixels;
                            float mHeight1 = (outMetrics3.heightPixels - getStatusBarHeight() - dip2px(112));


                            if (nowBitmap.getHeight() > mHeight1 || nowBitmap.getWidth() > mWidth1) {
                                scale1 = (mHeight1 - 0) / (float) nowBitmap.getHeight();
                                if (nowBitmap.getWidth() * scale1 > mWidth1) {
                                    scale1 = (mWidth1 - 0) / (float) nowBitmap.getWidth();
                                }
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale1, scale1);
                                bitmap = Bitmap.createBitmap(nowBitmap, 0, 0, mWidth, mHeight,
                                        matrix, true);
                                for (int j = 0; j < 8; j++) {
                                    data[j] = (int) (data[j] * scale1);
                                }
                                left = new Point(data[0], data[1]);
                                top = new Point(data[2], data[3]);
                                right = new Point(data[4], data[5]);
                                bottom = new Point(data[6], data[7]);
                                try {
                                    mCropImage = new CropImageView3(context,
                                            bitmap,
                                            left, top, right, bottom);
                                    LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    singleprocessimage_detect_image_layout.removeAllViewsInLayout();
                                    singleprocessimage_detect_image_layout.addView(mCropImage, lay);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                bitmap = nowBitmap;
                                try {
                                    mCropImage = new CropImageView3(context,
                                            bitmap,
                                            left, top, right, bottom);
                                    LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    singleprocessimage_detect_image_layout.removeAllViewsInLayout();
                                    singleprocessimage_detect_image_layout.addView(mCropImage, lay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                    break;
                // Same as 3, and also clears isRunning.
                case 6:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    isRunning = false;
                    singleprocessimage_image.setImageDrawable(
                            getBitmapDrawable(saveBitmap), mapp.getMatrix(), -1F, -1F);
                    break;

                case 7:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    isRunning = false;
                    singleprocessimage_image.setImageDrawable(
                            getBitmapDrawable(saveBitmap), mapp.getMatrix(), -1F, -1F);
                    break;
                // Quick placeholder for the crop panel: a small copy of the source photo, enlarged
                // four times and turned by its EXIF angle. It stays until message 100 puts the
                // corner editor in its place.
                case 1010:
                    Bitmap bitmap5 = BitmapTools.getPhoto2(recycler_PhotoDao.getOldPath(),
                            300, 400);
                    Matrix matrix = new Matrix();
                    matrix.postScale(4,4);//长和宽放大缩小的比例
                    matrix.postRotate(dgree1);
                    Bitmap resizeBmp;
                    try {
                        resizeBmp = Bitmap.createBitmap(bitmap5, 0, 0, bitmap5.getWidth(), bitmap5.getHeight(), matrix, true);
                    }catch (Exception e){
                        e.printStackTrace();
                        matrix.postScale(6,6);//长和宽放大缩小的比例
                        matrix.postRotate(dgree1);
                        resizeBmp = Bitmap.createBitmap(bitmap5, 0, 0, bitmap5.getWidth(), bitmap5.getHeight(), matrix, true);

                    }

                    ImageView iv_image=new ImageView(context);
                    iv_image.setImageBitmap(resizeBmp);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    singleprocessimage_detect_image_layout.removeAllViewsInLayout();
                    singleprocessimage_detect_image_layout.addView(iv_image,layoutParams);

                    break;
                // Runs after onCreate: shows the processed file and starts the preview worker.
                case 41:
                    Matrix matrix2 = singleprocessimage_image.getDisplayMatrix();
                    singleprocessimage_image.setImageDrawable(
                            getBitmapDrawable(new_oldprocess), matrix2,
                            -1F, -1F);
                    getImage();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * 首次进入拍照裁切时获取裁切点
     */
    public void getCropImage() {
        // Worker: loads the source photo, fits it to the memory budget with its EXIF rotation,
        // runs edge detection on a copy saved as a temporary JPEG, and reads the corners from
        // LibImgFun into srcData. Message 100 is posted after every outcome, failure included.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mThread != null && !mThread.isInterrupted()) {
                    try {
                        if (recycler_PhotoDao.getOldPath() != null) {
                            if (new File(recycler_PhotoDao.getOldPath()).exists()) {
                                // Message 1010 goes out as soon as a small copy decodes, before
                                // the slower full decode.
                                dgree1 = getImageOrientation(recycler_PhotoDao.getOldPath());
                                Bitmap bitmap5 = BitmapTools.getPhoto2(recycler_PhotoDao.getOldPath(),
                                        300, 400);
                                if(bitmap5 != null){
                                    Message msg = new Message();
                                    msg.what = 1010;
                                    handler.sendMessage(msg);
                                    nowBitmap = BitmapFactory.decodeFile(recycler_PhotoDao.getOldPath());
                                }
                            }
                            //获得当前机型的应用程序最大内存。
                            ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                            // Budget in pixels: the large memory class times mapp.maxperm over 8,
                            // capped at mapp.max. Below the budget the image is only rotated;
                            // above it both sides are scaled by sqrt(budget / pixels). Example: a
                            // 4000 x 3000 photo (12,000,000 pixels) with a budget of 4,000,000
                            // gets a rate of about 0.577, which gives roughly 2309 x 1732.
                            int MaxMem = manager.getLargeMemoryClass() * mapp.maxperm / 8;
                            int half = MaxMem > mapp.max ? mapp.max : MaxMem;
                            if((nowBitmap.getWidth() * nowBitmap.getHeight()) < half){
                                Matrix matrix = new Matrix();
                                matrix.postRotate(dgree1);
                                nowBitmap = Bitmap.createBitmap(nowBitmap, 0, 0, nowBitmap.getWidth(), nowBitmap.getHeight(), matrix, true);
                            }else{
                                float rate = (float) Math.sqrt(((float) half /(nowBitmap.getWidth() * nowBitmap.getHeight())));                            Matrix matrix = new Matrix();
                                matrix.postScale(rate, rate);
                                matrix.postRotate(dgree1);
                                nowBitmap = Bitmap.createBitmap(nowBitmap, 0, 0, nowBitmap.getWidth(), nowBitmap.getHeight(), matrix, true);
                            }
                        }
                        mapp.clearphotodata();

                        // The temporary file is named by the current time to the second, in the
                        // pattern yyyyMMddHHmmss, with a .temp ending.
                        Timestamp ots = new Timestamp(System.currentTimeMillis());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                        String time = sdf.format(ots);
                        File file = new File(cacheLocation.getPath() + "/" + time + ".temp");
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                        // Detection input: resized, then closed, sharpened and edge-detected with
                        // GPUImageWrapper, then saved as JPEG at quality 85.
                        bm = BitmapTools.resizeImage(nowBitmap);
                        bm2 = GPUImageWrapper.processRGBClosing(context, 4, bm);
                        bm3 = GPUImageWrapper.processSharpen(context, 4, bm2);
                        bm4 = GPUImageWrapper.processCannyEdgeDetection(context, bm3);
                        bm4.compress(Bitmap.CompressFormat.JPEG, 85, os);
                        os.flush();
                        os.close();
                        String detectImagePath = file.getPath();
                        // LibImgFun reads the file by its path and returns the corners; the file
                        // is then deleted.
                        srcData = LibImgFun.ImgFunInt(detectImagePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Error e) {
                        e.printStackTrace();
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                        finish();
                    }
                }
                Message msg = new Message();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
        mThread.start();
    }


    /**
     * 获取拍照图和最后一次裁切图  oldprocess 为裁减后的图
     */
    public void getImage() {
        // Does nothing while another preview worker runs. The worker rebuilds the page from the
        // source photo: EXIF rotation with memory fitting, a perspective crop with the stored
        // corners, and the stored rotation. A view-sized copy then goes in process_src, where the
        // preview filter runs. isRunning is set just before start, and message 0 or 5 clears it.
        if (!isRunning) {
            if (isShowRunImage) {
                // The loading dialog only appears when rebuilding after a crop.
                progressDialog = GPUImageWrapper.createLoadingDialog(context, "sf");
                progressDialog.show();
            }

            mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    if (mThread != null && !mThread.isInterrupted()) {
                        float dgree = 0;

                        dgree = getImageOrientation(recycler_PhotoDao.getOldPath());
                        //获得当前机型的应用程序最大内存。
                        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                        int MaxMem = manager.getLargeMemoryClass() * mapp.maxperm / 8;
                        int half = MaxMem > mapp.max ? mapp.max : MaxMem;
                        // Same memory fitting as in getCropImage, applied to oldprocess.
                        if((oldprocess.getWidth() * oldprocess.getHeight()) < half){
                            Matrix matrix = new Matrix();
                            matrix.postRotate(dgree);
                            oldprocess = Bitmap.createBitmap(oldprocess, 0, 0, oldprocess.getWidth(),
                                    oldprocess.getHeight(), matrix, true);
                        }else{
                            float rate = (float) Math.sqrt(((float) half /(oldprocess.getWidth() * oldprocess.getHeight())));                            Matrix matrix = new Matrix();
                            matrix.postScale(rate, rate);
                            matrix.postRotate(dgree);
                            oldprocess = Bitmap.createBitmap(oldprocess, 0, 0, oldprocess.getWidth(),
                                    oldprocess.getHeight(), matrix, true);
                        }

                        // An empty corner array skips the crop.
                        if (recycler_PhotoDao.getData().length != 0) {
                            oldprocess = getCropBitmap(oldprocess, recycler_PhotoDao.getData());
                        }
                        // The stored rotation is applied after the crop, so it turns the cropped
                        // page.
                        if (recycler_PhotoDao.getDgree() != 0) {
                            float d = recycler_PhotoDao.getDgree();
                            Matrix matrix = new Matrix();
                            matrix.postRotate(d);
                            oldprocess = Bitmap.createBitmap(oldprocess, 0, 0, oldprocess.getWidth(), oldprocess.getHeight(), matrix, true);
                        }

                        // The measured size is 0 before the first layout. The screen width is then
                        // used, and the height follows the image's aspect ratio: 1080 wide with a
                        // 2000 x 1500 image gives 1080 x 1500 / 2000 = 810.
                        mwidth = singleprocessimage_image.getMeasuredWidth();
                        mheight = singleprocessimage_image.getMeasuredHeight();
                        if (mwidth == 0) {
                            DisplayMetrics outMetrics3 = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(outMetrics3);
                            mwidth = outMetrics3.widthPixels;
                            if(oldprocess != null){
                                mheight = mwidth * oldprocess.getHeight() / oldprocess.getWidth();
                            }

                        }
                        if(oldprocess != null){
                            // An image smaller than the view in both directions is passed through
                            // resizeImage2 with the view size.
                            if (oldprocess.getWidth() < mwidth && oldprocess.getHeight() < mheight) {
                                oldprocess = BitmapTools.resizeImage2(oldprocess, mwidth, mheight);
                            }
                        }
                        if(oldprocess != null){
                            process_src = BitmapTools.resizeImage2(oldprocess, mwidth, mheight);
                        }
                        if(process_src != null){
                            // The full-size render is queued before the preview is made, so both
                            // run at once. With lastid 9 or 3, lastid % 6 is 3, so the blur is
                            // BLURSIZE_BASE.
                            if (id == 0) {
                                oldimageid = R.id.process_color;
                                curryid = lastid;
                                idlist.add(curryid);
                                getImagebig();
                                GPUImageWrapper.eBlurSize blur = GPUImageWrapper.eBlurSize.BLURSIZE_BASE;
                                if (lastid % 6 == 1) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_2;
                                } else if (lastid % 6 == 2) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_1;
                                } else if (lastid % 6 == 3) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_BASE;
                                } else if (lastid % 6 == 4) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_1M;
                                }else if (lastid % 6 == 5) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_2M;
                                }
                                saveBitmap = GPUImageWrapper.processFastDocument(context, blur, process_src);
                            } else if (id == 2) {
                                oldimageid = R.id.process_bw;
                                curryid = lastid;
                                idlist.add(curryid);
                                getImagebig();
                                GPUImageWrapper.eBlurSize blur = GPUImageWrapper.eBlurSize.BLURSIZE_BASE;
                                if (lastid % 6 == 1) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_2;
                                } else if (lastid % 6 == 2) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_1;
                                } else if (lastid % 6 == 3) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_BASE;
                                } else if (lastid % 6 == 4) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_1M;
                                }else if (lastid % 6 == 5) {
                                    blur = GPUImageWrapper.eBlurSize.BLURSIZE_2M;
                                }
                                saveBitmap = GPUImageWrapper.processFastAdaptiveThreshold(context, blur, process_src);
                            } else if (id == 3) {
                                oldimageid = R.id.process_gray;
                                curryid = 6;
                                idlist.add(curryid);
                                getImagebig();
                                saveBitmap = GPUImageWrapper.processGrayscale(context, process_src);
                            } else {
                                curryid = 0;
                                oldimageid = R.id.process_gray;
                                saveBitmap = oldsavebitmap = oldprocess;
                            }
                        }

                        // An enlarged preview posts 5, any other posts 0; both messages clear
                        // isRunning.
                        if (saveBitmap != null && saveBitmap.getWidth() < mwidth && saveBitmap.getHeight() < mheight) {
                            saveBitmap = BitmapTools.resizeImage2(saveBitmap, mwidth, mheight);
                            if (mThread != null && !mThread.isInterrupted()) {
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                    // Posted at the end of each run, so save becomes clickable even when the
                    // worker skipped its work.
                    Message msg2 = new Message();
                    msg2.what=21;
                    handler.sendMessage(msg2);
                }
            });
            isRunning = true;
            mThread.start();
        }
    }

    //获取图片的旋转角度
    public static float getImageOrientation(String src) {
        // Maps the EXIF orientation tag to an angle: rotate-90 gives 90, rotate-180 gives 180, and
        // rotate-270 gives 270. Normal, mirrored or transposed values, an absent tag and a read
        // error all give 0.
        ExifInterface exif;
        try {
            exif = new ExifInterface(src);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 创建临时文件存放目录
     */
    public void makefolder() {
        // Uses external storage when it is mounted, otherwise the app's private files directory,
        // with the same subfolder. mkdirs leaves an existing folder as it is.
        String filePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filePath = Environment.getExternalStorageDirectory() + "/MyTinyScan_PDF";
            cacheLocation = new File(filePath);
        } else {
            filePath = getFilesDir() + "/MyTinyScan_PDF";
            cacheLocation = new File(filePath);
        }
        cacheLocation.mkdirs();

    }

    /**
     * True only when external storage is mounted.
     */
    private boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 黑白处理 镂空
     */
    public void bw(final GPUImageWrapper.eBlurSize blurSize) {
        // A cached full-size render for curryid is used at once through message 1. Otherwise a
        // worker queues a full-size render and filters process_src for a preview: adaptive
        // threshold in black-and-white mode, the document filter in color mode. It then turns the
        // preview by degree and posts 5 or 1.
        if (curryid != 0
                && (!imageCache.containsKey(name[curryid - 1])
                || imageCache.get(name[curryid - 1]).get() == null)) {
            progressDialog = GPUImageWrapper.createLoadingDialog(context, "sf");
            progressDialog.show();
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mThread == null || mThread.isInterrupted()) {
                        return;
                    }
                    // The full-size render is queued first so it runs beside the preview.
                    idlist.add(curryid);
                    getImagebig();
                    if (isbwShow) {//blackandwhate
                        saveBitmap = GPUImageWrapper.processFastAdaptiveThreshold(context, blurSize, process_src);
                    } else {
                        saveBitmap = GPUImageWrapper.processFastDocument(context, blurSize, process_src);
                    }

                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    // Turning the preview by degree keeps it in step with the rotate button;
                    // cached renders are already turned.
                    saveBitmap = Bitmap.createBitmap(saveBitmap, 0, 0, saveBitmap.getWidth(), saveBitmap.getHeight(), matrix, true);
                    if(saveBitmap != null){
                        if(saveBitmap.getWidth() < mwidth && saveBitmap.getHeight() < mheight){
                            saveBitmap = BitmapTools.resizeImage2(saveBitmap, mwidth, mheight);
                            // If onDestroy has interrupted or cleared mThread, nothing is posted.
                            if (mThread == null || mThread.isInterrupted()) {
                                return;
                            }
                            Message msga = new Message();
                            msga.what = 5;
                            handler.sendMessage(msga);
                        }else{
                            if (mThread == null || mThread.isInterrupted()) {
                                return;
                            }
                            Message msgb = new Message();
                            msgb.what = 1;
                            handler.sendMessage(msgb);
                        }
                    }
                }
            });
            // Set before start, so a tap arriving meanwhile is refused.
            isRunning = true;
            mThread.start();
        } else {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }


    /**
     * Renders the selected filter on the full-size oldprocess in a single background thread and
     * caches the result. Each round clears idlist and reads curryid when it starts, so several
     * quick selections collapse into one render of the newest. A selection made during a render
     * adds to idlist and causes one more round. Each finished render posts 111. isbigRunning is
     * set here and cleared by the thread when it finds idlist empty, both under this activity's
     * lock.
     */
    public synchronized void getImagebig() {
        if (!isbigRunning) {// 没有打开时
            isbigRunning = true;
            try {
                mbigThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs while requests are pending; the check at the end of each round
                        // decides, under the lock, whether to stop.
                        while (idlist != null && !idlist.isEmpty()) {

                            if (mbigThread != null && !mbigThread.isInterrupted()) {
                                // curryid is copied so the cache key matches the filter actually
                                // rendered, even if the user picks another filter meanwhile. It
                                // is read after the clear, so a request added before the clear
                                // is for this curryid or an older one.
                                idlist.clear();
                                int currentId = curryid;
                                // Renders from the full-size oldprocess, not from the view-sized
                                // process_src.
                                Bitmap tempbitmap2 = oldprocess;
                                if (tempbitmap2 != null && currentId != 0) {
                                    try {
                                        // Ids n and n + 6 share a blur size, and isbwShow, read at
                                        // this moment, chooses threshold or the document filter.
                                        // The only other id that reaches the else branch is 6,
                                        // which gets processLightGrayscale.
                                        if (currentId == 1 || currentId == 7) {
                                            if (isbwShow) {
                                                tempbitmap2 = GPUImageWrapper.processFastAdaptiveThreshold(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_2, tempbitmap2);
                                            } else {
                                                tempbitmap2 = GPUImageWrapper.processFastDocument(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_2, tempbitmap2);
                                            }
                                        } else if (currentId == 2 || currentId == 8) {
                                            if (isbwShow) {
                                                tempbitmap2 = GPUImageWrapper.processFastAdaptiveThreshold(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_1, tempbitmap2);
                                            } else {
                                                tempbitmap2 = GPUImageWrapper.processFastDocument(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_1, tempbitmap2);
                                            }
                                        } else if (currentId == 3 || currentId == 9) {
                                            if (isbwShow) {
                                                tempbitmap2 = GPUImageWrapper.processFastAdaptiveThreshold(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_BASE, tempbitmap2);
                                            } else {
                                                tempbitmap2 = GPUImageWrapper.processFastDocument(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_BASE, tempbitmap2);
                                            }
                                        }else if (currentId == 4 || currentId == 10) {
                                            if (isbwShow) {
                                                tempbitmap2 = GPUImageWrapper.processFastAdaptiveThreshold(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_1M, tempbitmap2);
                                            } else {
                                                tempbitmap2 = GPUImageWrapper.processFastDocument(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_1M, tempbitmap2);
                                            }
                                        }else if (currentId == 5 || currentId == 11) {
                                            if (isbwShow) {
                                                tempbitmap2 = GPUImageWrapper.processFastAdaptiveThreshold(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_2M, tempbitmap2);
                                            } else {
                                                tempbitmap2 = GPUImageWrapper.processFastDocument(context,
                                                        GPUImageWrapper.eBlurSize.BLURSIZE_2M, tempbitmap2);
                                            }
                                        }else {
                                            tempbitmap2 = GPUImageWrapper.processLightGrayscale(
                                                    context, tempbitmap2);
                                        }
                                    } catch (OutOfMemoryError e) {
                                        try {//异常
                                            // On OutOfMemoryError, memory is reclaimed, the last
                                            // render is dropped, and the current selection is
                                            // queued again; continue then starts another round.
                                            System.gc();
                                            System.runFinalization();
                                            oldsavebitmap = null;
                                            idlist.add(curryid);
                                            continue;
                                        } catch (Exception e1) {
                                        }
                                    }
                                }

                                if (tempbitmap2 != null) {
                                    // A render smaller than the view in both directions is
                                    // enlarged with resizeImage2, as the previews are.
                                    if(tempbitmap2.getWidth() < mwidth && tempbitmap2.getHeight() < mheight ){
                                        tempbitmap2 = BitmapTools.resizeImage2(tempbitmap2, mwidth, mheight);
                                    }
                                }
                                // Under the cache's lock, so a rotation cannot come between
                                // reading degree and caching the result.
                                synchronized (imageCache) {
                                    Matrix matrix3 = new Matrix();
                                    matrix3.postRotate(degree);

                                    // tempbitmap2为scale之后的bitmap
                                    // rotate之前bitmap
                                    oldsavebitmap = Bitmap.createBitmap(tempbitmap2, 0, 0, tempbitmap2.getWidth(), tempbitmap2.getHeight(), matrix3, true);
                                    if (currentId != 0)
                                        imageCache.put(name[currentId - 1], new SoftReference<Bitmap>(oldsavebitmap));// 存进软引用
                                }
                                // Posted for every finished round; handler 111 decides whether to
                                // show it.
                                Message msg = new Message();
                                msg.what = 111;
                                handler.sendMessage(msg);
                            }

                            // The flag is cleared only when no request is left, so the next
                            // getImagebig call starts a new thread; a request added after this
                            // check finds the flag cleared.
                            synchronized (Activity_SingleProcessImage.this) {
                                if (idlist == null || idlist.isEmpty()) {
                                    isbigRunning = false;
                                    return;
                                }
                            }
                        }

                    }
                });
                mbigThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like bw, for grayscale. It selects curryid 6 and clears both family flags. Then it either
     * posts 1 for a cached render, or starts a worker that queues the full-size render if still
     * absent and makes a grayscale preview from process_src, turned by degree.
     */
    public void grayScal() {
        Matrix m = singleprocessimage_image.getDisplayMatrix();
        iscolorShow = false;
        isbwShow = false;
        curryid = 6;
        // curryid was just set to 6, so the first test holds and only the cache lookup decides.
        if (curryid != 0
                && (!imageCache.containsKey(name[curryid - 1])
                || imageCache.get(name[curryid - 1]).get() == null)) {
            progressDialog = GPUImageWrapper.createLoadingDialog(context, "sf");
            progressDialog.show();
            singleprocessimage_image.setImageDrawable(singleprocessimage_image.getDrawable(), m, -1F, -1F);
            mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    if (mThread == null || mThread.isInterrupted()) {
                        return;
                    }
                    // Checked again on the worker, in case the render was cached after the tap.
                    if (curryid != 0
                            && (!imageCache.containsKey(name[curryid - 1])
                            || imageCache.get(name[curryid - 1]).get() == null)) {
                        idlist.add(curryid);
                        getImagebig();
                    }

                    saveBitmap = GPUImageWrapper.processGrayscale(context, process_src);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    saveBitmap = Bitmap.createBitmap(saveBitmap, 0, 0, saveBitmap.getWidth(), saveBitmap.getHeight(), matrix, true);
                    if(saveBitmap != null){
                        if(saveBitmap.getWidth() < mwidth && saveBitmap.getHeight() < mheight){
                            saveBitmap = BitmapTools.resizeImage2(saveBitmap, mwidth, mheight);
                            if (mThread == null || mThread.isInterrupted()) {
                                return;
                            }
                            Message msga = new Message();
                            msga.what = 5;
                            handler.sendMessage(msga);
                        }else{
                            if (mThread == null || mThread.isInterrupted()) {
                                return;
                            }
                            Message msgb = new Message();
                            msgb.what = 1;
                            handler.sendMessage(msgb);
                        }
                    }
                }
            });
            isRunning = true;
            mThread.start();
        } else {
            Log.i("TAG", "=========2222222");
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

        }

    }

    /**
     * Built with this activity's resources, so the drawable takes the screen density.
     */
    public BitmapDrawable getBitmapDrawable(Bitmap bm) {
        return new BitmapDrawable(context.getResources(), bm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the Home item, Back leaves without handing a page back to the application.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mapp.setRecycler_photoDao(null);
            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the ExitApp receiver that onResume registers, closes the dialogs, interrupts the
     * last worker stored in mThread, and drops the crop bitmaps and tables.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (saveprogressDialog != null && saveprogressDialog.isShowing()) {
            saveprogressDialog.dismiss();
        }
        saveprogressDialog = null;

        // bw, grayScal and getImage test mThread before some of their posts, so interrupting and
        // clearing it stops those posts.
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
        mThread = null;

        mid = null;
        mid2=null;
        // Only nowBitmap is recycled here; the other bitmaps are left to the garbage collector.
        if(nowBitmap != null && !nowBitmap.isRecycled()){
            nowBitmap.recycle();
        }
        nowBitmap = null;
        if (mCropImage != null) {
            mCropImage.clear();
        }
        mCropImage = null;
        srcData = null;

        if (mlist != null) {
            mlist.clear();
        }
        mlist = null;
        left = null;
        right = null;
        bottom = null;
        top = null;
        sizes = null;
        sizes2 = null;
        hm = null;
        data = null;
    }

    /**
     * Finishes this activity on any broadcast it receives.
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Activity_SingleProcessImage.this.finish();
        }
    }

    /**
     * Registered for ExitApp in onResume. It finishes this activity, including when message 2
     * sends that broadcast from here.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Activity_SingleProcessImage.this.finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A save dialog still open is closed when the screen comes back.
        if (saveprogressDialog != null && saveprogressDialog.isShowing()) {
            saveprogressDialog.dismiss();
        }
        saveprogressDialog = null;
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExitApp");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Straightens a quadrilateral into a rectangle with a perspective warp. The four x,y corners
     * in data map in order onto (0,0), (w,0), (w,h) and (0,h), so they should run top-left,
     * top-right, bottom-right, bottom-left for an upright result. w and h are the width and height
     * of the corners' bounding box. A null array returns the input unchanged, and the output is
     * RGB_565.
     */
    public static Bitmap getCropBitmap(Bitmap startbit, int[] data) {
        if (data == null) {
            return startbit;
        }
        // 转换，原图裁剪
        org.opencv.core.Point a = new org.opencv.core.Point();
        org.opencv.core.Point b = new org.opencv.core.Point();
        org.opencv.core.Point c = new org.opencv.core.Point();
        org.opencv.core.Point d = new org.opencv.core.Point();
        a.x = data[0];
        a.y = data[1];
        b.x = data[2];
        b.y = data[3];
        c.x = data[4];
        c.y = data[5];
        d.x = data[6];
        d.y = data[7];

        // Bounding box of the four corners. Example: (10,20), (110,25), (105,220) and (5,215) give
        // x from 5 to 110 and y from 20 to 220, so the output is 105 x 200.
        double temp1 = (a.y < b.y ? a.y : b.y);
        double temp3 = (temp1 > c.y ? c.y : temp1);
        double ymin = (temp3 > d.y ? d.y : temp3);
        double temp2 = (a.y > b.y ? a.y : b.y);
        double temp4 = temp2 < c.y ? c.y : temp2;
        double ymax = temp4 < d.y ? d.y : temp4;
        double xmin = a.x < b.x ? a.x : b.x;
        xmin = xmin > c.x ? c.x : xmin;
        xmin = xmin > d.x ? d.x : xmin;
        double temp5 = (a.x > b.x ? a.x : b.x);
        double temp6 = (temp5 < c.x ? c.x : temp5);
        double xmax = (temp6 < d.x ? d.x : temp6);
        org.opencv.core.Point startPoint, endPoint, startPoint2, endPoint2;
        startPoint = new org.opencv.core.Point(Math.round(data[0]), Math.round(data[1]));
        endPoint = new org.opencv.core.Point(Math.round(data[2]), Math.round(data[3]));
        startPoint2 = new org.opencv.core.Point(Math.round(data[4]), Math.round(data[5]));
        endPoint2 = new org.opencv.core.Point(Math.round(data[6]), Math.round(data[7]));
        List<org.opencv.core.Point> cropPoints = new ArrayList<org.opencv.core.Point>();
        cropPoints.add(startPoint);
        cropPoints.add(endPoint);
        cropPoints.add(startPoint2);
        cropPoints.add(endPoint2);
        // vector_Point2f_to_Mat packs the points as 32-bit float pairs, the form
        // getPerspectiveTransform takes.
        Mat cropPointsMat = Converters.vector_Point2f_to_Mat(cropPoints);

        List<org.opencv.core.Point> desPoints = new ArrayList<org.opencv.core.Point>();
        org.opencv.core.Point desA = new org.opencv.core.Point(0.0, 0.0);
        org.opencv.core.Point desB = new org.opencv.core.Point(Math.abs(xmax - xmin), 0.0);
        org.opencv.core.Point desC = new org.opencv.core.Point(Math.abs(xmax - xmin), Math.abs(ymax - ymin));
        org.opencv.core.Point desD = new org.opencv.core.Point(0.0, Math.abs(ymax - ymin));
        desPoints.add(desA);
        desPoints.add(desB);
        desPoints.add(desC);
        desPoints.add(desD);
        Mat desPointsMat = Converters.vector_Point2f_to_Mat(desPoints);

        // 定义透视变换矩阵
        Mat h = Imgproc.getPerspectiveTransform(cropPointsMat, desPointsMat);
        // 源图每一点进行透视变换，转换到目标图片的对应位置
        Mat inputMat = new Mat(startbit.getHeight(), startbit.getHeight(),
                CvType.CV_8UC4);
        // 二者之间转换
        Utils.bitmapToMat(startbit, inputMat);
        // 生成目标大小的Mat图片
        Mat desMat = new Mat(new Size(Math.abs(xmax - xmin),
                Math.abs(ymax - ymin)), CvType.CV_8UC4);
        Imgproc.warpPerspective(inputMat, desMat, h,
                new Size(Math.abs(xmax - xmin),
                        Math.abs(ymax - ymin)));

        Bitmap temp = Bitmap.createBitmap(desMat.cols(), desMat.rows(),
                Bitmap.Config.RGB_565);
        // matToBitmap needs a bitmap of the Mat's size, so temp is made from desMat's columns and
        // rows.
        Utils.matToBitmap(desMat, temp);
        return temp;
    }

    /**
     * Reads the status bar height by reflection on the platform's internal dimension table. Any
     * failure returns 0, so message 100 subtracts nothing for the status bar.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. 112 dp at density 2.75 gives
     * 308.5, so 308; 7 dp at density 1.5 gives 11.0, so 11.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
