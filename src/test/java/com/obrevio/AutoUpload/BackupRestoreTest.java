/*
 * Runs the backup and restore screen, Backup_Detail_Actiivty, against a LocalDriveServer that is
 * started for each test and named by the drive.root property. setUp also fixes the preferences
 * file, the documents folder, the free space and a Wi-Fi network. tearDown signs out and stops the
 * server, so no account or Drive file outlives a test. Helpers open the screen, answer its sign-in
 * request, run the backup service to completion, tap Restore and read toasts and chooser rows, and
 * upload another device's backup. The app's work runs on other threads, so these helpers go
 * through waitFor, which idles the main looper until a condition holds.
 */
package com.obrevio.AutoUpload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.model.File;
import com.google.drive.LocalDriveServer;
import com.obrevio.tinyscanfree.Activity_Main;
import com.obrevio.tinyscanfree.MyApplication;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The backup screen's jobs against the local Drive server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * The Drive file name that this device's backups use; tests read the uploaded zip back from
     * the server under this name.
     */
    private static final String BACKUP = Build.MODEL + "_CamScanner_backup";

    private LocalDriveServer drive;
    private Application app;
    private SharedPreferences preferences;
    private java.io.File documents;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so each test starts with an empty Drive.
        drive = LocalDriveServer.start();
        System.setProperty("drive.root", drive.getRootUrl());
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        documents = new java.io.File(Environment.getExternalStorageDirectory(), "MyTinyScan/Documents");
        new java.io.File(Environment.getExternalStorageDirectory(), "Download").mkdirs();   // as a device has it
        // 100000 blocks of 4 KiB give about 390 MiB free, far more than any test writes; only the
        // test that registers smaller stats runs into the space check.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Every test starts on Wi-Fi; a test switches to no network or mobile data by calling
        // network again.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Signing out here stops an account linked in one test from carrying into the next.
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        System.clearProperty("drive.root");
        drive.stop();
    }

    /** The active network: a type, or -1 for none. */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection at all.
        NetworkInfo active = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(active);
        // The Wi-Fi slot is set separately. It is connected only when Wi-Fi is the active type and
        // otherwise holds a disconnected entry, so mobile data never reads as Wi-Fi.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? active
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 seconds in all, idling the main looper
     * each time so that results posted from worker threads run. The final idle and assert fail the
     * test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** A document folder as the app keeps it: pages named by 18 digits, numbered in the last three. */
    private java.io.File document(String name, int pages) throws Exception {
        java.io.File folder = new java.io.File(documents, name);
        folder.mkdirs();
        for (int i = 1; i <= pages; i++) {
            // Page i gets 15 fixed digits followed by i in three digits, so page 2 is
            // 202401010000000002.jpg. Its bytes are the text "<name> page 2", so every page's
            // content differs and a restored page can be compared byte for byte.
            Files.write(new java.io.File(folder, String.format("202401010000000%03d.jpg", i)).toPath(), (name + " page " + i).getBytes());
        }
        return folder;
    }

    private Backup_Detail_Actiivty open() {
        // setup() takes the screen through create, start and resume, so its views and toolbar menu
        // exist.
        return Robolectric.buildActivity(Backup_Detail_Actiivty.class).setup().get();
    }

    /** Taps a button of the screen with no account linked, and answers the sign-in screen. */
    private void signIn(Backup_Detail_Actiivty screen, int button, boolean signsIn) {
        screen.findViewById(button).performClick();
        // With no account linked the tap starts the sign-in activity for a result; receiveResult
        // below finds that request by its intent.
        ShadowActivity.IntentForResult signInScreen = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(signInScreen);
        // Sending the launched intent back as data counts as a successful sign-in here, while an
        // empty Intent makes the sign-in fail.
        shadowOf(screen).receiveResult(signInScreen.intent, Activity.RESULT_OK, signsIn ? signInScreen.intent : new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logoutShown(Backup_Detail_Actiivty screen) {
        // Idle first, so that a menu update posted after sign-in or logout has already run.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.backupdetail_toolbar)).getMenu().findItem(R.id.backupdetail_changetologout).isVisible();
    }

    /** Taps Back up now and runs the service it starts until the backup is recorded. */
    private void backUp(Backup_Detail_Actiivty screen) throws Exception {
        // Clearing the date first lets the wait below see this backup's own write; otherwise a
        // second call would return at once on the old date.
        preferences.edit().remove("lastbackups_date").commit();
        screen.findViewById(R.id.backdetail_backnow_linearlayout).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackUpZIPFileService.class.getName(), service.getComponent().getClassName());
        // The service is built and started by hand because Robolectric only records a service that
        // the screen starts and does not run it.
        Robolectric.buildService(BackUpZIPFileService.class, service).create().startCommand(0, 1);
        waitFor(() -> !preferences.getString("lastbackups_date", "").isEmpty());
    }

    /** Taps Restore and waits for its closing message. */
    private String restore(Backup_Detail_Actiivty screen) throws Exception {
        // Resetting toasts makes waitForToast see only the message that comes from this tap.
        ShadowToast.reset();
        screen.findViewById(R.id.backdetail_restore_linearlayout).performClick();
        return waitForToast();
    }

    private String waitForToast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps Restore with several backups on Drive and reads the chooser's rows. */
    private List<String> chooser(Backup_Detail_Actiivty screen) throws Exception {
        ShadowToast.reset();
        // Toasts and dialogs are both reset. The wait then needs a dialog that holds the list
        // view, not just any dialog, such as an earlier warning.
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.backdetail_restore_linearlayout).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.restore_listview) != null);
        ListView chooser = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.restore_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < chooser.getAdapter().getCount(); i++) {
            TextView name = chooser.getAdapter().getView(i, null, chooser).findViewById(R.id.restory_backup_filesname_textview);
            names.add(name.getText().toString());
        }
        return names;
    }

    private void pick(int row) {
        // performItemClick fires the list's item listener as a tap would, and the idle runs
        // whatever that listener posts.
        shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.restore_listview)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another phone's backup on Drive, holding the documents of that name (made and then removed here). */
    private void otherBackup(Backup_Detail_Actiivty screen, String... names) throws Exception {
        // The named documents are made, zipped together with every other document in the
        // MyTinyScan folder, uploaded under another device's name, and then deleted. Only that
        // backup holds them afterwards, while documents that were already on the device stay.
        for (String name : names) {
            document(name, 1);
        }
        // The zip is written to the cache dir as other.zip and read back from there for the
        // upload.
        com.obrevio.tools.FileToZip.fileToZip(documents.getParent(), app.getCacheDir() + "/", "other", new android.os.Handler(Looper.getMainLooper()), 1, false);
        // The upload goes straight through the screen's Drive service, so the screen must be
        // signed in before this helper is called.
        screen.googleDriveService.files().create(new File().setName("Pixel_CamScanner_backup"),
                new ByteArrayContent("application/zip", Files.readAllBytes(new java.io.File(app.getCacheDir(), "other.zip").toPath()))).execute();
        for (String name : names) {
            com.obrevio.tools.FileOperator.deleteFile(new java.io.File(documents, name));
        }
    }

    private List<String> entries(byte[] zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        // Sorting makes the comparison independent of the order in which the zip stores its
        // entries.
        Collections.sort(names);
        return names;
    }

    @Test
    public void screenShowsAndWritesTheSwitchesAndTheLastBackupDate() {
        // Setting Wi-Fi only to true beforehand shows that the screen reads the stored value
        // rather than a default.
        preferences.edit().putBoolean("is_backupwifionly", true).commit();
        // Reached from the home's menu.
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertEquals("Backup and restore", ((Toolbar) home.findViewById(R.id.home_toolbar)).getMenu().findItem(R.id.action_main_backup).getTitle().toString());
        shadowOf(home).clickMenuItem(R.id.action_main_backup);
        Backup_Detail_Actiivty screen = Robolectric.buildActivity(Backup_Detail_Actiivty.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Restore", ((TextView) ((ViewGroup) screen.findViewById(R.id.backdetail_restore_linearlayout)).getChildAt(0)).getText().toString());
        assertFalse(((Switch) screen.findViewById(R.id.backupandrestore_antubackup_checkbox)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.backupandrestore_wifionly_checkbox)).isChecked());
        // When no backup date is stored, the label shows "Null".
        assertEquals("Null", ((TextView) screen.findViewById(R.id.lastbackup_date_textview)).getText().toString());

        // Tapping each row toggles the switch inside it: auto backup goes on and Wi-Fi only goes
        // off. Each switch, like the originals one, writes its preference at once.
        screen.findViewById(R.id.backupdetail_antubackup_relativelayout).performClick();
        screen.findViewById(R.id.backupdetail_wifionly_relativelayout).performClick();
        ((Switch) screen.findViewById(R.id.backupandrestore_original_pictures_checkbox)).setChecked(true);
        assertTrue(preferences.getBoolean("_is_autobackup", false));
        assertFalse(preferences.getBoolean("is_backupwifionly", true));
        assertTrue(preferences.getBoolean("is_save_original_pictures", false));
    }

    @Test
    public void signInLinksTheAccountAndAFailedOneSaysSo() {
        Backup_Detail_Actiivty screen = open();
        assertFalse(logoutShown(screen));
        // A failed sign-in shows a toast and leaves the account flag at 0.
        signIn(screen, R.id.backdetail_backnow_linearlayout, false);
        assertEquals(app.getString(R.string.loginfailed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, preferences.getInt("googledrive_onedrive_dropbox", 0));

        // Restore also starts sign-in when no account is linked. Success stores 1 in the account
        // flag, builds the Drive service and shows the logout item.
        signIn(screen, R.id.backdetail_restore_linearlayout, true);
        assertEquals(1, preferences.getInt("googledrive_onedrive_dropbox", 0));
        assertNotNull(screen.googleDriveService);
        assertTrue(logoutShown(screen));
    }

    @Test
    public void backUpNowZipsTheDocumentsUploadsAndRecordsTheDate() throws Exception {
        document("Doc A", 2);
        java.io.File b = document("Doc B", 1);
        // Doc B also gets an original_ copy of a page and a PDF. With the originals switch off
        // neither goes into the zip, which then holds only the three pages.
        Files.write(new java.io.File(b, "original_202401010000000001.jpg").toPath(), new byte[]{1});
        Files.write(new java.io.File(b, "Doc B.pdf").toPath(), new byte[]{2});
        Backup_Detail_Actiivty screen = open();
        signIn(screen, R.id.backdetail_backnow_linearlayout, true);
        backUp(screen);
        assertEquals(List.of("MyTinyScan/Documents/Doc A/202401010000000001.jpg", "MyTinyScan/Documents/Doc A/202401010000000002.jpg",
                "MyTinyScan/Documents/Doc B/202401010000000001.jpg"), entries(drive.getContent(BACKUP)));
        // Once the upload is done, the local zip in Download no longer exists.
        assertFalse(new java.io.File(Environment.getExternalStorageDirectory(), "Download/CamScanner_backup.zip").exists());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> app.getString(R.string.backupcomplete).equals(shadowOf(n).getContentText().toString())));
        // A fresh screen shows exactly the date string stored in preferences.
        assertEquals(preferences.getString("lastbackups_date", ""), ((TextView) open().findViewById(R.id.lastbackup_date_textview)).getText().toString());

        // The next backup replaces the file's content, with the originals when the switch says so.
        preferences.edit().putBoolean("is_save_original_pictures", true).commit();
        backUp(screen);
        // Three pages plus the original_ file make 4 entries; the PDF still stays out.
        assertEquals(4, entries(drive.getContent(BACKUP)).size());
    }

    @Test
    public void aBackupCountsAsRunningUntilItsDriveUploadEnds() throws Exception {
        document("Doc A", 1);
        Backup_Detail_Actiivty screen = open();
        signIn(screen, R.id.backdetail_backnow_linearlayout, true);
        screen.findViewById(R.id.backdetail_backnow_linearlayout).performClick();
        // The service is built and created but not yet started, so its executor can be blocked
        // before any backup work is queued.
        BackUpZIPFileService service = Robolectric.buildService(BackUpZIPFileService.class, shadowOf(app).getNextStartedService()).create().get();
        // This latch is named drive, which hides the server field inside this test.
        java.util.concurrent.CountDownLatch drive = new java.util.concurrent.CountDownLatch(1);
        // This task holds the service's executor until the latch opens, so the upload queued
        // behind it cannot finish while the flag is being checked.
        service.mExecutor.execute(() -> {
            try {
                drive.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        service.onStartCommand(null, 0, 1);
        // The zip of one small page is made at once; then the upload waits on the Drive tasks.
        java.io.File zip = new java.io.File(Environment.getExternalStorageDirectory(), "Download/CamScanner_backup.zip");
        waitFor(zip::exists);
        // The extra half second gives an upload that ended too early the chance to clear the flag
        // before the assert.
        Thread.sleep(500);
        assertTrue(MyApplication.getApplication(screen).getIs_uploadBackUpFile());
        drive.countDown();
        waitFor(() -> !preferences.getString("lastbackups_date", "").isEmpty());
        assertFalse(MyApplication.getApplication(screen).getIs_uploadBackUpFile());
    }

    @Test
    public void aBackupThatDriveRefusesStillStopsTheService() throws Exception {
        document("Doc A", 1);
        Backup_Detail_Actiivty screen = open();
        signIn(screen, R.id.backdetail_backnow_linearlayout, true);
        screen.findViewById(R.id.backdetail_backnow_linearlayout).performClick();
        // The server stops after the tap but before the service runs, so every Drive call the
        // service makes fails.
        drive.stop();
        BackUpZIPFileService service = Robolectric.buildService(BackUpZIPFileService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Even after the failure, the service must stop itself and clear the upload flag.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(MyApplication.getApplication(screen).getIs_uploadBackUpFile());
    }

    @Test
    public void zippingClosesEachPageAndAFailedCopyIsReported() throws Exception {
        java.io.File doc = document("Doc A", 20);
        // Open file descriptors are counted by listing /proc/self/fd, so this check needs a host
        // that has that directory.
        java.io.File fds = new java.io.File("/proc/self/fd");
        for (boolean originals : new boolean[]{true, false}) {
            // Twenty pages are zipped once with originals and once without; neither run may leave
            // more descriptors open than there were before it.
            int open = fds.list().length;
            com.obrevio.tools.FileToZip.fileToZip(doc.getPath(), app.getCacheDir() + "/", "pages", new android.os.Handler(Looper.getMainLooper()), 20, originals);
            assertTrue(fds.list().length <= open);   // no page left open
        }

        // A folder stands where a page would be copied.
        java.io.File copy = new java.io.File(app.getCacheDir(), "copy");
        // A directory at the second page's path makes that page's copy fail, and copyDir must
        // report the failure by returning false.
        new java.io.File(copy, "202401010000000002.jpg").mkdirs();
        assertFalse(com.obrevio.tools.FileOperator.copyDir(doc.getPath() + "/", copy.getPath() + "/", new android.os.Handler(Looper.getMainLooper()), 0, 20));
    }

    @Test
    public void backUpNowAsksOnMobileDataAndRefusesWithoutNetworkOrDuringAnUpload() {
        preferences.edit().putInt("googledrive_onedrive_dropbox", 1).commit();
        Backup_Detail_Actiivty screen = open();
        // With no network the tap only shows a toast.
        network(-1);
        screen.findViewById(R.id.backdetail_backnow_linearlayout).performClick();
        assertEquals(app.getString(R.string.networkisnotconnected), ShadowToast.getTextOfLatestToast());

        // While the upload flag is set, the tap is refused with a toast and no service starts,
        // even on Wi-Fi.
        MyApplication.getApplication(screen).setIs_uploadBackUpFile(true);
        network(ConnectivityManager.TYPE_WIFI);
        screen.findViewById(R.id.backdetail_backnow_linearlayout).performClick();
        assertEquals(app.getString(R.string.uploadingbackupfile), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        MyApplication.getApplication(screen).setIs_uploadBackUpFile(false);
        // On mobile data the screen asks first, and only the positive button starts the service.
        network(ConnectivityManager.TYPE_MOBILE);
        screen.findViewById(R.id.backdetail_backnow_linearlayout).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.youareusingmobilenetwork), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backupsDeletedDocumentsComeBackOnRestoreAndTheHomeListsThem() throws Exception {
        document("Doc A", 2);
        document("Doc B", 3);
        byte[] page = Files.readAllBytes(new java.io.File(documents, "Doc B/202401010000000003.jpg").toPath());
        Backup_Detail_Actiivty screen = open();
        signIn(screen, R.id.backdetail_backnow_linearlayout, true);
        backUp(screen);
        backUp(screen);
        // Deleting the whole MyTinyScan folder removes every document from the device.
        com.obrevio.tools.FileOperator.deleteFile(new java.io.File(Environment.getExternalStorageDirectory(), "MyTinyScan"));

        // One backup (the second replaced the first) and nothing on the device: restored at once.
        assertEquals(app.getString(R.string.restorecomplete), restore(screen));
        // The restored last page of Doc B has the same bytes it had before the deletion.
        assertArrayEquals(page, Files.readAllBytes(new java.io.File(documents, "Doc B/202401010000000003.jpg").toPath()));

        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        ListView list = home.findViewById(R.id.main_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            String pages = ((TextView) row.findViewById(R.id.listitem_other)).getText().toString();
            // The page count follows a double space in the row's other text; keeping only that
            // tail gives, for example, "2" followed by the pages string.
            rows.add(((TextView) row.findViewById(R.id.listitem_name)).getText() + ": " + pages.substring(pages.indexOf("  ") + 2));
        }
        // Sorting makes the check independent of the order in which the home lists its documents.
        Collections.sort(rows);
        assertEquals(List.of("Doc A: 2 " + app.getString(R.string.pages), "Doc B: 3 " + app.getString(R.string.pages)), rows);
    }

    @Test
    public void restoreOffersTheBackupsAndKeepsOrReplacesTheDocumentsOnTheDevice() throws Exception {
        Backup_Detail_Actiivty screen = open();
        signIn(screen, R.id.backdetail_backnow_linearlayout, true);
        // With no backup on Drive yet, Restore ends with the no-backup message.
        assertEquals(app.getString(R.string.nobackupfile), restore(screen));
        document("Doc A", 1);
        backUp(screen);
        // This device's backup holds Doc A. The other backup holds Doc A and Doc B, since its zip
        // takes every document present, and Doc C exists only on the device.
        otherBackup(screen, "Doc B");
        document("Doc C", 1);

        // Rows show the name before the first "_", this device's marked.
        List<String> rows = chooser(screen);
        assertEquals(List.of("Pixel", Build.MODEL + " (this device)"), rows.stream().sorted().toList());
        pick(rows.indexOf("Pixel"));
        // Keep all adds Doc B from the other backup and leaves Doc A and Doc C in place.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.restore_warning_keepalldata_textview).performClick();
        assertEquals(app.getString(R.string.restorecomplete), waitForToast());
        assertEquals(List.of("Doc A", "Doc B", "Doc C"), List.of(documents.list()).stream().sorted().toList());

        pick(chooser(screen).indexOf(Build.MODEL + " (this device)"));
        // Replace all leaves only what this device's backup holds, which is Doc A.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.restore_warning_replacealldata_textview).performClick();
        assertEquals(app.getString(R.string.restorecomplete), waitForToast());
        assertEquals(List.of("Doc A"), List.of(documents.list()));
    }

    @Test
    public void restoreWeighsTheChosenBackupAndAFailedDownloadClosesTheBar() throws Exception {
        Backup_Detail_Actiivty screen = open();
        signIn(screen, R.id.backdetail_backnow_linearlayout, true);
        otherBackup(screen, "Doc B");
        // A 400 KiB zip named Big is added next to the small one-document backup.
        screen.googleDriveService.files().create(new File().setName("Big_CamScanner_backup"),
                new ByteArrayContent("application/zip", new byte[400 * 1024])).execute();
        // Room for 10 MiB and 200 KiB more (blocks of 4 KiB).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2610, 2610, 2610);

        // The 400 KiB Big file does not fit and is refused, while the small backup fits and
        // restores.
        pick(chooser(screen).indexOf("Big"));
        assertEquals(app.getString(R.string.notenough), ShadowToast.getTextOfLatestToast());
        pick(chooser(screen).indexOf("Pixel"));
        assertEquals(app.getString(R.string.restorecomplete), waitForToast());
        assertTrue(new java.io.File(documents, "Doc B").exists());

        // The server goes away between the list and the download.
        List<String> rows = chooser(screen);
        drive.stop();
        pick(rows.indexOf("Pixel"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.restore_warning_keepalldata_textview).performClick();
        assertEquals(app.getString(R.string.restorefail), waitForToast());
        // After the failed download, the latest dialog must no longer be showing.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutUnlinksTheAccountAndHidesTheItem() {
        Backup_Detail_Actiivty screen = open();
        signIn(screen, R.id.backdetail_backnow_linearlayout, true);
        // The logout item asks first. Confirming sets the account flag to 0, drops the Drive
        // service and hides the item.
        shadowOf(screen).clickMenuItem(R.id.backupdetail_changetologout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.doyouwangtlogoout), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, preferences.getInt("googledrive_onedrive_dropbox", 1));
        assertNull(screen.googleDriveService);
        assertFalse(logoutShown(screen));
    }
}
