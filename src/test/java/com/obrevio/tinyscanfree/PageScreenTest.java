/*
 * Robolectric tests for the page screen of a single document and the screens it opens: rename,
 * delete, reorder, move or copy, page size, gallery and camera. Before each test, makeDocument
 * writes three real JPEG pages into Documents/Doc1 and points the preferences at them, so open()
 * builds the screen as a click on the home would. Tests act through long presses, clicks, menu
 * items and confirm dialogs. Because some file work completes outside the main thread, waitFor
 * keeps idling the main looper between short sleeps until a condition holds. Results are checked
 * on disk, in preferences, in the NameMaps table and in the grid adapter.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.db.MyDbHelper;
import com.obrevio.drawViews.DragGridView2;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The page screen of a document made on disk: MyTinyScan/Documents/Doc1 with three pages, opened
 * the way the home opens it (preferences folder_path, folder_name, folder_root_path).
 */
@RunWith(RobolectricTestRunner.class)
public class PageScreenTest {
    /**
     * Page names are a 14-digit timestamp, a "1" and a 3-digit index, so the pages here are
     * PREFIX+"001" to PREFIX+"003", and PREFIX.substring(0, 14) + "1001" names index 001 again.
     */
    static final String PREFIX = "202401011200001";
    File root;
    File doc;
    SharedPreferences preferences;

    @Before
    public void makeDocument() throws Exception {
        File base = new File(Environment.getExternalStorageDirectory(), "MyTinyScan");
        root = new File(base, "Documents");
        new File(base, "Folders").mkdirs();
        doc = new File(root, "Doc1");
        doc.mkdirs();
        for (int i = 1; i <= 3; i++) {
            // Widths 10, 20 and 30 give each page different JPEG bytes, so the reorder test can
            // tell where a page ended up by comparing bytes.
            page(doc, PREFIX + "00" + i + ".jpg", 10 * i);
        }
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        // folder_root_path ends with a slash, matching what the home stores when it opens a
        // document.
        preferences.edit().putString("folder_path", doc.getPath()).putString("folder_name", "Doc1")
                .putString("folder_root_path", root.getPath() + "/").putBoolean("where", true).commit();
    }

    static File page(File dir, String name, int width) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The blank bitmap is compressed to a real JPEG so the screen can decode and thumbnail
            // it.
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 2000 rounds of about 10 ms each, roughly 20 seconds. Idling comes before each
        // check, so a condition met by queued main-thread work passes without any sleep.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    Activity_selectListPhotos open() {
        Activity_selectListPhotos activity = Robolectric.buildActivity(Activity_selectListPhotos.class).setup().get();
        // Idling after setup runs work the screen posted on start, such as filling the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static GridView grid(Activity_selectListPhotos activity) {
        return (GridView) activity.findViewById(R.id.select_listphoto_grid);
    }

    static void longPress(GridView grid, int position) {
        // The listener is called directly with the position as both position and id.
        // getChildAt(position) is null unless that cell has been laid out.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    static String text(Activity_selectListPhotos activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void confirm() {
        // The positive button of the most recent AlertDialog is clicked, then the looper is idled
        // so the confirmed action's main-thread work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheDocumentsPagesFromTheHome() throws Exception {
        // Left by a new document: an opened one still shows its plain title bar.
        preferences.edit().putBoolean("where", false).putBoolean("show_rename_edittext", true).commit();
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        ((ListView) home.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        final Activity_selectListPhotos activity = Robolectric.buildActivity(Activity_selectListPhotos.class, intent).setup().get();
        final GridView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getCount());
        // A phone lays pages out in three columns; the large-land test expects five.
        assertEquals(3, grid.getNumColumns());
        assertEquals("Doc1", text(activity, R.id.select_listphoto_name));
        assertEquals(View.GONE, activity.findViewById(R.id.select_listphoto_select_relativelayout2).getVisibility());
        // Thumbnails are cached under "select" plus the page path, so the first page being cached
        // shows the grid's image loading ran.
        waitFor(() -> activity.mapp.getBitmapFromMemCache("select" + doc.getPath() + "/" + PREFIX + "001.jpg") != null);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void opensOnATabletWithFiveColumnsAndItsOwnButtons() {
        Activity_selectListPhotos activity = open();
        assertEquals(3, grid(activity).getAdapter().getCount());
        assertEquals(5, grid(activity).getNumColumns());
        assertNotNull(activity.findViewById(R.id.edit_photo_takephoto));
    }

    @Test
    public void selectsByLongPressAndSelectAllAndClears() {
        Activity_selectListPhotos activity = open();
        longPress(grid(activity), 1);
        assertEquals("1", text(activity, R.id.select_listphoto_selectcount_textview));
        activity.findViewById(R.id.select_listphoto_allselect_textview).performClick();
        assertEquals("3", text(activity, R.id.select_listphoto_selectcount_textview));
        assertEquals(activity.getString(R.string.deselectall), text(activity, R.id.select_listphoto_allselect_textview));
        activity.findViewById(R.id.select_listphoto_allselect_textview).performClick();
        assertEquals("0", text(activity, R.id.select_listphoto_selectcount_textview));
        activity.findViewById(R.id.select_listphoto_cancel_imageview).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_listphoto_button_linearlayout).getVisibility());
    }

    @Test
    public void deletesSelectedPagesThenTheWholeDocument() throws Exception {
        final Activity_selectListPhotos activity = open();
        // A hidden ".original_" copy sits beside page 001; deleting the page must remove it as
        // well.
        new File(doc, ".original_" + PREFIX + "001.jpg").createNewFile();
        longPress(grid(activity), 0);
        activity.findViewById(R.id.select_listphoto_onlong_delete_relativelayout).performClick();
        confirm();
        // The grid is refilled asynchronously, so the test waits until the count drops from 3 to
        // 2.
        waitFor(() -> grid(activity).getAdapter().getCount() == 2);
        assertFalse(new File(doc, PREFIX + "001.jpg").exists());
        assertFalse(new File(doc, ".original_" + PREFIX + "001.jpg").exists());

        // A PDF in the folder checks that deleting the whole document removes the folder with
        // everything in it, then finishes the screen.
        new File(doc, "Doc1.pdf").createNewFile();
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_delete);
        confirm();
        waitFor(() -> !doc.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamesWithTheInlineBarAndTheMenuDialog() throws Exception {
        // A new document from the home opens with the name bar, its name in it.
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        home.findViewById(R.id.main_gallery).performClick();
        // The gallery click created a new document folder; its path is read back so a page can be
        // put in it.
        File made = new File(preferences.getString("folder_path", ""));
        page(made, PREFIX + "001.jpg", 10);
        Activity_selectListPhotos activity = open();
        EditText edit = (EditText) activity.findViewById(R.id.select_listphoto_edittext);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(made.getName(), edit.getText().toString());
        // A name of only a space is refused with a toast, and the folder keeps its old name.
        edit.setText(" ");
        activity.findViewById(R.id.select_listphoto_save_imageview).performClick();
        assertEquals(activity.getString(R.string.filemamecouldbeempty), ShadowToast.getTextOfLatestToast());
        assertTrue(made.exists());
        edit.setText("a/b:c");
        activity.findViewById(R.id.select_listphoto_save_imageview).performClick();
        String stored = preferences.getString("folder_name", "");
        // "a/b:c" is stored on disk as "a-b-c-" plus 14 digits: the slash and the colon each
        // become "-". The NameMaps row keeps the typed text for display, and the pages move with
        // the folder.
        assertTrue(stored, stored.matches("a-b-c-[0-9]{14}"));
        assertTrue(new File(root, stored + "/" + PREFIX + "001.jpg").exists());
        assertEquals(new File(root, stored).getPath(), preferences.getString("folder_path", ""));
        assertEquals("a/b:c", showname(activity, stored));

        // A PDF named after the folder must be renamed with it: "Tax?es" becomes folder
        // "Tax-es-<14 digits>" holding "Tax-es-<14 digits>.pdf".
        new File(root, stored + "/" + stored + ".pdf").createNewFile();
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_edittext)).setText("Tax?es");
        confirm();
        stored = preferences.getString("folder_name", "");
        assertTrue(stored, stored.matches("Tax-es-[0-9]{14}"));
        assertTrue(new File(root, stored + "/" + stored + ".pdf").exists());
        assertEquals("Tax?es", showname(activity, stored));
        assertEquals("Tax?es", text(activity, R.id.select_listphoto_name));
    }

    static String showname(Context context, String realname) {
        try (Cursor c = MyDbHelper.getHelper(context).getReadableDatabase().rawQuery(
                "select showname from NameMaps where realname = ?", new String[]{realname})) {
            // Returns null when realname has no mapping.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void reordersOnlyWhenSaved() throws Exception {
        // The bytes of the width-10 first page, used later to find where it moved.
        byte[] first = Files.readAllBytes(new File(doc, PREFIX + "001.jpg").toPath());
        Activity_selectListPhotos activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_reoder);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_reoderListPhotos.class.getName(), intent.getComponent().getClassName());
        // The three pages are handed to the reorder screen through the application object, not the
        // intent.
        assertEquals(3, activity.mapp.getReoderlist().size());

        Activity_reoderListPhotos reorder = Robolectric.buildActivity(Activity_reoderListPhotos.class, intent).setup().get();
        assertEquals(View.VISIBLE, reorder.findViewById(R.id.reolder_longpress_relativelayout).getVisibility());
        reorder.findViewById(R.id.reolder_longpress_gotit_button).performClick();
        assertEquals(View.GONE, reorder.findViewById(R.id.reolder_longpress_relativelayout).getVisibility());
        // Tapping the got-it button hides the long-press tip and stores that it was seen.
        assertFalse(preferences.getBoolean("is_show_onlongclick_tips1", true));
        drag((DragGridView2) reorder.findViewById(R.id.select_listphoto_grid), 0, 2);
        reorder.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving with back after a drag discards the new order, so the page files keep their
        // names.
        assertTrue(new File(doc, PREFIX + "001.jpg").exists());

        reorder = Robolectric.buildActivity(Activity_reoderListPhotos.class, intent).setup().get();
        drag((DragGridView2) reorder.findViewById(R.id.select_listphoto_grid), 0, 2);
        reorder.findViewById(R.id.reoder_listphoto_save_imageview).performClick();
        // After saving the same drag, the first page's bytes are in 002 and there is no 003, so
        // the saved order is written into the file names.
        assertArrayEquals(first, Files.readAllBytes(new File(doc, PREFIX + "002.jpg").toPath()));
        assertFalse(new File(doc, PREFIX + "003.jpg").exists());
    }

    static void drag(DragGridView2 grid, int from, int to) {
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        // A drag is replayed as touch-down on the cell's corner, a long press to pick it up, a
        // move onto the target cell and a touch-up there, with event times 0, 10 and 20.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.getLeft() + 1, cell.getTop() + 1, 0));
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, from, from);
        grid.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, target.getLeft() + 1, target.getTop() + 1, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, target.getLeft() + 1, target.getTop() + 1, 0));
    }

    @Test
    public void movesSelectedPagesIntoAnotherDocumentOnAPhone() throws Exception {
        File doc2 = new File(root, "Doc2");
        doc2.mkdirs();
        // Doc2 starts with one page at index 004, so a page moved into it should take index 005.
        page(doc2, "20230505090000" + "1" + "004.jpg", 10);
        Activity_selectListPhotos activity = open();
        longPress(grid(activity), 0);
        activity.findViewById(R.id.select_listphoto_onlong_moveto_relativelayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The move screen is started with request code 999, and finishes with 999 as its result
        // code.
        assertEquals(999, started.requestCode);

        final MoveCopyActivity move = Robolectric.buildActivity(MoveCopyActivity.class, started.intent).setup().get();
        ListView targets = (ListView) move.findViewById(R.id.moveto_or_copyto_listview);
        // Two targets are offered: row 0 is the new-document entry and row 1 is Doc2. Doc1, the
        // source, is not listed.
        assertEquals(2, targets.getAdapter().getCount());
        // The "new document" row, recycled for a document, shows its time and page count again.
        View row = targets.getAdapter().getView(1, targets.getAdapter().getView(0, null, targets), targets);
        assertEquals(View.VISIBLE, row.findViewById(R.id.main_listview_item_file_other).getVisibility());
        targets.performItemClick(null, 1, 1);
        waitFor(move::isFinishing);
        assertEquals(999, shadowOf(move).getResultCode());
        // The moved page takes the next index after Doc2's 004, and the source page is gone from
        // Doc1.
        assertTrue(new File(doc2, "20230505090000" + "1" + "005.jpg").exists());
        assertFalse(new File(doc, PREFIX + "001.jpg").exists());

        // Passing the result back makes the page screen reload, leaving two pages.
        shadowOf(activity).receiveResult(started.intent, 999, null);
        assertEquals(2, grid(activity).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "large")
    public void copiesSelectedPagesIntoANewDocumentOnATablet() throws Exception {
        final Activity_selectListPhotos activity = open();
        // On a tablet, selection starts from the menu. Tapping position 2 selects page 003, and
        // copy-to then offers the same target list inside a dialog.
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_selected_pad);
        grid(activity).performItemClick(grid(activity).getChildAt(2), 2, 2);
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_copyto_pad);
        ListView targets = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.moveto_or_copyto_listview);
        targets.performItemClick(null, 0, 0);
        confirm();
        final File newdoc = new File(root, activity.getString(R.string.newdoc));
        // Row 0 makes a folder named by R.string.newdoc under Documents, and the copied page is
        // numbered 001 there. The copy leaves all three pages in Doc1 and closes the selection
        // bar.
        waitFor(() -> new File(newdoc, PREFIX.substring(0, 14) + "1001.jpg").exists()
                && grid(activity).getAdapter().getCount() == 3
                && activity.findViewById(R.id.select_listphoto_select_relativelayout).getVisibility() == View.GONE);
        assertTrue(new File(doc, PREFIX + "003.jpg").exists());
    }

    @Test
    public void storesTheChosenPageSize() {
        Activity_selectListPhotos activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_selectphoto_list_pagesize);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView sizes = (ListView) dialog.findViewById(R.id.pagesize_list);
        assertEquals(6, sizes.getAdapter().getCount());
        // Choosing row 3 stores 3 as pagesize and closes the dialog.
        sizes.performItemClick(null, 3, 3);
        assertEquals(3, preferences.getInt("pagesize", 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryAndCameraTakePicturesAndATapOpensThePage() {
        Activity_selectListPhotos activity = open();
        activity.findViewById(R.id.select_listphoto_button_gallery_relativelayout).performClick();
        assertEquals(LocalAlbum.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting the gallery sets the application's save path to this document, so new pictures
        // are added here.
        assertEquals(doc.getPath(), activity.mapp.getSavePath());
        activity.findViewById(R.id.select_listphoto_button_camera_relativelayout).performClick();
        assertEquals(Activity_CameraPreview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        grid(activity).performItemClick(grid(activity).getChildAt(1), 1, 1);
        assertEquals(Activity_EditPhoto.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the page at position 1 opens the editor and records 1 as folder_id_select.
        assertEquals(1, preferences.getInt("folder_id_select", 0));
    }
}
