/*
 * Lets the user stamp a line of typed text or a signature image onto a scanned page, and writes
 * the result back over the page's JPEG file. onCreate takes the page path from the application
 * object. initview then loads the page into an image view, records that view's size on its first
 * draw, and adds a draggable ZoomTextView. The box holds the stored text or, when a
 * "signature_path" extra decodes, shows the signature as its background. On save, the box becomes
 * a bitmap that is scaled from screen to image pixels by whichever axis limits the fit, and merged
 * over a fresh decode of the file on a worker thread. saveMergedBitmap writes the result, deletes
 * the folder's PDFs and signals mHandler to close the screen; text and colour choices persist in
 * the "TinyScanPro" preferences.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.obrevio.tools.BitmapTools;
import com.obrevio.views.ZoomTextView;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * Serves as the click listener for the seven colour swatches and the signature save button;
 * onClick tells them apart by view id.
 */
public class Activity_AddText extends BaseActivity implements View.OnClickListener {
    private RelativeLayout addtext_relativelayout;
    private ImageView addtext_imageview;
    private ImageView addtext_imageview_color1,addtext_imageview_color2,addtext_imageview_color3,addtext_imageview_color4,addtext_imageview_color5,addtext_imageview_color6,addtext_imageview_color7;
    /**
     * Swatch index 1 to 7, read from and written to the preference "DEFULAT_COLOR_index"; initview
     * uses it minus one as an array index to pick the swatch to click, so it must stay in that
     * range.
     */
    private int defulatIndex_color;
    private ImageView addtext_imageview1,addtext_imageview2;
    private Toolbar addtext_jpg_toolbar;
    private ZoomTextView add_textview;
    /**
     * Absolute path of the page being edited; its parent folder is also where saveMergedBitmap
     * deletes PDF files.
     */
    private String imagepath;
    /**
     * shouImageBitmap is the on-screen copy of the page, textbitmap the text box drawn at screen
     * size, and textbitmap1 the stamp scaled to image pixels; saveMergedBitmap recycles the last
     * two after writing.
     */
    private Bitmap shouImageBitmap,textbitmap,textbitmap1;
    // The signature handed on by the viewer (extra "signature_path"), placed in place of the text.
    private Bitmap signbitmap;
    private SharedPreferences.Editor editor;
    private ProgressDialog progressDialog;
    private Activity_AddText mActivity;
    private EditText et;
    /**
     * Screen size in pixels, read once in onCreate.
     */
    private int width,height;
    private DisplayMetrics metrics;
    /**
     * The ZoomTextView that currently draws its focus border, kept so the border can be taken off
     * it when another box gains focus.
     */
    private  ZoomTextView mZoomTextView;
    /**
     * Size of addtext_imageview in pixels, 0 until its first pre-draw pass sets them; every
     * screen-to-image conversion divides by these, so a save has to come after layout.
     */
    private int view_height=0;
    private int view_width=0;
    /**
     * Bold toggle state: 1 means normal weight, 2 means bold.
     */
    private int typeface=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        mapp = MyApplication.getApplication(context);
        // Phones are locked to portrait; tablets keep any orientation.
        if(!mapp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addtext_activity);
        mActivity=this;
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        editor = preferences.edit();
        addtext_jpg_toolbar = (Toolbar) findViewById(R.id.addtext_jpg_toolbar);
        setSupportActionBar(addtext_jpg_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mActivity.getResources().getString(R.string.addtext));
        // An empty path finishes the screen, but finish() only queues the close, so initview still
        // runs with imagepath null and shows its load-error toast.
        if (!mapp.getSignature_photo_path().equals("")){
            imagepath=mapp.getSignature_photo_path();
        }
        else{
            finish();
        }
        initview();
    }
    /**
     * Home closes without saving and the save item renders the text stamp; in both cases the item
     * is still passed on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else if(item.getItemId()== R.id.action_addtext_save){
            saveText_toJpg();

        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Converts dp to pixels, adding 0.5 before the cast to round to nearest: 20 dp at density 1.33
     * is 26.6, plus 0.5 gives 27.1, cast to 27.
     */
    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Renders the text box into a bitmap of the box's current size, so it must run on the UI
     * thread after layout. For non-empty text it strokes lines along the four edges in the text
     * colour, then lays the text out with StaticLayout. The layout wraps at the box width minus
     * two text sizes and is shifted right by one text size: a 300 px box with 40 px text wraps at
     * 220 px, starting at x = 40.
     */
    public Bitmap createWatermark() {
        Log.i("TAG", "12=========="+add_textview.getWidth()+" "+add_textview.getHeight());
        Log.i("TAG", "34=========="+add_textview.getMeasuredWidth()+" "+add_textview.getMeasuredHeight());
        // A new ARGB_8888 bitmap starts fully transparent, so with empty text the result is blank
        // and only the frame and glyphs cover the page when merged.
        Bitmap dst = Bitmap.createBitmap(add_textview.getWidth(),add_textview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        if (!TextUtils.isEmpty(add_textview.getText().toString())) {
            float textSize=add_textview.getTextSize();

            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setStrokeWidth(2);
            Rect rect=new Rect();
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.getTextBounds(add_textview.getText().toString(),0,add_textview.getText().toString().length(),rect);
            Log.i("TAG", "textsize========"+textSize+" "+rect.left+" "+rect.top);
            // The view's default text colour is the one the swatches set, so frame and text match
            // the chosen colour.
            textPaint.setColor(add_textview.getTextColors().getDefaultColor());
            canvas.drawLine(1,1,add_textview.getWidth(),1,textPaint);
            canvas.drawLine(1,1,1,add_textview.getHeight(),textPaint);
            canvas.drawLine(add_textview.getWidth(),1,add_textview.getWidth(),add_textview.getHeight(),textPaint);
            canvas.drawLine(1,add_textview.getHeight(),add_textview.getWidth(),add_textview.getHeight(),textPaint);
            // The layout is drawn from y = 0, so the first line sits against the top edge of the
            // box.
            StaticLayout staticLayout = new StaticLayout(add_textview.getText().toString(), textPaint, (int) (add_textview.getWidth() - 2*textSize),  Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(textSize, 0);
            staticLayout.draw(canvas);
        }
        canvas.save();
        canvas.restore();
        return dst;
    }
    /**
     * Shows the progress dialog and builds the text stamp on the calling thread, because that step
     * reads view sizes. It then decodes the full page on a worker thread. The three branches
     * compare the image-to-view ratio on each axis: the larger ratio marks the axis the image
     * fills, that ratio is the scale, and on the other axis half the unused view space is
     * subtracted before scaling.
     */
    private void  saveText_toJpg(){
        showProgressDialog("", context.getResources().getString(R.string.processing));
        textbitmap=createWatermark();
        new Thread(new Runnable() {

            @Override
            public void run() {
                File imagefile =new File(imagepath);
                try {
                    FileInputStream in=new FileInputStream(imagefile);
                    // The file is decoded again at full size rather than reusing the on-screen
                    // copy, so the stamp lands in image pixels.
                    Bitmap originBitmap=BitmapFactory.decodeStream(in);
                    in.close();
                    Bitmap originBitmap_bitmap=null;
                    // Width limits, for example a 2000×1000 image in a 1000×1000 view gives ratios
                    // 2 and 1, so the scale is 2, the shown height is 500 and the vertical margin
                    // is (1000 − 500)/2 = 250. A box top of 400 then maps to (400 − 250)·2 = 300,
                    // and a 200×50 stamp becomes 400×100.
                    if (originBitmap.getWidth()*1.0f/ view_width >originBitmap.getHeight()*1.0f/ view_height){
                        if (textbitmap!=null) {
                            // Integer arithmetic multiplies before dividing, so the fraction is
                            // dropped only once, at the end.
                            textbitmap1 = BitmapTools.resizeImage2(textbitmap, textbitmap.getWidth() * originBitmap.getWidth() / view_width, textbitmap.getHeight() * originBitmap.getWidth() / view_width);
                        }
                             originBitmap_bitmap=mergeBitmap(originBitmap, textbitmap1, add_textview.getLeft()*originBitmap.getWidth()/ view_width, (int) ((add_textview.getTop()- (view_height *1.0f - originBitmap.getHeight()*1.0f* view_width /originBitmap.getWidth())/2)*1.0f*originBitmap.getWidth()/ view_width));
                    }else if ( originBitmap.getWidth()*1.0f/ view_width==originBitmap.getHeight()*1.0f/ view_height){
                        if (textbitmap!=null) {
                            textbitmap1 = BitmapTools.resizeImage2(textbitmap, textbitmap.getWidth() * originBitmap.getWidth() / view_width, textbitmap.getHeight() * originBitmap.getWidth() / view_width);
                        }
                             // Equal ratios leave no margin on either axis, so both coordinates
                             // use the same scale directly.
                             originBitmap_bitmap=mergeBitmap(originBitmap, textbitmap1,add_textview.getLeft()*originBitmap.getWidth()/ view_width,add_textview.getTop()*originBitmap.getWidth()/ view_width);

                    }else if (originBitmap.getWidth()*1.0f/ view_width<originBitmap.getHeight()*1.0f/ view_height){
                        if (textbitmap!=null) {
                            textbitmap1 = BitmapTools.resizeImage2(textbitmap, textbitmap.getWidth() * originBitmap.getHeight() / view_height, textbitmap.getHeight() * originBitmap.getHeight() / view_height);
                        }
                             originBitmap_bitmap=mergeBitmap(originBitmap, textbitmap1,(add_textview.getLeft()-(view_width *1.0f - originBitmap.getWidth()*1.0f* view_height /originBitmap.getHeight())/2)*originBitmap.getHeight()/ view_height,add_textview.getTop()*originBitmap.getHeight()/ view_height);
                    }
                    saveMergedBitmap(imagefile, originBitmap, originBitmap_bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Writes the page with the stamp over the file, drops stale cache entries and the document's
     * PDFs, then closes the screen.
     */
    private void saveMergedBitmap(File imagefile, Bitmap originBitmap, Bitmap originBitmap_bitmap) throws Exception {
        OutputStream outputStream;
        // The stream overwrites the page file in place.
        outputStream = new BufferedOutputStream(new FileOutputStream(imagefile));

        // JPEG at quality 85; the merged bitmap has to be non-null when it reaches this call.
        originBitmap_bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
        outputStream.flush();
        outputStream.close();
        // Drops the cached entry under "select" plus the path, so a lookup with that key no longer
        // returns the pre-stamp bitmap.
        mapp.getmMemoryCache().remove("select"+imagefile.getPath());
        // Every bitmap used in the merge is recycled once written; the null and isRecycled checks
        // allow a bitmap to be absent, for example textbitmap stays null when only a signature has
        // been saved.
        if (originBitmap_bitmap!=null&&!originBitmap_bitmap.isRecycled()){
            originBitmap_bitmap.recycle();
        }
        if (textbitmap!=null&&!textbitmap.isRecycled()){
            textbitmap.recycle();
        }

        if (textbitmap1!=null&&!textbitmap1.isRecycled()){
            textbitmap1.recycle();
        }
        if (originBitmap!=null&&!originBitmap.isRecycled()) {
            originBitmap.recycle();
        }
        if (imagepath!=null) {
            // The parent folder is the path up to the last '/'; every entry there whose name ends
            // in ".pdf" is passed to clearFile and deleted.
            File createpdfFile = new File(imagepath.substring(0, imagepath.lastIndexOf("/")));
            if (createpdfFile.exists()) {
                File[] files = createpdfFile.listFiles(new MyFilter(".pdf"));
                if (files != null) {
                    for (File file : files) {
                        clearFile(file);
                    }
                }
            }
        }
        // The worker thread cannot touch views, so completion is posted as what = 0 to mHandler
        // for the main thread.
        Message  message=new Message();
        message.what=0;
        mHandler.sendMessage(message);
    }
    /**
     * Built during construction on the main thread, so the no-argument Handler binds to that
     * thread's looper and handleMessage runs there; what 0 dismisses the dialog and closes the
     * screen.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                hideProgressDialog();
                finish();
            }

            super.handleMessage(msg);
        }
    };





    /**
     * Returns half the screen width, and half of the height left after subtracting 56 dp, 64 dp
     * and the status bar. At density 2 on a 1920 px screen with a 48 px status bar: (1920 − 112 −
     * 128 − 48)/2 = 816.
     */
    private PointF getPointF() {
        PointF pointF=new PointF() ;
        pointF.set(metrics.widthPixels / 2, (metrics.heightPixels - dip2px(56)-dip2px(64) - getStateBar()) / 2);
        return pointF;
    }
    /**
     * Reads the status bar height through reflection on the platform's internal dimen class; any
     * failure is printed and 0 is returned, so callers get no offset instead of an exception.
     */
    private int getStateBar() {
        int height = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            height = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Has to run after setContentView and after preferences and editor are set in onCreate,
     * because it reads both.
     */
    private void initview() {
        addtext_relativelayout=(RelativeLayout)findViewById(R.id.addtext_relativelayout);
        addtext_imageview=(ImageView)findViewById(R.id.addtext_imageview);
        ViewTreeObserver vto = addtext_imageview.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on the first pre-draw, so the fields keep the size
                // from that first layout only; returning true lets that frame draw.
                addtext_imageview.getViewTreeObserver().removeOnPreDrawListener(this);
                view_width = addtext_imageview.getWidth();
                view_height = addtext_imageview.getHeight();

                return true;
            }
        });
        addtext_imageview_color1=(ImageView)findViewById(R.id.addtext_imageview_color1);
        addtext_imageview_color2=(ImageView)findViewById(R.id.addtext_imageview_color2);
        addtext_imageview_color3=(ImageView)findViewById(R.id.addtext_imageview_color3);
        addtext_imageview_color4=(ImageView)findViewById(R.id.addtext_imageview_color4);
        addtext_imageview_color5=(ImageView)findViewById(R.id.addtext_imageview_color5);
        addtext_imageview_color6=(ImageView)findViewById(R.id.addtext_imageview_color6);
        addtext_imageview_color7=(ImageView)findViewById(R.id.addtext_imageview_color7);
        // All seven swatches route to this activity's onClick, which maps each id to an index and
        // a colour.
        addtext_imageview_color1.setOnClickListener(mActivity);
        addtext_imageview_color2.setOnClickListener(mActivity);
        addtext_imageview_color3.setOnClickListener(mActivity);
        addtext_imageview_color4.setOnClickListener(mActivity);
        addtext_imageview_color5.setOnClickListener(mActivity);
        addtext_imageview_color6.setOnClickListener(mActivity);
        addtext_imageview_color7.setOnClickListener(mActivity);

        addtext_imageview1=(ImageView)findViewById(R.id.addtext_imageview1);
        addtext_imageview2=(ImageView)findViewById(R.id.addtext_imageview2);
        // Flips the box between normal (1) and bold (2) weight on the default typeface.
        addtext_imageview1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (typeface==1){
                    typeface=2;
                    add_textview.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                }else if (typeface==2){
                    typeface=1;
                    add_textview.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                }
            }
        });
        // Reopens the text dialog so the stamp text can be edited.
        addtext_imageview2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAddTextDialog();
            }
        });

        // Falls back to index 4 when nothing is stored; setImageViewColor writes the value
        // straight back.
        defulatIndex_color = preferences.getInt("DEFULAT_COLOR_index", 4);
        setImageViewColor(defulatIndex_color);

        // finish() does not return from this method, so after a load error the rest of the setup
        // still runs.
        if(imagepath!=null) {
            shouImageBitmap= BitmapTools.getSDCardImg(imagepath);
            if (shouImageBitmap != null) {
                addtext_imageview.setImageBitmap(shouImageBitmap);
            } else {
                Toast.makeText(context, "loading image error!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else{
            Toast.makeText(context, "loading image error!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // A decodable "signature_path" extra switches the screen to signature mode; a missing or
        // undecodable file leaves signbitmap null and keeps text mode.
        String signature=getIntent().getStringExtra("signature_path");
        if (signature!=null) {
            signbitmap=BitmapFactory.decodeFile(signature);
        }
        // The dialog opens only in text mode with no stored text. It is shown before add_textview
        // is created, but its save handler runs only on a tap, by which time the box exists.
        if (signbitmap==null&&preferences.getString("addtext_str", "").equals("")){
            showAddTextDialog();

        }
        // The box wraps its content and starts with the stored text; its position inside
        // addtext_relativelayout is what both save paths map into image pixels.
        add_textview =new ZoomTextView(Activity_AddText.this);
        add_textview.setText(preferences.getString("addtext_str", ""));
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        add_textview.setLayoutParams(layoutParams);
        addtext_relativelayout.addView(add_textview);
        if (signbitmap!=null) {
            // The box shows the signature; its own save button stamps it.
            add_textview.setText("");
            add_textview.setBackground(new BitmapDrawable(getResources(), signbitmap));
            findViewById(R.id.addtext_tools).setVisibility(View.GONE);
            findViewById(R.id.signature_jpg_save).setVisibility(View.VISIBLE);
            findViewById(R.id.signature_jpg_save).setOnClickListener(mActivity);
        } else {
            // The text starts in the colour kept under "DEFULAT_COLOR_index".
            new ImageView[]{addtext_imageview_color1, addtext_imageview_color2, addtext_imageview_color3, addtext_imageview_color4,
                    addtext_imageview_color5, addtext_imageview_color6, addtext_imageview_color7}[defulatIndex_color-1].performClick();
        }
        // setDrawBorder keeps a single focused box: the previous one loses its rectangle before
        // the new one gains it and is remembered. deleteView does nothing, so the box stays.
        add_textview.setZoomTextViewInterface(new ZoomTextView.ZoomTextViewInterface() {

            @Override
            public void setDrawBorder(ZoomTextView view) {
                if (mZoomTextView==null){
                    view.setIsFocusableDrawRect(true);
                }
                else{
                    mZoomTextView.setIsFocusableDrawRect(false);
                    view.setIsFocusableDrawRect(true);
                }
                mZoomTextView=view;
            }

            @Override
            public void deleteView(ZoomTextView view) {
            }
        });
    }
    /**
     * Stores the swatch index with a synchronous commit, then sets the image of every swatch for
     * that case; an index outside 1 to 7 is still stored but changes no image.
     */
    private void setImageViewColor(int color){
        editor.putInt("DEFULAT_COLOR_index", color);
        editor.commit();
        switch (color) {
            case 1:
                addtext_imageview_color1.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color2.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color3.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color4.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color5.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color6.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color7.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                break;
            case 2:
                addtext_imageview_color1.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color2.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color3.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color4.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color5.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color6.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color7.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                break;
            case 3:
                addtext_imageview_color1.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color2.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color3.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color4.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color5.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color6.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color7.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                break;
            case 4:
                addtext_imageview_color1.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color2.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color3.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color4.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color5.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color6.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color7.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                break;
            case 5:
                addtext_imageview_color1.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color2.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color3.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color4.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color5.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color6.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color7.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                break;
            case 6:
                addtext_imageview_color1.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color2.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color3.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color4.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color5.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color6.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color7.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                break;
            case 7:
                addtext_imageview_color1.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color2.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color3.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color4.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color5.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color6.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                addtext_imageview_color7.setImageResource(com.obrevio.milton.R.drawable.ic_launcher);
                break;

            default:
                break;
        }
    }
    /**
     * Prefills the field with the stored text, selected on focus. Save trims the input and stores
     * it only when it is non-blank, so a blank entry keeps the previous text; the box then shows
     * whatever is stored. Cancel changes nothing.
     */
    private void showAddTextDialog() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.rename_dialog, null);
        et = (EditText) view.findViewById(R.id.rename_edittext);
        et.setSelectAllOnFocus(true);
        et.setText(preferences.getString("addtext_str", ""));
        new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.addtext))
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.sav),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (!et.getText().toString().trim().equals("")){
                                    editor.putString("addtext_str", et.getText().toString().trim());
                                    editor.commit();
                                }
                                add_textview.setText(preferences.getString("addtext_str", ""));

                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .create().show();
    }

    /**
     * 触屏事件判断
     */

    public boolean onTouchEvent(MotionEvent event) {
        // Adds no handling of its own; touches go straight to the superclass.
        return super.onTouchEvent(event);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu item exists only in text mode; signature mode saves through its own
        // button.
        if (signbitmap==null) {
            getMenuInflater().inflate(R.menu.addtext, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates the dialog once, indeterminate and not cancellable. A dialog that is already showing
     * gets the new title and message, while a hidden one is shown again with its old text.
     */
    public void showProgressDialog(String sbTitle, String sbContent) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, sbTitle, sbContent, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(sbTitle);
            progressDialog.setMessage(sbContent);
        }
        progressDialog.show();
    }
    public void hideProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * 根据图片和颜色创建一张着色后的图片
     * @param src
     * @param color
     * @return
     */
    public static Bitmap tintBitmap(Bitmap src, int color){
        if (src == null) {
            return null;
        }
        // The copy takes the source's size and config.
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        // 创建画布
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour, so a pixel at half alpha
        // becomes the given colour at half alpha; a null source returns null before this point.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // 绘图
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signature_jpg_save://保存

                    showProgressDialog("", context.getResources().getString(R.string.processing));
                    // The worker repeats the text path's decode, merge and save with the signature
                    // as the stamp; saveMergedBitmap recycles the scaled copy but not signbitmap
                    // itself.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            File imagefile =new File(imagepath);
                            try {
                                FileInputStream in=new FileInputStream(imagefile);
                                Bitmap originBitmap=BitmapFactory.decodeStream(in);
                                in.close();
                                Bitmap originBitmap_bitmap=null;
                                // As for the text: the signature at the box's size, scaled and
                                // placed by the axis that limits the fit.
                                if (originBitmap.getWidth()*1.0f/view_width>originBitmap.getHeight()*1.0f/view_height){
                                    // Example: a 200×80 box on a 1000 px wide view over a 3000 px
                                    // wide page becomes a 600×240 stamp, whatever the signature's
                                    // own pixel size.
                                    textbitmap1 = BitmapTools.resizeImage2(signbitmap, add_textview.getWidth() * originBitmap.getWidth() / view_width, add_textview.getHeight() * originBitmap.getWidth() / view_width);
                                    originBitmap_bitmap=mergeBitmap(originBitmap, textbitmap1, add_textview.getLeft()*originBitmap.getWidth()/ view_width, (int) ((add_textview.getTop()- (view_height *1.0f - originBitmap.getHeight()*1.0f* view_width /originBitmap.getWidth())/2)*1.0f*originBitmap.getWidth()/ view_width));
                                }else if ( originBitmap.getWidth()*1.0f/view_width==originBitmap.getHeight()*1.0f/view_height){
                                    textbitmap1 = BitmapTools.resizeImage2(signbitmap, add_textview.getWidth() * originBitmap.getWidth() / view_width, add_textview.getHeight() * originBitmap.getWidth() / view_width);
                                    originBitmap_bitmap=mergeBitmap(originBitmap, textbitmap1,add_textview.getLeft()*originBitmap.getWidth()/ view_width,add_textview.getTop()*originBitmap.getWidth()/ view_width);
                                }else if (originBitmap.getWidth()*1.0f/view_width<originBitmap.getHeight()*1.0f/view_height){
                                    textbitmap1 = BitmapTools.resizeImage2(signbitmap, add_textview.getWidth() * originBitmap.getHeight() / view_height, add_textview.getHeight() * originBitmap.getHeight() / view_height);
                                    originBitmap_bitmap=mergeBitmap(originBitmap, textbitmap1,(add_textview.getLeft()-(view_width *1.0f - originBitmap.getWidth()*1.0f* view_height /originBitmap.getHeight())/2)*originBitmap.getHeight()/ view_height,add_textview.getTop()*originBitmap.getHeight()/ view_height);
                                }
                                saveMergedBitmap(imagefile, originBitmap, originBitmap_bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                break;
            case R.id.addtext_imageview_color1:
                setImageViewColor(1);
                add_textview.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                break;
            case R.id.addtext_imageview_color2:
                setImageViewColor(2);
                add_textview.setTextColor(ContextCompat.getColor(mActivity, R.color.addtext_orange));
                break;
            case R.id.addtext_imageview_color3:
                setImageViewColor(3);
                add_textview.setTextColor(ContextCompat.getColor(mActivity, R.color.addtext_green));
                break;
            case R.id.addtext_imageview_color4:
                setImageViewColor(4);
                add_textview.setTextColor(ContextCompat.getColor(mActivity, R.color.addtext_black));
                break;
            case R.id.addtext_imageview_color5:
                setImageViewColor(5);
                add_textview.setTextColor(ContextCompat.getColor(mActivity, R.color.addtext_blue));
                break;
            case R.id.addtext_imageview_color6:
                setImageViewColor(6);
                add_textview.setTextColor(ContextCompat.getColor(mActivity, R.color.addtext_purple));
                break;
            case R.id.addtext_imageview_color7:
                setImageViewColor(7);
                add_textview.setTextColor(ContextCompat.getColor(mActivity, R.color.addtext_gray));
                break;
            default:
                break;
        }
    }
    /**
     * Deletes depth-first: children go before their folder because a non-empty folder cannot be
     * deleted; a plain file is deleted directly, and the result of delete is not checked.
     */
    public void clearFile(File dir){
        if(dir.isDirectory()){
            File[] files=dir.listFiles();
            if(files!=null) {
                for (File file : files) {
                    clearFile(file);
                }
            }
        }
        dir.delete();
    }
    /**
     * 拼图
     * @param bitmap
     * @param logo
     * @param left
     * @param top
     * @return
     */
    public Bitmap mergeBitmap(Bitmap bitmap,Bitmap logo, float left, float top) {
        if (bitmap == null || bitmap.isRecycled() ) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap( width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        if(logo!=null&&!logo.isRecycled()){
            canvas.drawBitmap(logo, left, top, null);
        }
        return newBitmap;
    }
    /**
     * Accepts names ending with the given suffix; String.endsWith is case-sensitive, so ".pdf"
     * does not match "SCAN.PDF".
     */
    public class MyFilter implements FilenameFilter {
        String name;
        public MyFilter(String name){
            this.name=name;
        }
        @Override
        public boolean accept(File dir, String filename) {
            if(filename.endsWith(name)){
                return true;
            }
            return false;
        }
    }

}
