/*
 * Lets the user choose between two views: photo folders found by a MediaReadTask scan, and a file
 * browser over external storage that lists subfolders and PDF names. onCreate starts the scan.
 * When the scan reports back through onScanCallback, the folders are stored here and in the
 * application object and shown by FolderAdapter. Tapping a folder row opens LocalAlbumDetail with
 * that row's position. getFileDir rebuilds the browser list on each navigation and sets parent and
 * canfinish, which the up button and the back key read to either close the screen or go up one
 * level. The chosen tab is kept in the TinyFax preferences under "pdf".
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.data.AlbumFile;
import com.obrevio.data.AlbumFolder;
import com.obrevio.data.MediaReadTask;
import com.obrevio.data.MediaReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.dorritro.scanpdf.query.UtilsAd;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalAlbum extends BaseActivity implements MediaReadTask.Callback {
    ListView listView;
    private RelativeLayout local_album_relativelayout_progressbar;
    ImageView progress;
    ImageView imgbg, pdfbg;
    ListView pdflist;
    TextView imgtxt, pdftxt;
    /**
     * Parent directory of the folder the browser shows; the up button and the back key reopen it
     * when canfinish is false.
     */
    String parent;
    /**
     * True at the storage root or on the photo tab, where up/back close the screen; getFileDir
     * sets it false for any folder below the root.
     */
    boolean canfinish = true;
    /**
     * Top of the browser; getFileDir adds no back row here and treats it as the level where back
     * closes the screen.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Browser rows in displayed order, so a list position indexes straight into it; replaced on
     * every getFileDir call.
     */
    private ArrayList<FileIterm> items = null;
    private ArrayList<AlbumFolder> mAlbumFolders;
    private MediaReadTask mMediaReadTask;
    private Toolbar album_toolbar;
    private MyApplication mApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        listView = (ListView) findViewById(R.id.local_album_list);
        pdflist = (ListView) findViewById(R.id.local_pdf_list);
        mApp = (MyApplication) getApplication();
        if (!mApp.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        album_toolbar = (Toolbar) findViewById(R.id.album_toolbar);
        setSupportActionBar(album_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imgbg = (ImageView) findViewById(R.id.localimagedr);
        pdfbg = (ImageView) findViewById(R.id.localpdfdr);
        imgtxt = (TextView) findViewById(R.id.localimage);
        pdftxt = (TextView) findViewById(R.id.localpdf);

        imgtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photo tab selected: its label gets full-alpha white, the other label 0x99 alpha
                // (about 60%), and the photo list replaces the browser.
                imgtxt.setTextColor(0xffffffff);
                pdftxt.setTextColor(0x99ffffff);
                imgbg.setVisibility(View.VISIBLE);
                pdfbg.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                pdflist.setVisibility(View.GONE);
                canfinish = true;
                getSupportActionBar().setTitle(getResources().getString(R.string.photo));
                // Remembers the photo tab so the next onCreate opens on it.
                getSharedPreferences("TinyFax", MODE_PRIVATE).edit().putBoolean("pdf", false).commit();
            }
        });
        pdftxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgtxt.setTextColor(0x99ffffff);
                pdftxt.setTextColor(0xffffffff);
                imgbg.setVisibility(View.INVISIBLE);
                pdfbg.setVisibility(View.VISIBLE);
                pdflist.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // Saves the PDF tab choice, then reloads the browser at the storage root, so
                // switching tabs drops any folder that was open.
                getSharedPreferences("TinyFax", MODE_PRIVATE).edit().putBoolean("pdf", true).commit();
                getFileDir(rootPath);
            }
        });
        // Fills the browser at the root even while the photo tab shows, so items is set before any
        // browser tap can read it.
        getFileDir(rootPath);
        // Folders and "Back to ../" open their level of the browser.
        pdflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into items because getFileDir builds the adapter's
                // names from items in the same sorted order; taps on PDF rows do nothing.
                if (!items.get(position).isIspdf()) {
                    getFileDir(items.get(position).getPath());
                }
            }
        });

        progress = (ImageView) findViewById(R.id.progress_bar);
        local_album_relativelayout_progressbar = (RelativeLayout)findViewById(R.id.local_album_relativelayout_progressbar);
        // The progress overlay stays up until onScanCallback hides it.
        local_album_relativelayout_progressbar.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped position is passed; the detail screen looks the folder up by
                // that index in the application's folder list. FLAG_ACTIVITY_FORWARD_RESULT hands
                // any result the detail screen sets to whoever started this screen.
                Intent intent = new Intent(LocalAlbum.this, LocalAlbumDetail.class);
                intent.putExtra("local_folder_position", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);

            }
        });
        // Restores the saved tab; on the PDF tab the toolbar keeps the title getFileDir set above.
        if (getSharedPreferences("TinyFax", MODE_PRIVATE).getBoolean("pdf", false)) {
            imgtxt.setTextColor(0x99ffffff);
            pdftxt.setTextColor(0xffffffff);
            imgbg.setVisibility(View.INVISIBLE);
            pdfbg.setVisibility(View.VISIBLE);
            pdflist.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            imgtxt.setTextColor(0xffffffff);
            pdftxt.setTextColor(0x99ffffff);
            imgbg.setVisibility(View.VISIBLE);
            pdfbg.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            pdflist.setVisibility(View.GONE);
            canfinish = true;
            getSupportActionBar().setTitle(getResources().getString(R.string.photo));
        }
        // Starts the background media scan; its result arrives in onScanCallback, which fills the
        // photo list.
        MediaReader mediaReader = new MediaReader(this,
                null, null,
                null, true);
        mMediaReadTask = new MediaReadTask(0, null, mediaReader, this);
        mMediaReadTask.execute();

        UtilsAd.initNativeBannerAdMob(this,"ln_native_banner","NativeBanner@admob");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button works like the back key: it closes at the root or on the photo tab,
        // otherwise it reopens the parent folder.
        if (id == android.R.id.home) {
            if (canfinish) {
                finish();
            } else {
                getFileDir(parent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds items for one directory. Below rootPath it first adds a "Back to ../" row pointing
     * at the parent, then each readable subfolder or PDF-named file; it sorts them with
     * comparator2 and shows their names in pdflist. It also sets parent, canfinish and the toolbar
     * title for that level.
     */
    private void getFileDir(String filePath) {
        items = new ArrayList<FileIterm>();

        File f = new File(filePath);
        File[] files = f.listFiles();
        if (!filePath.equals(rootPath)) {
            FileIterm item1 = new FileIterm();
            item1.setName("Back to ../");
            parent = f.getParent();
            item1.setIspdf(false);
            item1.setPath(f.getParent());
            items.add(item1);
            canfinish = false;
            getSupportActionBar().setTitle(f.getName());
        } else {
            canfinish = true;
            getSupportActionBar().setTitle(getResources().getString(R.string.photo));
        }
        for (File file : files) {
            // Keeps readable entries that are directories or pass ispdf; other files are left out.
            if (file.canRead() && (file.isDirectory() || (file.isFile() && ispdf(file)))) {
                // Entries whose name contains the literal "stiderc" are hidden.
                if (!file.getName().contains("stiderc")) {
                    FileIterm item1 = new FileIterm();
                    item1.setName(file.getName());
                    item1.setPath(file.getPath());

                    if (file.isFile() && ispdf(file)) {
                        item1.setIspdf(true);
                    } else {
                        item1.setIspdf(false);
                    }
                    items.add(item1);
                }
            }
        }
        // Sorting before building names keeps items and the adapter rows in the same order, which
        // the row click handler depends on.
        Collections.sort(items, comparator2);
        ArrayList<String> names = new ArrayList<String>();
        for (FileIterm item : items) {
            names.add(item.getName());
        }
        pdflist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * Orders the back row first, then names not starting with a dot, then dot-names last, with
     * each group compared case-insensitively. Example: {".cache", "Back to ../", "b", "A"} sorts
     * to "Back to ../", "A", "b", ".cache".
     */
    Comparator<FileIterm> comparator2 = new Comparator<FileIterm>() {
        @Override
        public int compare(FileIterm fileIterm, FileIterm t1) {
            if (fileIterm.getName().equals("Back to ../")) {
                return -1;
            }
            if (t1.getName().equals("Back to ../")) {
                return 1;
            }
            if (fileIterm.getName().startsWith(".") && t1.getName().startsWith(".")) {
                return fileIterm.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
            } else if (fileIterm.getName().startsWith(".") || t1.getName().startsWith(".")) {
                if (fileIterm.getName().startsWith(".")) {
                    return 1;
                } else {
                    return -1;
                }
            }
            return fileIterm.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
        }
    };

    /**
     * Matches by exact-case substring anywhere in the name: "report.pdf" and "a.pdf.bak" pass,
     * "X.PDF" does not.
     */
    public boolean ispdf(File f) {
        if (f.getName().contains(".pdf")) {
            return true;
        }
        return false;
    }


    /**
     * Called once the scan has set mAlbumFolders; the new FolderAdapter sorts that list in place
     * before the rows show.
     */
    public void initAdapter(){
        FolderAdapter adapter = new FolderAdapter(this,mAlbumFolders);
        listView.setAdapter(adapter);
    }


    /**
     * One row per photo folder, showing the folder name with its file count in brackets and the
     * folder's first file as a thumbnail.
     */
    public class FolderAdapter extends BaseAdapter {
        private class ViewHolder {
            ImageView imageView ;
            TextView textView ;
        }

        Context context;
        ArrayList<AlbumFolder> folders;
        /**
         * Thumbnails are cached in memory only and decoded as RGB_565, two bytes per pixel; white
         * shows while loading, for an empty URI or on failure.
         */
        DisplayImageOptions options;
        // Decode size of the thumbnails, handed to displayImage.
        ImageSize size;


        FolderAdapter(Context context,ArrayList<AlbumFolder> folders) {
            this.folders = folders;
            this.context = context;
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .showImageForEmptyUri(R.color.white)
                    .showImageOnFail(R.color.white)
                    .showImageOnLoading(R.color.white)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            // A square whose side is the application's quarter width.
            size = new ImageSize(((MyApplication) context.getApplicationContext()).getQuarterWidth(),
                    ((MyApplication) context.getApplicationContext()).getQuarterWidth());

            // Sorts the given folder list in place, largest folder first, so row positions follow
            // this order. Example: folders with 3, 12 and 7 files show as 12, 7, 3.
            Collections.sort(folders, new Comparator<AlbumFolder>() {
                @Override
                public int compare(AlbumFolder albumFolder, AlbumFolder t1) {
                    Integer i1 = albumFolder.getAlbumFiles().size();
                    Integer i2 = t1.getAlbumFiles().size();
                    return i2.compareTo(i1);
                }
            });
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses a recycled row only when it carries a holder; otherwise inflates a new row
            // and tags it with one.
            if (convertView!=null &&  convertView.getTag()!=null){
                holder = (ViewHolder) convertView.getTag();
            }else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_albumfoler,null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.textView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            }

            String name = folders.get(position).getName();

            holder.textView.setText(name + "("+folders.get(position).getAlbumFiles().size()+")");

            // The folder's first file serves as its cover; wrap prefixes the path with the file
            // scheme that ImageLoader expects.
            if (folders.get(position).getAlbumFiles().size()>0) {
                ImageLoader.getInstance()
                        .displayImage(ImageDownloader.Scheme.FILE.wrap(folders.get(position).getAlbumFiles().get(0).getPath()),
                                new ImageViewAware(holder.imageView),
                                options, size, null, null);
          }
            return convertView;
        }
    }



    /**
     * Turns the EXIF orientation of the image at path into a clockwise rotation of 0, 90, 180 or
     * 270. Any other tag value, including the flip values, gives 0, and so does an IOException
     * while reading.
     */
    private int getBitmapDegree(String path) {
        //根据图片的filepath获取到一个ExifInterface的对象
        int degree = 0;// 用于保存图片被旋转的角度值
        try {
            ExifInterface exif = new ExifInterface(path);
            if (exif != null) {
                // 获取图片的旋转方向 :如果没有读取到数据的话，就会给其设置为默认值
                // ExifInterface.ORIENTATION_NORMAL不旋转
                int orientation = exif.getAttributeInt
                        (ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:  //顺时针旋转90度
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:  //旋转180度，相当于倒立
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:  //顺时针旋转270度
                        degree = 270;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While below the root, the back key goes up one browser level instead of closing; the
        // event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canfinish) {
                finish();
            } else {
                getFileDir(parent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * One browser row; ispdf decides whether tapping the row navigates, and path is the folder to
     * open.
     */
    public class FileIterm {
        boolean ispdf = false;
        String name;
        String path;

        public boolean isIspdf() {
            return ispdf;
        }

        public void setIspdf(boolean ispdf) {
            this.ispdf = ispdf;
        }

        String modifyTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }
    }

    /**
     * Runs when the media scan finishes. It stores the folders here and in the application, where
     * LocalAlbumDetail looks them up by index, hides the progress overlay and spinner, and fills
     * the photo list.
     */
    @Override
    public void onScanCallback(ArrayList<AlbumFolder> folders, ArrayList<AlbumFile> allAlbumFileList) {
        this.mAlbumFolders = folders;
        mApp.setmAlbumFolders(mAlbumFolders);
        Log.i("TAG", "=========mAlbumFolders=" + mAlbumFolders.size());
        local_album_relativelayout_progressbar.setVisibility(View.GONE);
        initAdapter();
        progress.clearAnimation();
        ((View) progress.getParent()).setVisibility(View.GONE);
    }

}
