package com.obrevio.tinyscanfree;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.obrevio.drawViews.Select_DragGridAdapter;
import com.obrevio.entity.Photo_item;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.scannerpdf.documentscanner.scanneradvanced.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Activity_selectListPhotos extends BaseActivity implements
        View.OnClickListener {

    private static final int NEW_PDF_DISMISS = 3; // The PDF has been created

    public static HashMap<String, Object> hm;
    public static HashMap<String, Object> hm2;

    // Orders page file names by the three digits before ".jpg"
    static Comparator<String> comparator3 = new Comparator<String>() {
        @Override
        public int compare(String s, String s1) {
            // Compares the three characters just before ".jpg". Only names that passed the
            // 18-digit filter reach this comparator, so each name is 22 characters long and the
            // key is at index 15 to 17. Fixed width makes string order equal numeric order:
            // "...007.jpg" sorts before "...012.jpg". A name shorter than 7 characters would
            // throw.
            return s.substring(s.length() - 7, s.length() - 4).compareTo(
                    s1.substring(s1.length() - 7, s1.length() - 4));
        }
    };

    private ProgressDialog progressDialog;
    Activity_selectListPhotos mActivity;
    Context context;
    MyApplication mapp;
    SharedPreferences preferences;
    private SQLiteDatabase db;
    private GridView dragView;
    private String folder_root_path; // The folder root path
    private ArrayList<Photo_item> idlist;
    private boolean isMoveImageSort;
    private boolean isPdfPreView;

    private boolean isSelect; // The judgement of multiple select
    private boolean islongclick;
    private RelativeLayout select_listphoto_select_relativelayout2;
    private ArrayList<Photo_item> list = null;
    private Select_DragGridAdapter adapter = null;

    private String root_Path2 = Environment.getExternalStorageDirectory()
            .getPath() + "/MyTinyScan/temporary/"; // The temporary root path for
    // export file
    private String compressipg_topdf_Path = Environment
            .getExternalStorageDirectory()
            + "/MyTinyScan/temporary/pdf/"; // The compressed rootpath
    private int export_size = 0;

    private Thread mThread;
    /**
     * A Handler created without a Looper binds to the thread that builds the activity. This is how
     * the worker threads get the dismiss onto the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEW_PDF_DISMISS:
                case 6:
                case 66:
                    // A PDF has been built; close the progress dialog
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public class MyFilter implements FilenameFilter {
        String name;

        public MyFilter(String name) {
            this.name = name;
        }

        @Override
        public boolean accept(File dir, String filename) {
            // The suffix test is case-sensitive, so ".PDF" files are not accepted.
            if (filename.endsWith(this.name)) {
                return true;
            }
            return false;
        }
    }


    /**
     * The method to create pdf
     */
    public void createPDF() {
        // Begin to create the pdf file
        if(!mActivity.isFinishing()){
            this.progressDialog = ProgressDialog.show(context, null,
                    getResources().getString(R.string.processing));
        }

        mThread = new Thread(
                new Runnable() {
                    private PdfWriter writer;

                    @Override
                    public void run() {
                        // Clear the old PDFs in the temporary folder
                        FilenameFilter filefilter = null;
                        File fil = new File(root_Path2);
                        if (!fil.exists()) {
                            fil.mkdir();
                            // Make the file directory
                        } else {
                            filefilter = new MyFilter(".pdf");
                            File[] fil3 = fil.listFiles(filefilter);
                            for (File file : fil3) {
                                clearFile(file);
                            }
                        }

                        // Clear the old PDFs in the compressed folder
                        FilenameFilter filefilter4 = null;
                        File fil6 = new File(compressipg_topdf_Path);
                        if (fil6.exists()) {
                            filefilter4 = new MyFilter(".pdf");
                            File[] fif = fil6.listFiles(filefilter4);
                            for (File file2 : fif) {
                                clearFile(file2);
                            }
                        } else {
                            fil6.mkdir();
                        }

                        // Clear the old PDFs in the document folder
                        FilenameFilter filefilter2 = null;
                        File fil2 = new File(preferences.getString("folder_path",
                                ""));
                        if (!fil2.exists()) {
                            fil2.mkdir();
                            // Make the file directory
                        } else {
                            filefilter2 = new MyFilter(".pdf");
                            File[] fil4 = fil2.listFiles(filefilter2);
                            for (File file1 : fil4) {
                                clearFile(file1);
                            }
                        }


                        File file1 = null;
                        // The create pdf file
                        if (export_size == 0) {
                            file1 = new File(
                                    preferences.getString("folder_path", "") + "/"
                                            + preferences.getString("folder_name", "")
                                            + ".pdf");
                        } else {
                            file1 = new File(
                                    compressipg_topdf_Path
                                            + preferences.getString("folder_name", "")
                                            + ".pdf");
                        }
                        if (file1.exists()) {
                            file1.delete();
                        }
                        // get the folder_path and collect its page images
                        File folder = new File(preferences.getString("folder_path",
                                ""));
                        String[] fileList2 = folder.list();
                        List<String> fileNews = new ArrayList<String>();
                        for (int i = 0; i < fileList2.length; i++) {
                            if (fileList2[i].matches("[0-9]{18}.jpg")) {
                                fileNews.add(fileList2[i]);
                            }
                        }
                        Collections.sort(fileNews, comparator3);
                        Rectangle documentSize = PageSize.A4;
                        Document document2 = new Document();
                        // The target document that collects every page
                        PdfCopy copy = null;
                        try {
                            copy = new PdfCopy(document2, new FileOutputStream(
                                    file1));
                            document2.open();
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < fileNews.size(); i++) {
                            // The 15th character of the name picks the page size. The filter
                            // guarantees it is a digit, so parseInt cannot fail here. Digits 6 to
                            // 9 fall through to A4.
                            int pagesize = Integer
                                    .parseInt((fileNews.get(i).substring(14, 15)));
                            Rectangle pageSize;

                            switch (pagesize) {
                                case 0:
                                    pageSize = PageSize.LETTER;

                                    break;

                                case 1:
                                    pageSize = PageSize.A4;

                                    break;
                                case 2:
                                    pageSize = PageSize.LEGAL;

                                    break;
                                case 3:
                                    pageSize = PageSize.A3;

                                    break;
                                case 4:
                                    pageSize = PageSize.A5;
                                    break;
                                case 5:
                                    // Size is in points (1/72 inch). 241 x 156 is about 3.35 x
                                    // 2.17 inches, wider than tall.
                                    pageSize = new Rectangle(241f, 156f); // business
                                    // card
                                    break;

                                default:
                                    pageSize = PageSize.A4;
                            }

                            Document document = new Document(pageSize);

                            try {
                                // Every page goes to the same temporary path, root_Path2 +
                                // folder_name + ".pdf". Pages must therefore be built and merged
                                // strictly one at a time.
                                writer = PdfWriter.getInstance(document,
                                        new FileOutputStream(root_Path2
                                                + preferences.getString("folder_name",
                                                "") + ".pdf"));

                                document.open();
                                Image image2;


                                // Original image when export_size is 0, otherwise recompressed
                                if (export_size == 0)
                                    image2 = Image.getInstance(preferences.getString(
                                            "folder_path", "")
                                            + "/" + fileNews.get(i));
                                else {
                                    FileInputStream fit = new FileInputStream(
                                            new File(preferences.getString(
                                                    "folder_path", "")
                                                    + "/" + fileNews.get(i)));
                                    Bitmap bitmap = BitmapFactory.decodeStream(fit);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    if (export_size == 1) {
                                        // export_size 1 re-encodes at JPEG quality 50, and 2 at
                                        // quality 5. Quality 0 reads the file as is.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                                                baos);
                                        image2 = Image.getInstance(baos
                                                .toByteArray());
                                    } else if (export_size == 2) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 5,
                                                baos);
                                        image2 = Image.getInstance(baos
                                                .toByteArray());
                                    } else {
                                        image2 = null;
                                    }


                                }

                                // Images are only shrunk when they reach the page width or height.
                                // Smaller images keep their natural size and are just centred. For
                                // example, on A4 (595 x 842 pt) a 400 x 300 image is placed at
                                // ((595-400)/2, (842-300)/2) = (97.5, 271).
                                if (image2.getWidth() >= document.getPageSize()
                                        .getWidth()
                                        || image2.getHeight() >= document
                                        .getPageSize().getHeight()) {
                                    image2.scaleToFit(document.getPageSize());
                                }
                                image2.setAbsolutePosition(
                                        (document.getPageSize().getWidth() - image2
                                                .getScaledWidth()) / 2,
                                        (document.getPageSize().getHeight() - image2
                                                .getScaledHeight()) / 2);

                                document.add(image2);

                            } catch (com.itextpdf.text.DocumentException dex) {
                                System.err.println(dex.getMessage());
                            } catch (IOException ioex) {
                                System.err.println(ioex.getMessage());
                            } finally {
                                if (writer != null) {
                                    if (writer.getPageNumber() != 0) {
                                        if (!writer.isPageEmpty()) {
                                            document.close();
                                        }
                                    }
                                }
                            }

                            // Each image is first written as a one-page PDF of its own size, then
                            // appended to the merged copy. This lets every page in the final file
                            // keep its own page size. The temporary file must be closed before
                            // PdfReader opens it, and it is deleted after each page because the
                            // next page reuses the same path.
                            try {
                                PdfReader reader = new PdfReader(root_Path2
                                        + preferences.getString("folder_name", "")
                                        + ".pdf");
                                copy.addDocument(reader);
                                reader.close();
                                File fdel = new File(root_Path2
                                        + preferences.getString("folder_name", "")
                                        + ".pdf");
                                fdel.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (DocumentException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closing the target document finishes the merged file. Only after this is
                        // the dialog dismissed.
                        document2.close();
                        Message msg2 = new Message();
                        msg2.what = NEW_PDF_DISMISS; // Transfer the message
                        handler.sendMessage(msg2);
                    }

                });
        mThread.start();
    }

    /**
     * The method to clear the file
     */
    public void clearFile(File file) {
        if (file.isDirectory()) {
            File[] filelist = file.listFiles();
            for (File fil : filelist) {
                clearFile(fil);
            }
        }
        file.delete();
    }

    private void selectedMnoth() {
        // Selected one item to select multiple item
        isSelect = true;
        islongclick = true;
        // isse is set before notifyDataSetChanged so the redraw already sees selection mode.
        adapter.isse = true;
        adapter.notifyDataSetChanged();
        selected();
        this.changeView();
    }

    // 使菜单中图标有效被显示
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Make sure that the menu icon can be shown
        if (menu != null) {
            // setOptionalIconsVisible is private to MenuBuilder, so reflection is needed. Other
            // menu classes are left as they are, and a failure only prints the trace.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    private boolean get_IsExsitPDFfile() {

        // Builds the same name as createPDF2: folder_path + "/" + last path segment + ".pdf".
        File pdfFile = new File(preferences.getString("folder_path", "") + "/"
                + preferences.getString("folder_path", "").substring(
                (preferences.getString("folder_path", "").lastIndexOf("/") + 1),
                preferences.getString("folder_path", "").length()) + ".pdf");

        // A zero-length file counts as missing, so an interrupted build is rebuilt.
        if (pdfFile.exists() && pdfFile.length() > 0) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the keyCode
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (select_listphoto_select_relativelayout2.getVisibility() == View.VISIBLE) {
                hideEdittext();
            } else if (isSelect) {
                unselected();
            } else {

                if (!mapp.isUpdate()) {

                    if (get_IsExsitPDFfile()) { // when exist pdf,only finish current activity
                        if (isMoveImageSort) {
                            if (isMoveImageSort) {
                                isMoveImageSort = false;
                                saveMoveImageSort();
                            }
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        this.createPDF2();
                        // The update flag is cleared as soon as the build thread starts, not when
                        // the PDF is done.
                        mapp.setUpdate(false);
                    }
                } else {
                    this.createPDF2();
                    mapp.setUpdate(false);
                }
            }

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }




    public void createPDF2() {

        // The pending reorder is saved before the page files are listed, so the PDF follows the
        // new order. The flag is cleared first so the save runs only once.
        if (isMoveImageSort) {
            isMoveImageSort = false;
            saveMoveImageSort();
        }

        mapp.clearMemCache();

        // The temporary folder is cleaned on the calling thread, before the dialog shows. The
        // document folder is cleaned later, on the worker thread.
        FilenameFilter filefilter = null;
        // 删除root_Path2中已存在的pdf文件
        File fil = new File(root_Path2);
        if (!fil.exists()) {
            fil.mkdir();
            // Make the file directory
        } else {
            filefilter = new MyFilter(".pdf");
            File[] fil3 = fil.listFiles(filefilter);

            for (File file : fil3) {
                clearFile(file);
            }
        }

        showProgressDialog("", getResources().getString(R.string.processing)
                + "...");

        mThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Delete the old PDFs in the document folder
                FilenameFilter filefilter2 = null;
                File fil2 = new File(preferences.getString("folder_path", ""));
                filefilter2 = new MyFilter(".pdf");
                File[] fil4 = fil2.listFiles(filefilter2);

                // listFiles returns null when the folder is missing or unreadable.
                if (fil4 != null && fil4.length > 0) {
                    for (File file1 : fil4) {
                        file1.delete();
                    }
                }

                // The merged PDF is named after the last segment of folder_path. For example,
                // ".../MyTinyScan/Doc1" gives ".../MyTinyScan/Doc1/Doc1.pdf". This must match the
                // name get_IsExsitPDFfile looks for.
                File file1 = new File(preferences.getString("folder_path", "")
                        + "/"
                        + preferences.getString("folder_path", "").substring(
                        (preferences.getString("folder_path", "")
                                .lastIndexOf("/") + 1),
                        preferences.getString("folder_path", "").length()) + ".pdf");
                // The target PDF file of the folder
                if (file1.exists()) {
                    file1.delete();
                }
                // collect the page images of the folder
                String[] fileList2 = fil2.list();
                List<String> fileNews = new ArrayList<String>();

                // list() is null for a missing folder. In that case no pages are collected and the
                // copy stays empty.
                if (fileList2 != null) {
                    for (int i = 0; i < fileList2.length; i++) {
                        if (fileList2[i].matches("[0-9]{18}.jpg")) {
                            fileNews.add(fileList2[i]);
                        }
                    }
                }

                try {
                    Collections.sort(fileNews, comparator3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Rectangle documentSize = PageSize.A4;
                Document document2 = new Document();
                // The target document that collects every page
                PdfCopy copy = null;
                try {
                    copy = new PdfCopy(document2, new FileOutputStream(file1));
                    document2.open();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < fileNews.size(); i++) {
                    int pagesize = Integer.parseInt((fileNews.get(i)
                            .substring(14, 15)));
                    Rectangle pageSize;
                    switch (pagesize) {
                        case 0:
                            pageSize = PageSize.LETTER;

                            break;

                        case 1:
                            pageSize = PageSize.A4;

                            break;
                        case 2:
                            pageSize = PageSize.LEGAL;

                            break;
                        case 3:
                            pageSize = PageSize.A3;

                            break;
                        case 4:
                            pageSize = PageSize.A5;
                            break;
                        case 5:
                            pageSize = new Rectangle(241f, 156f); // business card
                            break;

                        default:
                            pageSize = PageSize.A4;
                    }
                    Document document = new Document(pageSize);
                    try {
                        // Each page gets its own temporary name, the image name plus ".pdf". For
                        // example, "…123.jpg" becomes "…123.jpg.pdf" in root_Path2.
                        PdfWriter.getInstance(
                                document,
                                new FileOutputStream(root_Path2 + fileNews.get(i)
                                        + ".pdf"));// The temporary file for
                        // export
                        document.open();
                        Image image1 = Image.getInstance(fil2.getPath() + "/"
                                + fileNews.get(i));
                        if (image1.getWidth() >= document.getPageSize()
                                .getWidth()
                                || image1.getHeight() >= document.getPageSize()
                                .getHeight()) {
                            image1.scaleToFit(document.getPageSize());
                        }

                        image1.setAbsolutePosition((document.getPageSize()
                                .getWidth() - image1.getScaledWidth()) / 2,
                                (document.getPageSize().getHeight() - image1
                                        .getScaledHeight()) / 2);
                        document.add(image1);

                    } catch (com.itextpdf.text.DocumentException dex) {
                        System.err.println(dex.getMessage());
                    } catch (IOException ioex) {
                        System.err.println(ioex.getMessage());
                    } finally {
                        // The page document is closed even if adding the image failed, so the
                        // temporary file is finished before it is read back.
                        document.close();
                    }
                    try {
                        PdfReader reader = new PdfReader(root_Path2
                                + fileNews.get(i) + ".pdf");
                        copy.addDocument(reader);
                        reader.close();
                        File fdel = new File(root_Path2 + fileNews.get(i)
                                + ".pdf");
                        fdel.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    document2.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both 66 and 6 only dismiss the dialog in the handler. The preview flag is reset
                // so the next build reports 6.
                if (isPdfPreView) {
                    isPdfPreView = false;
                    Message msg2 = new Message();
                    msg2.what = 66;
                    handler.sendMessage(msg2);
                } else {
                    Message msg2 = new Message();
                    msg2.what = 6;
                    handler.sendMessage(msg2);
                }

            }
        });
        mThread.start();
    }

    /**
     * The method to send zip
     *
     * @param packagenameString
     * @param uri
     * @return
     */
    public boolean findAndGotoApp_zip(String packagenameString, ArrayList<Uri> uri) {
        Intent sendIntent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent2.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
        sendIntent2.setType("application/zip");
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                sendIntent2, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                Intent intent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent2.setType("application/zip");
                intent2.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
                // Only the package and activity names are lower-cased. packagenameString must
                // therefore be lower case to match.
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(
                        packagenameString)
                        || resolveInfo.activityInfo.name.toLowerCase().contains(
                        packagenameString)) {
                    intent2.putExtra(Intent.EXTRA_STREAM, uri);
                    intent2.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(intent2);
                }
            }
            if (targetedShareIntents.size() > 0) {
                // The first matching target becomes the chooser's main intent. The rest are
                // offered through EXTRA_INITIAL_INTENTS. Returns false when nothing handles the
                // type or nothing matches the name.
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0),
                        "Export");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                // Request code 3 marks a zip share. findAndGotoApp_jpg uses 4.
                startActivityForResult(chooserIntent, 3);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * The method to send jpg
     *
     * @param packagenameString
     * @param uri
     * @return
     */
    public boolean findAndGotoApp_jpg(String packagenameString, ArrayList<Uri> uri) {
        Intent sendIntent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent2.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
        sendIntent2.setType("image/jpeg");
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                sendIntent2, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                Intent intent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent2.setType("image/jpeg");
                intent2.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(
                        packagenameString)
                        || resolveInfo.activityInfo.name.toLowerCase().contains(
                        packagenameString)) {
                    intent2.putExtra(Intent.EXTRA_STREAM, uri);

                    intent2.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(intent2);
                }
            }
            if (targetedShareIntents.size() > 0) {
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0),
                        "Export");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                startActivityForResult(chooserIntent, 4);
                return true;
            } else {

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Copies the source file to the destination file
     *
     * @param sourceFile
     * @param destFile
     * @throws IOException
     */
    public void copy(File sourceFile, File destFile) throws IOException {
        InputStream in = new FileInputStream(sourceFile);
        OutputStream f0 = new FileOutputStream(destFile);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop. An existing destFile is
        // overwritten.
        while ((len = in.read(buf)) > 0) {
            f0.write(buf, 0, len);
        }
        in.close();
        f0.close();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (idlist != null) {
            idlist.clear();
        }
        idlist = null;

        // hm and hm2 are static, so this clears them for every instance of the activity, not just
        // this one.
        if (hm != null) {
            hm.clear();
        }

        hm = null;

        if (hm2 != null) {
            hm2.clear();
        }

        hm2 = null;


        if (db != null) {
            db.close();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mapp.isPad()) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mapp.setDisplaywidth(dm.widthPixels);
            mapp.setDispalyheight(dm.heightPixels);

            // 1 is portrait and 2 is landscape. At 1200 px wide and density 2, portrait columns
            // are (1200 - 160) / 3 = 346 px. At 1920 px, landscape columns are (1920 - 240) / 5 =
            // 336 px.
            if (newConfig.orientation == 1) { // port
                dragView.setColumnWidth((mapp.getDisplaywidth() - dip2px(60 + 20)) / 3);
                dragView.setNumColumns(3);
            } else if (newConfig.orientation == 2) {
                dragView.setColumnWidth((mapp.getDisplaywidth() - dip2px(60 + 60)) / 5);//land
                dragView.setNumColumns(5);
            }
        }

    }


    public void deletePDF() {
        // Only .pdf files directly in the document folder are removed. Subfolders are left alone,
        // unlike clearFile.
        FilenameFilter pdfFilter = new MyFilter(".pdf");
        File fil2 = new File(preferences.getString("folder_path", ""));
        File[] deleteFiles = fil2.listFiles(pdfFilter);

        if (deleteFiles != null && deleteFiles.length > 0) {
            for (int i = 0; i < deleteFiles.length; i++) {
                deleteFiles[i].delete();
            }

        }
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean checkFilename(String name) {
        boolean isEqual = false;
        // This is an exact, case-sensitive match against the direct entries of folder_root_path.
        // If the listing throws, the result is false.
        File fil = new File(folder_root_path);
        try {
            File[] fil2 = fil.listFiles();
            for (File file : fil2) {
                if (file.getName().equals(name)) {
                    isEqual = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEqual;
    }

    public boolean checkName(String name) {
        boolean isAliving = true;
        // Rejects characters that common file systems forbid in file names. An empty name still
        // passes. A true result means the name is usable.
        if ((name.contains("*")) || (name.contains("/")) || (name.contains("\\"))
                || (name.contains("\"")) || (name.contains("?"))
                || (name.contains("|"))
                || (name.contains(":"))
                || (name.contains("<"))
                || (name.contains(">"))) {
            isAliving = false;
        }
        return isAliving;
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 15 dp at
        // density 1.5 gives 22.5 + 0.5, which is 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Convert screen pixel to Dp
     *
     * @param pxValue
     * @return
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp for positive values. For example, 100 px at density 3 gives
        // 33.3 + 0.5, which is 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }


}
