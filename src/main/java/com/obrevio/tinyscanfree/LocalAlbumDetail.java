/*
 * Shows the photos of one scanned folder in a grid and lets the user open one photo or pick
 * several. The folder is found by the position extra in the folder list held by the application
 * object, which LocalAlbum fills after its scan. The selection lives in the application's
 * checked-items list rather than in this screen; the grid checkboxes, cell taps and the counter
 * all read and write that list. In batch mode the finish button sends one pick to Activity_Detect
 * and several to Activity_MoreProcess1. Outside batch mode, tapping a photo opens it in
 * Activity_Detect and closes this screen.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.data.AlbumFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumDetail extends BaseActivity implements View.OnClickListener {
    GridView gridView;
    View titleBar;
    TextView title, select;
    ImageView finish;
    private int index;
    private MyApplication mApp;
    View pagerContainer;
    private Toolbar album_detail_toolbar;
    private TextView album_selected;
    /**
     * Files of the chosen folder; the grid adapter reads this same list.
     */
    ArrayList<AlbumFile> currentFolder = null;

    /**
     * Tablets get 3 columns in portrait and 5 in landscape; phones stay at 3, matching the
     * portrait lock set in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mApp.isPad()){
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridView.setNumColumns(3);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridView.setNumColumns(5);
            }
        }else{
            gridView.setNumColumns(3);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album_detail);
        mApp = (MyApplication) getApplication();
        if (!mApp.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        album_detail_toolbar = (Toolbar) findViewById(R.id.album_detail_toolbar);
        setSupportActionBar(album_detail_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title = (TextView) findViewById(R.id.album_title);
        select = (TextView) findViewById(R.id.album_select);
        album_selected = (TextView) findViewById(R.id.album_selected);
        finish = (ImageView) findViewById(R.id.album_finish);
        // Outside batch mode only the title shows; the counter, its label and the finish button
        // are hidden.
        if (!mApp.getIsShowBatch()) {
            title.setVisibility(View.VISIBLE);
            select.setVisibility(View.GONE);
            album_selected.setVisibility(View.GONE);
            finish.setVisibility(View.GONE);
        }
        gridView = (GridView) findViewById(R.id.gridview);
        titleBar = findViewById(R.id.album_title_bar);
        if (mApp.isPad()){
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridView.setNumColumns(3);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridView.setNumColumns(5);
            }
        }else{
            gridView.setNumColumns(3);

        }
        finish.setOnClickListener(this);
        // Position of the tapped row in LocalAlbum, used as an index into the application's folder
        // list.
        index = getIntent().getExtras().getInt("local_folder_position");
        currentFolder = mApp.getmAlbumFolders().get(index).getAlbumFiles();

        if (currentFolder != null) {
            MyAdapter myAdapter = new MyAdapter(this, currentFolder);
            title.setText(mApp.getmAlbumFolders().get(index).getName());
            gridView.setAdapter(myAdapter);
            // The counter and the finish button start from the selection the application already
            // holds, so picks made in other folders count too.
            if (mApp.getCheckditems().size() > 0) {
                select.setText(mApp.getCheckditems().size() + "");
                finish.setEnabled(true);
            } else {
                select.setText("0");
                finish.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Finish button: one picked photo goes to Activity_Detect, set up the same way as a single
     * tap. Two or more picks have their paths copied in order into a list for
     * Activity_MoreProcess1, flagged as a multi-pick; for example, 3 checked files give a
     * three-path list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_finish) {
            List<AlbumFile> files = mApp.getCheckditems();
            if (files != null && files.size() > 0) {
                if (files.size() == 1) {
                    String path = files.get(0).getPath();
                    Log.e("path", path);
                    mApp.setPhotoUri(Uri.parse(files.get(0).getPath()));
                    mApp.setPhotopath(path);
                    mApp.setPhotofrom(false);
                    mApp.setIs_editphoto_clipping(false);
                    startActivity(new Intent(LocalAlbumDetail.this, Activity_Detect.class));
                } else {
                    mApp.setMoreGallary(true);
                    ArrayList<String> picturepath = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        picturepath.add(files.get(i).getPath());
                    }
                    mApp.setPicturepath(picturepath);
                    Intent intent = new Intent(LocalAlbumDetail.this, Activity_MoreProcess1.class);
                    // If Activity_MoreProcess1 is already in the back stack, the screens above it
                    // are closed and it is brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Grid of the folder's photos; each cell has a thumbnail, a checkbox bound to the
     * application's selection and an overlay shown while checked.
     */
    public class MyAdapter extends BaseAdapter {
        private class ViewHolder{
            ImageView imageView,image_backgroud;
            CheckBox checkBox;
        }

        ArrayList<AlbumFile> paths ;
        /**
         * Same cache and placeholder setup as the folder list: memory only, RGB_565, white
         * placeholders.
         */
        DisplayImageOptions options;
        // Decode size of the thumbnails, handed to displayImage.
        ImageSize size;


        public MyAdapter(Context context,ArrayList<AlbumFile> paths) {
            this.paths = paths;
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .showImageForEmptyUri(R.color.white)
                    .showImageOnFail(R.color.white)
                    .showImageOnLoading(R.color.white)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            size = new ImageSize(((MyApplication) context.getApplicationContext()).getQuarterWidth(),
                    ((MyApplication) context.getApplicationContext()).getQuarterWidth());
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public AlbumFile getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Reuses a recycled cell only when it carries a holder; otherwise inflates one and
            // tags it.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            }else {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.simple_list_item,null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                viewHolder.image_backgroud = (ImageView) convertView.findViewById(R.id.image_backgroud);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(androidx.appcompat.R.id.checkbox);

                convertView.setTag(viewHolder);

            }

            AlbumFile file = paths.get(position);
            ImageLoader.getInstance()
                    .displayImage(ImageDownloader.Scheme.FILE.wrap(file.getPath()),
                            new ImageViewAware(viewHolder.imageView),
                            options, size, null, null);

            // The checked-change listener reads the file from this tag, not from the position, so
            // it acts on the file the cell shows now.
            viewHolder.checkBox.setTag(file);

            // setChecked runs before the new listener is attached, so it can fire the listener
            // left from the cell's previous use. That listener reads the tag just set and
            // reapplies the current file's state, so the selection does not change.
            viewHolder.checkBox.setChecked(mApp.getCheckditems().contains(file));
            if(mApp.getCheckditems().contains(file)){
                viewHolder.image_backgroud.setVisibility(View.VISIBLE);
            }else{
                viewHolder.image_backgroud.setVisibility(View.GONE);
            }

            if (!mApp.getIsShowBatch()) {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the shared list free of duplicates: a file is removed only if present
                    // and added through setCheckditems only if absent.
                    if (!isChecked) {
                        viewHolder.image_backgroud.setVisibility(View.GONE);
                        if(mApp.getCheckditems().contains((AlbumFile)buttonView.getTag())){
                            mApp.getCheckditems().remove((AlbumFile)buttonView.getTag());
                        }
                    } else {
                        viewHolder.image_backgroud.setVisibility(View.VISIBLE);
                        if(!mApp.getCheckditems().contains((AlbumFile)buttonView.getTag())){
                            mApp.setCheckditems((AlbumFile)buttonView.getTag());
                        }
                    }

                    // Refreshes the counter and enables finish only while at least one file is
                    // picked.
                    if (mApp.getCheckditems().size() > 0) {
                        select.setText(mApp.getCheckditems().size() + "");
                        finish.setEnabled(true);
                    } else {
                        select.setText("0");
                        finish.setEnabled(false);
                    }
                }
            });

                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Outside batch mode the tap opens this photo for detection and closes the
                        // grid. In batch mode it toggles the checkbox, whose listener then updates
                        // the selection and the counter.
                        if (!mApp.getIsShowBatch()) {
                            String path = paths.get(position).getPath();
                            mApp.setPhotoUri(Uri.parse(paths.get(position).getPath()));
                            mApp.setPhotopath(path);
                            mApp.setPhotofrom(false);
                            mApp.setIs_editphoto_clipping(false);
                            Intent intent = new Intent(LocalAlbumDetail.this, Activity_Detect.class);
                            startActivity(intent);
                            LocalAlbumDetail.this.finish();
                        } else {
                            if (viewHolder.checkBox.isChecked()) {
                                viewHolder.checkBox.setChecked(false);
                                viewHolder.image_backgroud.setVisibility(View.GONE);
                            } else {
                                viewHolder.checkBox.setChecked(true);
                                viewHolder.image_backgroud.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });


            return convertView;

        }


    }


}
