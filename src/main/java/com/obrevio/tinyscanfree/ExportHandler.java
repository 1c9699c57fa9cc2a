package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.View;
import android.widget.EditText;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Hands the files of the current export to the target picked in the share popup or dialog.
 * what is the format (3 the PDF, 33 the JPEGs, 333 the zip), arg1 the picked position
 * (export_select), arg2 the row (0 the clouds, 1 the actions), obj the files' content uris, and
 * export_file the files themselves, read for the mail subject and the gallery copy.
 */
class ExportHandler extends Handler {
    /** Row 1: the keyword an app's name must hold, and the store page when none does. */
    private static final String[] CLOUDS = {"dropbox", "evernote", "drive", "box", "onedrive"};
    private static final String[] CLOUD_STORES = {"com.dropbox.android", "com.evernote", "com.google.android.apps.docs",
            "com.box.android", "com.microsoft.skydrive"};
    /** Row 2: the adapter ids (0 Email, 1 Email me, 2 Fax, 3 Open in, 4 Gallery, 5 More, 6 Print) by position. */
    private static final int[] PDF_ACTIONS = {0, 1, 2, 6, 3, 5};
    private static final int[] JPG_ACTIONS = {0, 1, 4, 5};
    ArrayList<File> export_file;
    private PrintManager printManager;
    final Activity_selectListPhotos activity;
    ExportHandler(Activity_selectListPhotos activity) {
        this.activity=activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        @SuppressWarnings("unchecked")
        ArrayList<Uri> uris = (ArrayList<Uri>) msg.obj;
        int pos = msg.arg1;
        // On 213-dpi tablets createPDFHorizontalListview moves PDF positions 2 to 5 up one (OneDrive
        // comes as 5, More as 6): move them back.
        if (msg.what == 3 && activity.mapp.isPad() && activity.mapp.getDensityDpi() == 213 && pos > 2) {
            pos--;
        }
        if (msg.arg2 == 0) {
            String keyword = CLOUDS[pos];
            boolean found = msg.what == 3 ? activity.findAndGotoApp(keyword, uris)
                    : msg.what == 33 ? activity.findAndGotoApp_jpg(keyword, uris) : activity.findAndGotoApp_zip(keyword, uris);
            if (!found) {
                openStore("details?id=" + CLOUD_STORES[pos]);
            }
            return;
        }
        switch (msg.what == 3 ? PDF_ACTIONS[pos] : JPG_ACTIONS[pos]) {
            case 0:
            case 1:
                emailPrompt(msg.what, pos == 1, uris);
                break;
            case 2:
                if (!activity.findAndGotoApp("fax", uris)) {
                    openStore("search?q=fax");
                }
                break;
            case 3:
                activity.handler.obtainMessage(22, uris.get(0)).sendToTarget();
                break;
            case 4:
                activity.showProgressDialog("", activity.getResources().getString(R.string.copying));
                new Thread(new GalleryCopyTask(this, export_file)).start();
                break;
            case 5:
                activity.progressDialogshareto(uris);
                break;
            case 6:
                print(export_file.get(0));
                break;
        }
    }

    /** Opens a Play Store page, in the browser when no store app takes it. */
    private void openStore(String page) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + page)));
        }
    }

    /** Asks for the address to mail the files to; "Email me" starts from the saved one. */
    private void emailPrompt(int format, boolean me, ArrayList<Uri> uris) {
        View view = activity.getLayoutInflater().inflate(R.layout.rename_dialog, null);
        EditText address = (EditText) view.findViewById(R.id.rename_edittext);
        if (me) {
            address.setText(activity.preferences.getString("email", ""));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.emailaddress).setView(view);
        if (format == 3) {
            builder.setPositiveButton(R.string.ok, new ExportEmailClickListener(this, view, uris))
                    .setNegativeButton(R.string.cancel, new PdfEmailCancelClickListener(this));
        } else if (format == 33) {
            builder.setPositiveButton(R.string.ok, new JpgEmailClickListener(this, view, export_file.toArray(new File[0]), uris))
                    .setNegativeButton(R.string.cancel, new JpgEmailCancelClickListener(this));
        } else {
            builder.setPositiveButton(R.string.ok, new ZipEmailClickListener(this, view, uris))
                    .setNegativeButton(R.string.cancel, new ZipEmailCancelClickListener(this));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        new Timer().schedule(format == 3 ? new ShowKeyboardTask(this, dialog)
                : format == 33 ? new JpgShowKeyboardTask(this, dialog) : new ZipShowKeyboardTask(this), 200);
    }

    /** Prints the PDF: the print framework gets the file as it is. */
    private void print(final File pdf) {
        printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        printManager.print(pdf.getName(), new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback, Bundle extras) {
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(pdf.getName())
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                                WriteResultCallback callback) {
                try {
                    InputStream in = new FileInputStream(pdf);
                    OutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, null);
    }
}
