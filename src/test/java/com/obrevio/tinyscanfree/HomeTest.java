/*
 * Robolectric tests that drive the home screen and the screens next to it. Each test builds real
 * activities, clicks views or menu items, and then checks which activity was started, which toast
 * or dialog appeared, and what was written to the shared preferences. The tests and the app share
 * state through that preferences file and through emulated external storage, where document() lays
 * out page folders under MyTinyScan. Call order matters: values written before setup() are what a
 * screen reads when it starts, while overTheScanLimit runs after setup() so that resume logic
 * cannot overwrite its counts.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorritro.scanpdf.activities.MainScannerActivity;
import com.dorritro.scanpdf.exitapp.ExitAppDialog;
import com.dorritro.scanpdf.main.FindViewID;
import com.obrevio.AutoUpload.Backup_Detail_Actiivty;
import com.obrevio.entity.Photo_info;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Every test reads and writes the "TinyScanPro" file, which is where the activities under test
     * store folder paths and daily counts, so values put here are the ones the screens see.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
    }

    /** A document folder with the given number of pages, last modified at time. */
    static File document(String parent, String name, int pages, long time) throws Exception {
        // A parent such as "Folders/Work" nests the document one level deeper, which is how a test
        // puts a document inside a folder rather than directly under Documents.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/" + parent + "/" + name);
        folder.mkdirs();
        for (int i = 0; i < pages; i++) {
            // Each page name is the fixed prefix plus the loop index, so a two-page document holds
            // ...1000.jpg and ...1001.jpg.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "20240101120000100" + i + ".jpg"))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // The time is set only after the pages are written, because creating files inside the
        // folder changes its modification time and the home orders documents by it.
        folder.setLastModified(time);
        return folder;
    }

    static String started(Activity activity) {
        // Each call removes one queued start from the shadow, so calling this twice checks two
        // separate starts; if nothing was started, getComponent() is called on null and throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startButtonEntersTheHomeOnceConsentIsGiven() {
        // The flag is stored before the activity is built, so the start screen already sees
        // consent when it reads preferences during setup.
        prefs().edit().putInt("login", 1).commit();
        MainScannerActivity main = Robolectric.buildActivity(MainScannerActivity.class).setup().get();
        main.findViewById(FindViewID.findViewId(main, "tv_show_act")).performClick();
        assertEquals(Activity_Main.class.getName(), started(main));
    }

    @Test
    public void homeListsFoldersThenDocumentsNewestFirstAndOpensThem() throws Exception {
        document("Documents", "Old", 1, 1000000000000L);
        File newer = document("Documents", "New", 2, 1600000000000L);
        document("Documents", "Empty", 0, 1700000000000L);
        File inFolder = document("Folders/Work", "Inside", 1, 1500000000000L);
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        ListView list = home.findViewById(R.id.main_list);
        // Four folders exist but only three rows show: the Folders container, New and Old. Empty
        // has no pages and is left out, and Inside lives under Folders/Work. Documents come after
        // the folder, newest first, so row 1 is New (1600000000000) ahead of Old (1000000000000).
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        assertEquals(Activity_selectListPhotos.class.getName(), started(home));
        assertEquals(newer.getPath(), prefs().getString("folder_path", ""));
        assertEquals("New", prefs().getString("folder_name", ""));
        // The root path is stored with a trailing slash, unlike folder_path.
        assertEquals(newer.getParent() + "/", prefs().getString("folder_root_path", ""));

        shadowOf(list).performItemClick(0);
        // The intent is kept and passed to Activity_FolderFile so the folder screen starts with
        // the extras the home put in it.
        Intent folder = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_FolderFile.class.getName(), folder.getComponent().getClassName());
        Activity_FolderFile folderFile = Robolectric.buildActivity(Activity_FolderFile.class, folder).setup().get();
        ListView folderList = folderFile.findViewById(R.id.folderfile_list);
        // Work holds one document, Inside, so its single row opens Inside's pages.
        assertEquals(1, folderList.getAdapter().getCount());
        shadowOf(folderList).performItemClick(0);
        assertEquals(Activity_selectListPhotos.class.getName(), started(folderFile));
        assertEquals(inFolder.getPath(), prefs().getString("folder_path", ""));
    }

    @Test
    public void newDocumentTakesItsFirstPagesFromGalleryOrCamera() {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        home.findViewById(R.id.main_gallery).performClick();
        assertEquals(LocalAlbum.class.getName(), started(home));
        MyApplication mapp = MyApplication.getApplication(home);
        // The gallery click creates a new document folder at the application's save path before
        // LocalAlbum opens, and that folder becomes the current folder_path.
        File folder = new File(mapp.getSavePath());
        assertTrue(folder.isDirectory());
        assertEquals(folder.getPath(), prefs().getString("folder_path", ""));

        home.findViewById(R.id.main_camera).performClick();
        assertEquals(Activity_CameraPreview.class.getName(), started(home));
    }

    @Test
    public void aNewDayStartsTheDailyCountsAgain() {
        // An old stored date with full counts: building the home must see a different day and
        // reset the counts and the video flag.
        prefs().edit().putString("today_date", "20000101").putInt("today_page_counts", 5).putInt("today_page_counts_share", 5)
                .putBoolean("is_guankan_wacthvideo", true).commit();
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertEquals(0, prefs().getInt("today_page_counts", -1));
        assertEquals(0, prefs().getInt("today_page_counts_share", -1));
        assertFalse(prefs().getBoolean("is_guankan_wacthvideo", true));
        // The cleared day was not yesterday: yesterday shared nothing.
        assertFalse(m9Document6ManagerCls.init(home).country_yestoday_is_out_limit_share());
        home.findViewById(R.id.main_gallery).performClick();
        // The reset leaves file_count_total at 0, and one gallery start raises it to 1.
        assertEquals(1, prefs().getInt("file_count_total", 0));
    }

    /** A free user who scanned 5 pages today, set after the screen resumed (a resume may start a new day). */
    private static void overTheScanLimit() {
        // Writing five pages for today with these totals puts a free user past the daily scan
        // limit checked by the camera and gallery buttons.
        prefs().edit().putInt("NO_limit_Document_4.2.5_20_80_90_10", 0).putInt("file_count_total", 3)
                .putInt("today_page_counts", 5).commit();
    }

    @Test
    public void scanLimitHoldsOnTheHomeAndTheFolderOffersAVideo() throws Exception {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        overTheScanLimit();
        home.findViewById(R.id.main_camera).performClick();
        // When the limit blocks the camera, no activity is started and only the daily-limit toast
        // appears.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.dailyscanslimit), ShadowToast.getTextOfLatestToast());
        // A purchase recorded by this test lifts the limit.
        com.dorritro.scanpdf.main.ScannerControllerAds.setBilling(home, true);
        home.findViewById(R.id.main_camera).performClick();
        assertEquals(Activity_CameraPreview.class.getName(), started(home));
        // Billing is turned off again so the folder screen below still sees a free user.
        com.dorritro.scanpdf.main.ScannerControllerAds.setBilling(home, false);

        // An empty folder under Folders is handed to the folder screen through the folder_path
        // extra.
        File work = document("Folders", "Work", 0, 1000L);
        Activity_FolderFile folderFile = Robolectric.buildActivity(Activity_FolderFile.class,
                new Intent().putExtra("folder_path", work.getPath())).setup().get();
        // The limit is written again after setup, since the folder screen's own start could have
        // reset today's counts.
        overTheScanLimit();
        folderFile.findViewById(R.id.main_gallery).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the video offer posts work to the main looper. Idling lets it run, so the
        // watched-video flag is set and today's count is back at 0 before the gallery is tried
        // again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("is_guankan_wacthvideo", false));
        assertEquals(0, prefs().getInt("today_page_counts", -1));
        folderFile.findViewById(R.id.main_gallery).performClick();
        assertEquals(LocalAlbum.class.getName(), started(folderFile));
    }

    @Test
    public void menuOpensTheScreensNothingElseStarts() {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // items and screens are parallel arrays: items[i] must start screens[i], and started()
        // removes each start, so a menu item that starts nothing fails its own row.
        int[] items = {R.id.action_main_backup, R.id.action_main_passcode, R.id.action_main_faq, R.id.action_main_privacy};
        Class<?>[] screens = {Backup_Detail_Actiivty.class, Activity_ChangePass.class, Activity_FaqTitle.class, WebViewActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(screens[i].getName(), started(home));
        }
        Robolectric.buildActivity(MainScannerActivity.class).setup();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_main_removeads));
        // Remove-ads shows a RemoveAdsDialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.dorritro.scanpdf.removea.RemoveAdsDialog);
    }

    @Test
    public void faqTitleOpensEachSection() {
        Activity_FaqTitle title = Robolectric.buildActivity(Activity_FaqTitle.class).setup().get();
        ListView list = title.findViewById(R.id.faq_list);
        // Eight titles are listed; position 5 opens the sixth section, so faq6 is visible and faq1
        // is hidden.
        assertEquals(8, list.getAdapter().getCount());
        shadowOf(list).performItemClick(5);
        Intent intent = shadowOf(title).getNextStartedActivity();
        Activity_FaqContent content = Robolectric.buildActivity(Activity_FaqContent.class, intent).setup().get();
        assertEquals(android.view.View.VISIBLE, content.findViewById(R.id.faq6).getVisibility());
        assertEquals(android.view.View.GONE, content.findViewById(R.id.faq1).getVisibility());
        CharSequence text = ((TextView) content.findViewById(R.id.content15)).getText();
        // The text in content15 must carry exactly one inline ImageSpan.
        assertEquals(1, ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.ImageSpan.class).length);
    }

    @Test
    public void nativeAdScreenShowsTheFailureWithNoFill() {
        Robolectric.buildActivity(ShowNativeAdsActivity.class).setup();
        assertEquals("Failed to load native ad: 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitDialog() {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAppDialog);
        ((Button) dialog.findViewById(R.id.btn_cancel_exit_dialog)).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog and keeps the home alive; the second back press uses
        // the exit button, which finishes it.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_dialog).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void baseActivitySetsPreferencesAndTabletFlag() {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertTrue(MyApplication.getApplication(home).isPad());
        // The xlarge qualifier makes isPad() true. The -1 and true defaults in these reads prove
        // the base activity actually wrote 0 and false.
        assertEquals(0, prefs().getInt("CountryIAP_ads_1.2.6_chayeads", -1));
        assertFalse(prefs().getBoolean("CountryIAP_ads_user", true));
    }
}
