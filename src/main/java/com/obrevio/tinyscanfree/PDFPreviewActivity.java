/*
 * Shows a PDF whose path is stored under the preference key pdfpriview_path in a PDFView, with the
 * toolbar title set to the file name. onCreate reads the preferences, builds the views in
 * initView, then enablePdfView posts message 104 to mHandler. That handler case opens the file and
 * sets up paging, zoom-dependent margins and a load callback. Timer-triggered and load-triggered
 * view changes go through mHandler, whose message codes act as commands. The Timer in task is
 * shared between the page-change callbacks and onDestroy, which cancels it.
 */
package com.obrevio.tinyscanfree;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PDFPreviewActivity extends BaseActivity implements View.OnClickListener {
    private PDFPreviewActivity mActivity;
    private MyApplication myApplication;

    private TextView pdfpriview_title;
    private Toolbar pdfpriview_toolbar;
    private PDFView pdfview;
    private ProgressDialog progressDialog;

    private PDFView.Configurator configurator;
    /**
     * Layout params shared by initView and both draw listeners; the margins for the current zoom
     * are applied by re-setting this same object on pdfview.
     */
    private LinearLayout.LayoutParams params;
    private RelativeLayout preview_viewpagerpages_layout;
    private TextView preview_viewpagerpages;
    /**
     * Timer that hides the page counter two seconds after the last page change. Each page change
     * cancels the old one and goneView installs a new one, and onDestroy cancels whichever is
     * current.
     */
    private Timer task;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        myApplication = (MyApplication) getApplication();
        // The preferences must be loaded before initView and mHandler read pdfpriview_path from
        // them. Both treat an empty string as no stored path.
        preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        // When mapp.isPad() returns false the screen is locked to portrait; otherwise orientation
        // is left to the system.
        if (!mapp.isPad()) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.pdfpriview);
        pdfpriview_toolbar = (Toolbar) findViewById(R.id.pdfpriview_toolbar);
        setSupportActionBar(pdfpriview_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must run before enablePdfView, because the 104 handler uses pdfview and params
        // set up there. sendMessage only queues the message, so the file is opened after onCreate
        // returns.
        initView();
        enablePdfView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Schedules message 102 on a fresh Timer after 2000 ms. The TimerTask runs on the Timer's own
     * background thread, so it posts to mHandler instead of touching preview_viewpagerpages_layout
     * directly.
     */
    private void goneView(){
        task = new Timer();
        task.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 102;
                mHandler.sendMessage(message);
            }
        },2000);
    }
    /**
     * Handler created without an explicit Looper, so it binds to the thread that constructs the
     * activity and runs every case below there. Codes 100 and 105 hide the progress dialog, 101
     * and 104 open the stored PDF, 102 hides the page counter, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {

        private File pdffile;

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 100:
                    hideProgressDialog();
                    break;
                // Opens the file only when the stored path is non-empty and the file exists. Both
                // failure branches show the same error toast and send 100, so a shown progress
                // dialog is still dismissed.
                case 101:
                    if(!preferences.getString("pdfpriview_path","").equals("")){
                        pdffile = new File(preferences.getString("pdfpriview_path",""));

                        if (pdffile.exists()){
                            // fromFile returns a configurator. The chain below attaches the
                            // listeners, and load() starts rendering with page 1 as the default
                            // page, no minimap, vertical swiping and double-tap zoom.
                            configurator = pdfview.fromFile(pdffile);
                            configurator.onDraw(new OnDrawListener() {
                                @Override
                                public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                                    // Runs for each drawn layer. Above zoom 1 the margins drop to
                                    // zero so the zoomed page uses the full area; at zoom 1 or
                                    // less they return to 7, 5, 7 and 9 dp, matching initView.
                                    if(pdfview.getZoom()>1f){
                                        params.setMargins(dip2px(0), dip2px(0),
                                                dip2px(0), dip2px(0));
                                        pdfview.setLayoutParams(params);

                                    }else{
                                        params.setMargins(dip2px(7), dip2px(5),
                                                dip2px(7), dip2px(9));
                                        pdfview.setLayoutParams(params);

                                    }

                                }
                            })
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int nbPages) {
                                            // Dismissing the progress dialog is queued as message
                                            // 100, the same handler path the error branches use.
                                            Message msg = new Message();
                                            msg.what = 100;
                                            mHandler.sendMessage(msg);
                                        }
                                    }).onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                    // Cancelling the pending timer restarts the two-second
                                    // countdown. The counter stays visible while the user keeps
                                    // changing pages and hides only after the last change.
                                    if(task!=null) {

                                        task.cancel();
                                    }
                                    preview_viewpagerpages_layout.setVisibility(View.VISIBLE);
                                    // Shows the page number and count, so page 3 of a 10-page file
                                    // gives "3 of 10".
                                    preview_viewpagerpages.setText(page +" of "+pageCount);
                                    goneView();

                                }
                            }).defaultPage(1).showMinimap(false).enableSwipe(true)
                                    .swipeVertical(true)
                                    .enableDoubletap(true)
                                    .load();
                        }else{
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.openthefileerror), Toast.LENGTH_SHORT).show();
                            Message message = new Message();
                            message.what = 100;
                            mHandler.sendMessage(message);
                        }
                    }else{
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.openthefileerror), Toast.LENGTH_SHORT).show();
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }

                    break;
                // Sent by goneView's timer; hides the page counter again.
                case 102:
                    preview_viewpagerpages_layout.setVisibility(View.GONE);
                    break;
                // Same loading steps as case 101; enablePdfView sends this code when the activity
                // starts.
                case 104:
                    if(!preferences.getString("pdfpriview_path","").equals("")){
                        pdffile = new File(preferences.getString("pdfpriview_path",""));

                        if (pdffile.exists()){
                            configurator = pdfview.fromFile(pdffile);
                            configurator.onDraw(new OnDrawListener() {
                                @Override
                                public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                                    if(pdfview.getZoom()>1f){
                                        params.setMargins(dip2px(0), dip2px(0),
                                                dip2px(0), dip2px(0));
                                        pdfview.setLayoutParams(params);

                                    }else{
                                        params.setMargins(dip2px(7), dip2px(5),
                                                dip2px(7), dip2px(9));
                                        pdfview.setLayoutParams(params);

                                    }

                                }
                            })
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int nbPages) {
                                            Message msg = new Message();
                                            msg.what = 100;
                                            mHandler.sendMessage(msg);
                                        }
                                    }).onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                    if(task!=null){
                                        task.cancel();

                                    }
                                    preview_viewpagerpages_layout.setVisibility(View.VISIBLE);
                                    preview_viewpagerpages.setText(page +" of "+pageCount);
                                    goneView();

                                }
                            }).defaultPage(1).showMinimap(false).enableSwipe(true)
                                    .swipeVertical(true)
                                    .enableDoubletap(true)
                                    .load();
                        }else{
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.openthefileerror), Toast.LENGTH_SHORT).show();
                            Message message = new Message();
                            message.what = 100;
                            mHandler.sendMessage(message);
                        }
                    }else{
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.openthefileerror), Toast.LENGTH_SHORT).show();
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }

                    break;

                case 105:
                    hideProgressDialog();
                    break;


            }

        }

    };

    /**
     * Starts loading by queuing code 104 for mHandler.
     */
    private void enablePdfView(){
        Message msg = new Message();
        msg.what = 104;
        mHandler.sendMessage(msg);
    }



    private void initView() {
        pdfpriview_title = (TextView) findViewById(R.id.pdfpriview_title);
        if(!preferences.getString("pdfpriview_path","").equals("")){
            // The title is the text after the last slash of the stored path. For
            // "/docs/scan/a.pdf" the last slash is at index 10, so substring(11) gives "a.pdf". A
            // path with no slash gives -1 + 1 = 0, so the whole path is shown.
            pdfpriview_title.setText(preferences.getString("pdfpriview_path","").substring(preferences.getString("pdfpriview_path","").lastIndexOf("/")+1,preferences.getString("pdfpriview_path","").length()));
        }else{
            pdfpriview_title.setText("");
        }

        pdfview = (PDFView) findViewById(R.id.pdfview);
        preview_viewpagerpages_layout = (RelativeLayout) findViewById(R.id.preview_viewpagerpages_layout);
        preview_viewpagerpages = (TextView) findViewById(R.id.preview_viewpagerpages);

        // Fills the parent and starts with the unzoomed margins of 7, 5, 7 and 9 dp (left, top,
        // right, bottom).
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(dip2px(7), dip2px(5),
                dip2px(7), dip2px(9));
        pdfview.setLayoutParams(params);
    }


    /**
     * Converts dp to pixels using the screen density, rounding to nearest by adding 0.5 before
     * truncating. At density 1.5, 7 dp gives 10.5 + 0.5 = 11 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: at density 2.0, 21 px gives 10.5 + 0.5 = 11 dp.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the preview; the event is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending timer so its task does not send 102 to hide a view after the
        // activity is gone.
        if(task!=null){
            task.cancel();
        }



    }
    /**
     * 开启一个进度条
     *
     * @param title
     *            标题
     * @param msg
     *            消息内容
     */
    public void showProgressDialog(String title, String msg) {
        // Creates an indeterminate, non-cancelable dialog on first use. Later calls update the
        // title and message only if the dialog is currently showing, and show() is called in every
        // case.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mActivity, title, msg, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
        }

        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    public void hideProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden, so the handler can send
        // 100 from any path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
