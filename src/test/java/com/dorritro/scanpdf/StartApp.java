/*
 * Walks the app from its splash screen the way a user would, inside one Robolectric test, and
 * prints where it ends up. It starts the local Drive server and writes one single-page document to
 * external storage. It then loops: print the current screen, tap the control that moves on (start
 * on the main scanner screen, accept on the privacy page), and build the next activity from the
 * Intent that screen started. The loop stops at the first screen that starts nothing; if that
 * screen is Activity_Main, the name on each row of its list is printed.
 */
package com.dorritro.scanpdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dorritro.scanpdf.activities.MainScannerActivity;
import com.dorritro.scanpdf.activities.ScannerSplashActivity;
import com.dorritro.scanpdf.main.FindViewID;
import com.obrevio.tinyscanfree.Activity_Main;
import com.obrevio.tinyscanfree.PrivacyPolicy_Page_Activity;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher in Robolectric, with one document made on disk, goes in as a
 * user would (start, accept the privacy policy) and prints each screen it reaches and the
 * documents the home lists: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Backup and restore in this run go to the local Drive server.
        com.google.drive.LocalDriveServer drive = com.google.drive.LocalDriveServer.start();
        System.setProperty("drive.root", drive.getRootUrl());
        // The folder name is the document's title, and the page file uses the 18-digit page name
        // the app gives its pages.
        File document = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/Documents/Doc sample");
        document.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(document, "202401011200001001.jpg"))) {
            // A blank 60 by 80 bitmap saved as JPEG gives the page a real image file.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity screen = Robolectric.buildActivity(ScannerSplashActivity.class).setup().get();
        while (true) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (screen instanceof MainScannerActivity) {
                screen.findViewById(FindViewID.findViewId(screen, "tv_show_act")).performClick();
            } else if (screen instanceof PrivacyPolicy_Page_Activity) {
                screen.findViewById(R.id.textview_page_accept).performClick();
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A screen that started nothing ends the walk, since there is no next activity to
            // build.
            if (next == null) {
                break;
            }
            // The next activity is built from the started Intent itself, so any extras reach it as
            // in a real start.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        if (screen instanceof Activity_Main) {
            ListView list = screen.findViewById(R.id.main_list);
            // getView is called with a null convertView, so each row is inflated afresh and read
            // whether or not it would be on screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.listitem_name);
                System.out.println("listed: " + name.getText());
            }
        }
        // The server is stopped only at the end, after the list has been read.
        drive.stop();
    }
}
