/*
 * Robolectric tests of the share, export, preview, print and usage-limit paths of
 * Activity_selectListPhotos. @Before clears FileProvider's cache, mounts fake external storage,
 * makes an empty document folder and points the app's preferences at it. Each test then writes
 * JPEG pages with page(), opens the activity and clicks through the share popup or tablet dialog.
 * Building a PDF and other jobs finish on their own time, so until() idles the main looper and
 * polls, and ok() confirms the "ready" dialog that comes before the send. What was sent is turned
 * back into files with file() and checked with PdfReader, ZipInputStream or a byte comparison.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.joanzapata.pdfview.PDFView;
import com.lowagie.text.pdf.PdfReader;
import com.obrevio.views.HorizontalListView;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/**
 * The share and export jobs of a document's page screen, run as a user taps them on a document made
 * on disk; what was sent is read back through the content uris of the fired intents.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExportTest {
    /**
     * The current document folder. page() writes into whatever this points at, so the long-name
     * test reassigns it before adding a page there.
     */
    private File doc;
    private SharedPreferences prefs;
    private Application app;

    @Before
    public void document() throws Exception {
        // FileProvider keeps its roots in a static map, which outlives the storage folder of the
        // test before.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so reflection and setAccessible are needed. Clearing
        // the map makes the next getUriForFile read its paths again against the current test's
        // storage root.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted, so code that checks
        // Environment.getExternalStorageState sees it as usable in every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/Documents");
        doc = new File(root, "Receipt");
        doc.mkdirs();
        prefs = app.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        // These three keys name the document that the activity opens. The root path keeps a
        // trailing slash, and doc sits at root/Receipt.
        prefs.edit().putString("folder_path", doc.getPath()).putString("folder_name", "Receipt")
                .putString("folder_root_path", root.getPath() + "/").commit();
    }

    /** A page as the camera names it: 14 digits of time, the page size digit, 3 of order. */
    private File page(int order, int size) throws Exception {
        // Example: order 7 and size digit 1 give the time stamp, then "1", then "007", then
        // ".jpg". The tests below expect a size digit of 1 to give a PDF page about 595 points
        // wide, 5 about 241 and 3 about 842.
        File file = new File(doc, "20261216120000" + size + String.format(Locale.US, "%03d", order) + ".jpg");
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        // Seeding with the order makes pages differ from one another yet stay the same from run to
        // run. Random pixels do not compress well, so each JPEG is large enough that a re-encoded
        // copy can be measurably smaller.
        Random random = new Random(order);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // At most 500 rounds, each idling the main looper (which runs work posted back from
        // background threads), testing the condition and sleeping 20 ms. That is about 10 seconds
        // of sleep before "timed out" is thrown.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private Activity_selectListPhotos open() {
        // Built fresh on each call, so the activity reads the pages and preferences as they stand
        // at that moment.
        return Robolectric.buildActivity(Activity_selectListPhotos.class).setup().get();
    }

    /** Opens the share popup from the bottom bar and gives its view. */
    private View shareMenu(Activity_selectListPhotos activity) {
        activity.findViewById(R.id.select_listphoto_button_share_relativelayout).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Gives null when the bar click showed no popup; the limit tests rely on this to see that
        // the share was blocked by a dialog instead.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    private static HorizontalListView row(View menu, int id) {
        return (HorizontalListView) menu.findViewById(id);
    }

    private static String label(HorizontalListView row, int position) {
        // Positions are child positions of the laid-out row. Each item's text sits in
        // export_item_text.
        return ((TextView) row.getChildAt(position).findViewById(R.id.export_item_text)).getText().toString();
    }

    /** Waits for the "PDF is ready" dialog (not the progress one) and confirms it. */
    private static void ok() throws Exception {
        // ProgressDialog is a subclass of AlertDialog, so it has to be ruled out explicitly;
        // otherwise the progress dialog could be confirmed in place of the ready dialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        press((AlertDialog) ShadowDialog.getLatestDialog());
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click runs the work the button posted, such as firing the share intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity_selectListPhotos activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity removes
        // the intent it returns, so each call yields the next one started.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    private static ArrayList<Uri> streams(Intent chooser) {
        // The chooser carries the real send intent in EXTRA_INTENT, and that inner intent holds
        // the list of stream uris.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /** The file behind a content uri of the app's FileProvider (res/xml/file_paths.xml). */
    private static File file(Uri uri) {
        assertEquals("content", uri.getScheme());
        String path = uri.getPath();
        // The first path segment picks the storage folder and is then dropped:
        // "/tinyscan/temporary/pdf/Receipt.pdf" maps to MyTinyScan/temporary/pdf/Receipt.pdf, and
        // any other first segment maps into DCIM/TinyScan/.
        String root = path.startsWith("/tinyscan/") ? "MyTinyScan/" : "DCIM/TinyScan/";
        return new File(Environment.getExternalStorageDirectory(), root + path.substring(path.indexOf('/', 1) + 1));
    }

    private static byte[] read(Uri uri) throws Exception {
        return Files.readAllBytes(file(uri).toPath());
    }

    /** An installed app whose activity takes ACTION_SEND_MULTIPLE of the given types. */
    private void install(String packageName, String... types) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The package, its activity and its filter are all registered, so a package-manager query
        // for ACTION_SEND_MULTIPLE with one of these types finds the activity.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        for (String type : types) {
            filter.addDataType(type);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void shareMenuOffersFormatsSizesAndTargets() throws Exception {
        page(1, 1);
        page(2, 1);
        View menu = shareMenu(open());
        // In PDF mode the cloud row has five items. In the action row, position 2 is Fax, 3 is
        // Print and 5 is More.
        assertEquals(5, row(menu, R.id.listview1).getChildCount());
        assertEquals("Dropbox", label(row(menu, R.id.listview1), 0));
        HorizontalListView actions = row(menu, R.id.listview2);
        assertEquals("Fax", label(actions, 2));
        assertEquals("Print", label(actions, 3));
        assertEquals("More", label(actions, 5));
        menu.findViewById(R.id.popu_radiobutton_jpg).performClick();
        // Switching to JPG drops the action row to four items, with Gallery at position 2.
        assertEquals(4, actions.getChildCount());
        assertEquals("Gallery", label(actions, 2));
        TextView size = menu.findViewById(R.id.filesize_size);
        TextView total = menu.findViewById(R.id.filesize_tv);
        // The sum of the two page files' sizes, as written by page(1, 1) and page(2, 1).
        long bytes = new File(doc, "20261216120000" + "1001.jpg").length() + new File(doc, "20261216120000" + "1002.jpg").length();
        assertEquals("Large", size.getText().toString());
        size.performClick();
        assertEquals("Medium", size.getText().toString());
        // Medium shows about half of that sum. For example, pages totalling 400000 bytes are shown
        // as the formatted size of 200000.
        assertEquals("File Size: about " + com.obrevio.tools.Util.FormetFileSize1(bytes / 2), total.getText().toString());
        // Each click moves on one step, Large, Medium, Small, then back to Large.
        size.performClick();
        assertEquals("Small", size.getText().toString());
        size.performClick();
        assertEquals("Large", size.getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletSharesThroughTheDialog() throws Exception {
        page(1, 1);
        Activity_selectListPhotos activity = open();
        // On a large landscape screen, sharing starts from this menu item, and the rows are shown
        // in a dialog rather than a popup.
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_share_pad);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.pad_listview1);
        assertEquals(5, ((HorizontalListView) dialog).getChildCount());
        // The dialog's action row has six items, one more than the popup shows under a UK default
        // locale.
        assertEquals(6, ((HorizontalListView) ShadowDialog.getLatestDialog().findViewById(R.id.pad_listview2)).getChildCount());
    }

    @Test
    @Config(qualifiers = "xlarge-land-tvdpi")
    public void tabletAt213DpiSendsToTheTappedTarget() throws Exception {
        page(1, 1);
        Activity_selectListPhotos activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_share_pad);
        ((HorizontalListView) ShadowDialog.getLatestDialog().findViewById(R.id.pad_listview1)).getChildAt(4).performClick();
        ok();
        assertEquals(Uri.parse("market://details?id=com.microsoft.skydrive"), started(activity).getData());
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_share_pad);
        ((HorizontalListView) ShadowDialog.getLatestDialog().findViewById(R.id.pad_listview2)).getChildAt(5).performClick();
        ok();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, started(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void pdfIsBuiltFromThePagesAndGoesToMoreOrOpenIn() throws Exception {
        page(1, 1);
        // Size digits 1 and 5 give the two different page widths checked below, with a tolerance
        // of one point.
        page(2, 5);
        Activity_selectListPhotos activity = open();
        // More (position 5) sends every page as one PDF through a chooser.
        row(shareMenu(activity), R.id.listview2).getChildAt(5).performClick();
        ok();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        Uri uri = streams(chooser).get(0);
        assertEquals("content", uri.getScheme());
        PdfReader pdf = new PdfReader(read(uri));
        assertEquals(2, pdf.getNumberOfPages());
        assertEquals(595f, pdf.getPageSize(1).getWidth(), 1f);
        assertEquals(241f, pdf.getPageSize(2).getWidth(), 1f);

        // Position 4 gives an inner ACTION_SEND with a single EXTRA_STREAM instead of a list, and
        // it carries the same two-page PDF.
        row(shareMenu(activity), R.id.listview2).getChildAt(4).performClick();
        ok();
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(2, new PdfReader(read(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM))).getNumberOfPages());
    }

    @Test
    public void pdfOfJpegsTakesEveryPageWithoutASelectionAndReportsAFileItCannotWrite() throws Exception {
        page(1, 1);
        page(2, 1);
        Activity_selectListPhotos activity = open();
        // Called directly with nothing selected, the conversion takes every page. It writes the
        // PDF under MyTinyScan/temporary/pdf, named after folder_name.
        activity.create_JpgToPDF();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        File pdf = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/temporary/pdf/Receipt.pdf");
        assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());

        // A document name of 252 letters leaves no room for ".pdf" in a file name.
        String name = new String(new char[252]).replace('\0', 'L');
        // A second document folder with the long name; the preferences are moved to it before the
        // activity is opened again.
        doc = new File(doc.getParentFile(), name);
        doc.mkdirs();
        page(1, 1);
        prefs.edit().putString("folder_path", doc.getPath()).putString("folder_name", name).commit();
        activity = open();
        GridView grid = activity.findViewById(R.id.select_listphoto_grid);
        // A long press on the first page starts selection, which shows the bar with the
        // selection's share button.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        activity.findViewById(R.id.select_listphoto_onlong_share_relativelayout).performClick();
        row(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.listview2).getChildAt(5).performClick();
        // Writing the PDF fails on its file name, and the test waits for the failure toast with
        // the progress dialog already closed.
        until(() -> app.getString(R.string.failedmsg).equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void previewShowsThePdfPageByPage() throws Exception {
        page(1, 1);
        page(2, 1);
        Activity_selectListPhotos activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_preview);
        // The preview item starts PDFPreviewActivity and first records the PDF path,
        // doc/Receipt.pdf, under pdfpriview_path.
        Intent preview = started(activity);
        assertEquals(PDFPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(doc, "Receipt.pdf").getPath(), prefs.getString("pdfpriview_path", ""));
        PDFPreviewActivity viewer = Robolectric.buildActivity(PDFPreviewActivity.class, preview).setup().get();
        // Idling lets the viewer finish loading the PDF before the page counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = viewer.findViewById(R.id.preview_viewpagerpages);
        assertEquals("1 of 2", counter.getText().toString());
        PDFView pdfView = viewer.findViewById(R.id.pdfview);
        long t = SystemClock.uptimeMillis();
        // An upward drag of 500 pixels in 40 ms is enough to move to the second of the two pages.
        pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("2 of 2", counter.getText().toString());
    }

    @Test
    public void jpegsGoAsFilesUpToNineThenAsOneZip() throws Exception {
        File first = page(1, 1);
        page(2, 1);
        Activity_selectListPhotos activity = open();
        // Opens the menu once and closes it, so the next opening shows whether the page count adds
        // up across openings.
        shareMenu(activity).findViewById(R.id.filesize_size);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.dismiss();
        // The page count is taken afresh each time the menu opens, so two openings stay at 2 files.
        View menu = shareMenu(activity);
        menu.findViewById(R.id.popu_radiobutton_jpg).performClick();
        // In JPG mode, position 3 sends the page files themselves.
        row(menu, R.id.listview2).getChildAt(3).performClick();
        ArrayList<Uri> jpegs = streams(started(activity));
        assertEquals(2, jpegs.size());
        // At the default Large size, the first uri carries the original page byte for byte.
        assertArrayEquals(Files.readAllBytes(first.toPath()), read(jpegs.get(0)));

        // Nine more pages make eleven in all, which go out as one zip holding all eleven pages.
        for (int i = 3; i <= 11; i++) {
            page(i, 1);
        }
        activity = open();
        menu = shareMenu(activity);
        menu.findViewById(R.id.popu_radiobutton_jpg).performClick();
        row(menu, R.id.listview2).getChildAt(3).performClick();
        ArrayList<Uri> zip = streams(started(activity));
        assertEquals(1, zip.size());
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(file(zip.get(0))))) {
            while (in.getNextEntry() != null) {
                entries++;
            }
        }
        assertEquals(11, entries);
    }

    @Test
    public void mediumSendsSmallerCopiesNotTheOriginals() throws Exception {
        File first = page(1, 1);
        page(2, 1);
        Activity_selectListPhotos activity = open();
        View menu = shareMenu(activity);
        menu.findViewById(R.id.popu_radiobutton_jpg).performClick();
        // One click moves the size from Large to Medium before the send.
        menu.findViewById(R.id.filesize_size).performClick();
        row(menu, R.id.listview2).getChildAt(3).performClick();
        ArrayList<Uri> jpegs = streams(started(activity));
        assertEquals(2, jpegs.size());
        // The copies are the pages encoded again at quality 50 (under Robolectric's bitmaps, a
        // record of that encoding), so they are smaller than the pages.
        assertTrue(read(jpegs.get(0)).length < first.length());
    }

    @Test
    public void emailAsksTheAddressAndOffersOnlyMailApps() throws Exception {
        page(1, 1);
        // Both installed packages accept application/pdf; only the mail one is expected to be
        // targeted.
        install("com.example.mail", "application/pdf");
        install("com.example.chat", "application/pdf");
        Activity_selectListPhotos activity = open();
        row(shareMenu(activity), R.id.listview2).getChildAt(0).performClick();
        ok();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.rename_edittext)).setText("me@example.com");
        press(prompt);
        assertEquals("me@example.com", prefs.getString("email", ""));
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // The mail intent is started for a result with request code 4. The chooser lists no extra
        // initial intents, and the address typed in the prompt is saved under "email".
        assertEquals(4, sent.requestCode);
        Intent mail = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", mail.getPackage());
        assertArrayEquals(new String[]{"me@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(0, sent.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        // "Email me" starts from the saved address; a wrong one only warns.
        row(shareMenu(activity), R.id.listview2).getChildAt(1).performClick();
        ok();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText address = prompt.findViewById(R.id.rename_edittext);
        assertEquals("me@example.com", address.getText().toString());
        address.setText("me@");
        press(prompt);
        // A malformed address brings up a dialog with the invalid-address message, and the saved
        // address is left as it was.
        assertEquals(app.getString(R.string.invalidemailaddress),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("me@example.com", prefs.getString("email", ""));

        // No app takes JPEGs by mail.
        View menu = shareMenu(activity);
        menu.findViewById(R.id.popu_radiobutton_jpg).performClick();
        row(menu, R.id.listview2).getChildAt(0).performClick();
        // The JPG mail path first shows a warning dialog; the test then waits for a later dialog
        // that has the address field.
        final AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        until(() -> ShadowDialog.getLatestDialog() != warning && ShadowDialog.getLatestDialog().findViewById(R.id.rename_edittext) != null);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.rename_edittext)).setText("me@example.com");
        press(prompt);
        // Both installed packages filter only application/pdf, so no app takes the JPEG mail and
        // the cannot-find toast is shown.
        assertEquals(app.getString(R.string.cannofindmail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRenamedDocumentIsSharedUnderItsNewName() throws Exception {
        page(1, 1);
        install("com.example.mail", "application/pdf");
        Activity_selectListPhotos activity = open();
        // Renaming through the menu changes the document name that the following share uses.
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_edittext)).setText("Holiday");
        press(rename);
        GridView grid = activity.findViewById(R.id.select_listphoto_grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        activity.findViewById(R.id.select_listphoto_onlong_share_relativelayout).performClick();
        row(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.listview2).getChildAt(0).performClick();
        ok();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.rename_edittext)).setText("me@example.com");
        press(prompt);
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The new name appears both as the mail subject and as the name of the attached PDF file.
        assertEquals("Holiday", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Holiday.pdf", file(mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).getName());
    }

    @Test
    public void galleryGetsThePagesScanned() throws Exception {
        File first = page(1, 1);
        page(2, 1);
        Activity_selectListPhotos activity = open();
        View menu = shareMenu(activity);
        menu.findViewById(R.id.popu_radiobutton_jpg).performClick();
        // Gallery copies each page into DCIM/TinyScan under its own file name, shows a toast, and
        // passes the copy's path to the media scanner.
        row(menu, R.id.listview2).getChildAt(2).performClick();
        until(() -> app.getString(R.string.savedtogallery).equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/TinyScan/" + first.getName());
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    /** The print framework, which has no service here: keeps what it was asked to print. */
    @Implements(PrintManager.class)
    public static class PrintShadow {
        /**
         * Static because Robolectric creates the shadow instance itself; the test reads the
         * captured adapter after the print call.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            // No PrintJob is returned, so the test depends only on the captured adapter.
            return null;
        }
    }

    @Test
    @Config(shadows = PrintShadow.class)
    public void printWritesThePdfAndFaxIsOfferedInTheUsAndCanadaOnly() throws Exception {
        page(1, 1);
        page(2, 1);
        Locale locale = Locale.getDefault();
        // Under a UK default locale the action row has five items and none is Fax. The finally
        // block restores the old default so later tests are not affected.
        Locale.setDefault(Locale.UK);
        try {
            Activity_selectListPhotos activity = open();
            HorizontalListView actions = row(shareMenu(activity), R.id.listview2);
            assertEquals(5, actions.getChildCount());
            for (int i = 0; i < 5; i++) {
                assertFalse("Fax".equals(label(actions, i)));
            }
            assertEquals("Print", label(actions, 2));
            actions.getChildAt(2).performClick();
            ok();
        } finally {
            Locale.setDefault(locale);
        }
        File printed = new File(doc.getParentFile(), "printed.pdf");
        final boolean[] written = new boolean[1];
        // Drives the adapter's write step directly into printed.pdf. The callback's flag shows
        // that writing finished and reported success.
        PrintShadow.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written[0] = true;
                    }
                });
        assertTrue(written[0]);
        assertEquals(2, new PdfReader(printed.getPath()).getNumberOfPages());
    }

    @Test
    public void cloudRowSendsToTheAppOrOpensItsStorePage() throws Exception {
        page(1, 1);
        Activity_selectListPhotos activity = open();
        row(shareMenu(activity), R.id.listview1).getChildAt(0).performClick();
        ok();
        // With the cloud app not installed, its item opens the app's store page after the ready
        // dialog.
        assertEquals(Uri.parse("market://details?id=com.dropbox.android"), started(activity).getData());

        install("com.dropbox.android", "application/pdf");
        row(shareMenu(activity), R.id.listview1).getChildAt(0).performClick();
        ok();
        // Once the package is installed with a PDF filter, the same item starts a send for a
        // result, aimed at that package, carrying the one-page PDF.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        Intent send = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.dropbox.android", send.getPackage());
        assertEquals(1, new PdfReader(read(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0))).getNumberOfPages());
    }

    @Test
    public void backAfterChangesRebuildsThePdf() throws Exception {
        page(1, 1);
        page(2, 3);
        Activity_selectListPhotos activity = open();
        // The update flag makes the first back press rebuild the PDF instead of leaving. The
        // rebuilt file has page 2 at about 842 points, from size digit 3.
        MyApplication.getApplication(activity).setUpdate(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        PdfReader pdf = new PdfReader(new File(doc, "Receipt.pdf").getPath());
        assertEquals(2, pdf.getNumberOfPages());
        assertEquals(842f, pdf.getPageSize(2).getWidth(), 1f);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the rebuild done, a second back press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** A free user on the daily-limit plan who has made three documents. */
    private void limited() {
        // Sets the plan key shown to 0 and the document total to 3, and stores today's date as
        // yyyyMMdd.
        prefs.edit().putInt("NO_limit_Document_4.2.5_20_80_90_10", 0).putInt("file_count_total", 3)
                .putString("today_date", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date())).commit();
    }

    private static View limitDialog() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.limit_dialog_panel);
    }

    @Test
    public void shareOverTheLimitOffersTheVideoAndOnlyItsRewardLiftsIt() throws Exception {
        limited();
        for (int i = 1; i <= 6; i++) {
            page(i, 1);
        }
        Activity_selectListPhotos activity = open();
        // Six pages over the limit: the share button opens the limit dialog instead of the popup.
        assertEquals(null, shareMenu(activity));
        View dialog = limitDialog();
        assertEquals(app.getString(R.string.youreachedsharinglimit),
                ((TextView) dialog.findViewById(R.id.limit_dialog_title)).getText().toString());
        dialog.findViewById(R.id.limit_dialog_buy).performClick();
        // Buying is not possible here, so the user gets a toast and sharing stays blocked.
        assertEquals(app.getString(R.string.cannotbuy), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shareMenu(activity));

        dialog = limitDialog();
        dialog.findViewById(R.id.limit_dialog_market).performClick();
        // The market button opens the app's store page, but sharing stays blocked afterwards.
        assertTrue(started(activity).getData().toString().contains("id=com.obrevio.tinyscan"));
        assertEquals(null, shareMenu(activity));
        limitDialog().findViewById(R.id.limit_dialog_watch).performClick();
        // Only the watch button sets the reward flag, after which the share popup opens.
        assertTrue(prefs.getBoolean("is_guankan_wacthvideo_share", false));
        assertNotNull(shareMenu(activity));
    }

    @Test
    public void aShareOverYesterdaysAndTodaysLimitSoonAfterAnUpdateOffersTheVideo() throws Exception {
        for (int i = 1; i <= 5; i++) {
            page(i, 1);
        }
        // Marks the app as just updated, for both loop rounds.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = System.currentTimeMillis();
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        for (int sharedYesterday : new int[]{5, 4}) {
            limited();
            // The stored date is yesterday's, with 5 or 4 pages already shared on it.
            prefs.edit().putString("today_date", new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime()))
                    .putInt("today_page_counts_share", sharedYesterday).commit();
            Activity_selectListPhotos activity = open();
            View menu = shareMenu(activity);
            menu.findViewById(R.id.popu_radiobutton_jpg).performClick();
            row(menu, R.id.listview2).getChildAt(3).performClick();
            started(activity);
            // After five JPEGs are sent, the count is 5 in both rounds, so yesterday's count is
            // not added to it.
            assertEquals(5, prefs.getInt("today_page_counts_share", 0));
            // The share's end (message 7, which the handler is given but nothing in the app sends).
            activity.handler.sendEmptyMessage(7);
            shadowOf(Looper.getMainLooper()).idle();
            // The reward flag ends up true only when yesterday's count was 5, not when it was 4.
            assertEquals(sharedYesterday >= 5, prefs.getBoolean("is_guankan_wacthvideo_share", false));
        }
    }

    @Test
    public void scanOverTheDailyLimitOffersTheVideo() throws Exception {
        limited();
        // Five pages scanned today is enough to block the camera.
        prefs.edit().putInt("today_page_counts", 5).commit();
        page(1, 1);
        Activity_selectListPhotos activity = open();
        activity.findViewById(R.id.select_listphoto_button_camera_relativelayout).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        View dialog = limitDialog();
        assertEquals(app.getString(R.string.dailyscanslimit),
                ((TextView) dialog.findViewById(R.id.limit_dialog_title)).getText().toString());
        dialog.findViewById(R.id.limit_dialog_watch).performClick();
        // Watching the video resets today's scan count to 0, and the camera button then starts an
        // activity.
        assertEquals(0, prefs.getInt("today_page_counts", -1));
        activity.findViewById(R.id.select_listphoto_button_camera_relativelayout).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletShareOfTheWholeDocumentCountsItsPages() throws Exception {
        limited();
        for (int i = 1; i <= 6; i++) {
            page(i, 1);
        }
        shadowOf(open()).clickMenuItem(R.id.action_selectphoto_list_share_pad);
        // On a tablet, sharing the whole six-page document from the menu item also hits the limit
        // dialog.
        assertNotNull(limitDialog());
    }
}
