/*
 * Robolectric tests that build a three-page document folder under external storage, point the
 * app's shared preferences at it, and drive the page viewer and the screens it starts. Most tests
 * open the viewer, click a menu item and take the intent it started for a result. They start that
 * screen with follow, act on it, then hand its result back to the viewer with receiveResult.
 * Helpers count dark pixels in page files or in the pager's shown bitmap to tell whether ink
 * landed, and build one- and two-pointer touch events. waitFor keeps pumping the main looper until
 * a screen finishes, for saves that complete later.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.adpter.MyPageAdapter;
import com.obrevio.db.MyDbHelper;
import com.obrevio.drawViews.DragGridView;
import com.obrevio.entity.Photo_item;
import com.obrevio.views.LinePathView;
import com.obrevio.views.ZoomTextView;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The page viewer and the screens it opens, run on a document made on disk. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    /**
     * The "TinyScanPro" preferences the screens read; makeDocument writes the open document's
     * folder keys here before any screen starts.
     */
    private SharedPreferences prefs;
    /**
     * The Doc1 folder holding the pages; after a rename it no longer exists, so later checks read
     * the new path back from prefs.
     */
    private File doc;

    @Before
    public void makeDocument() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        File root = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/Documents");
        doc = new File(root, "Doc1");
        doc.mkdirs();
        for (int i = 0; i < 3; i++) {
            // Each page is white with blue lowered by its index, so pages 0, 1 and 2 have blue
            // 255, 254 and 253 and their files can be told apart while all stay far above the ink
            // threshold.
            Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.rgb(255, 255, 255 - i));
            FileOutputStream out = new FileOutputStream(page(i));
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        }
        // An empty PDF beside the pages; its removal shows that an edit invalidated the exported
        // document, and its survival shows a refused save changed nothing.
        new File(doc, "Doc1.pdf").createNewFile();
        // The root path ends in a slash so a folder name can be appended to it directly;
        // folder_id_select 1 matches the viewer opening on the second page.
        prefs.edit().putString("folder_path", doc.getPath()).putString("folder_name", "Doc1")
                .putString("folder_root_path", root.getPath() + "/").putInt("folder_id_select", 1).commit();
    }

    private File page(int i) {
        // The index is zero-padded to three digits, so page(7) ends in "007.jpg" and name order
        // matches page order up to 999.
        return new File(doc, "123456789012345" + String.format("%03d", i) + ".jpg");
    }

    private static void waitFor(Activity activity) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds: idling runs posted main-thread work and
        // the sleep lets background work post its finish.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the screen never finished, rather than letting later asserts read
        // half-written files.
        assertTrue(activity.isFinishing());
    }

    private int marks(File file) {
        return marks(BitmapFactory.decodeFile(file.getPath()));
    }

    /** Pixels of the page that are clearly not the page's near-white. */
    private static int marks(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // White sums to 765 and the pages sum to at least 763, so only real ink counts; a
                // mid-grey of 128 per channel sums 384 and is counted.
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 600) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The picture the viewer's pager shows for the page at file. */
    private static Bitmap shown(Activity_EditPhoto viewer, File file) {
        // The pager only holds laid-out pages as children, so a page is found by its Photo_item
        // tag path and null comes back if it is not among them.
        ViewPager pager = viewer.findViewById(R.id.editphoto_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (file.getPath().equals(((Photo_item) page.getTag()).getPath())) {
                return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
            }
        }
        return null;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer with down time equal to event time and no meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static MotionEvent pinch(int action, float spread) {
        // Two pointers with ids 0 and 1, both on y 0, at x 10 and 10 plus spread, so spread is the
        // finger distance; going from 50 to 100 doubles it.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[1].x = 10 + spread;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private Activity_EditPhoto openViewer() {
        // setup runs the viewer through create, start, resume and visible, so its pager and menu
        // are ready.
        return Robolectric.buildActivity(Activity_EditPhoto.class).setup().get();
    }

    /** Starts the screen the viewer asked for with its own intent, in front with the window focus. */
    private static <T extends Activity> T follow(ShadowActivity.IntentForResult next, Class<T> type) {
        // Checks the viewer asked for the expected screen before building it from the same intent
        // and extras.
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().windowFocusChanged(true).get();
    }

    @Test
    public void viewerShowsTheTappedPageAndSwipes() {
        // The last page was scanned earlier than the others (a reorder keeps each page's time):
        // the viewer still orders by the page number, as the page screen does.
        File earlier = new File(doc, "000000000000000002.jpg");
        // The renamed file still ends in 002, so its page number stays 2 while its name now sorts
        // first; index 2 holding it shows ordering by page number.
        page(2).renameTo(earlier);
        Activity_EditPhoto viewer = openViewer();
        ViewPager pager = viewer.findViewById(R.id.editphoto_viewpager);
        TextView num = viewer.findViewById(R.id.editphoto_pagenum);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on index 1 and labels pages one-based, so index 1 reads "2 / 3" and
        // moving to index 2 reads "3 / 3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals(page(1).getPath(), ((MyPageAdapter) pager.getAdapter()).mlist.get(1).getPath());
        assertEquals("2 / 3", num.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3 / 3", num.getText().toString());
        assertEquals(earlier.getPath(), ((MyPageAdapter) pager.getAdapter()).mlist.get(2).getPath());
    }

    @Test
    public void addTextStampsThePageAndDropsThePdf() throws Exception {
        // No stored text at the start, so the value read back below can only come from the dialog.
        prefs.edit().remove("addtext_str").commit();
        Activity_EditPhoto viewer = openViewer();
        // The page shown in the pager starts with no ink.
        assertEquals(0, marks(shown(viewer, page(1))));
        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_addtext);
        ShadowActivity.IntentForResult next = shadowOf(viewer).getNextStartedActivityForResult();
        Activity_AddText addText = follow(next, Activity_AddText.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edittext)).setText(" Paid ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed " Paid " is stored trimmed.
        assertEquals("Paid", prefs.getString("addtext_str", ""));

        addText.findViewById(R.id.addtext_imageview_color5).performClick();
        addText.findViewById(R.id.addtext_imageview1).performClick();
        // The text box is the second child of the layout; the bold toggle and colour 5 apply to
        // it, and the colour index is kept in prefs.
        ZoomTextView box = (ZoomTextView) ((android.view.ViewGroup) addText.findViewById(R.id.addtext_relativelayout)).getChildAt(1);
        assertTrue(box.getTypeface().isBold());
        assertEquals(addText.getColor(R.color.addtext_blue), box.getCurrentTextColor());
        assertEquals(5, prefs.getInt("DEFULAT_COLOR_index", 0));
        float size = box.getTextSize();
        // Dragging from (5, 5) to (45, 65) moves the box by 40 and 60, so a box starting at the
        // corner ends at left 40 and top 60.
        box.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        box.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 45, 65));
        // A second finger 50 px away, then spread to 100: the 2:1 distance ratio should double the
        // text size, within half a pixel.
        box.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        box.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, box.getLeft());
        assertEquals(60, box.getTop());
        assertEquals(size * 2, box.getTextSize(), 0.5f);

        // The page file is untouched until save; saving stamps only page 1, deletes the PDF and
        // leaves page 0 blank.
        assertEquals(0, marks(page(1)));
        shadowOf(addText).clickMenuItem(R.id.action_addtext_save);
        waitFor(addText);
        assertTrue(marks(page(1)) > 0);
        assertFalse(new File(doc, "Doc1.pdf").exists());
        assertEquals(0, marks(page(0)));

        // Even a cancelled result keeps the viewer on index 1, and after idling it shows the
        // stamped page 1 read back from disk.
        shadowOf(viewer).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.editphoto_viewpager)).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marks(shown(viewer, page(1))) > 0);
    }

    @Test
    public void signatureIsDrawnSavedAndStampedOnThePage() throws Exception {
        // A file where the signature folder goes: the first save cannot write.
        File folder = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/Signature");
        // A plain file where the signature folder should be makes the folder impossible to create,
        // so the first save must fail.
        assertTrue(folder.createNewFile());
        Activity_EditPhoto viewer = openViewer();
        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_signature);
        ShadowActivity.IntentForResult next = shadowOf(viewer).getNextStartedActivityForResult();
        Activity_Edit_Signature sign = follow(next, Activity_Edit_Signature.class);
        LinePathView pad = sign.findViewById(R.id.sign_view);
        // Pen mode is stored as 0 and the large width as index 2.
        sign.findViewById(R.id.edit_signature_pen).performClick();
        sign.findViewById(R.id.edit_signature_color_large).performClick();
        assertEquals(0, prefs.getInt("sign_pen_or_pencil", -1));
        assertEquals(2, prefs.getInt("sign_xiantiao_index", -1));
        // A short tap and then clear leaves the pad untouched, so only the next stroke is saved.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 60));
        sign.findViewById(R.id.edit_signature_clear).performClick();
        assertFalse(pad.getTouched());
        // The stroke spans x 40 to 160 and y 40 to 90; the saved PNG width below is checked
        // against that span.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 40));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 70));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 90));
        shadowOf(sign).clickMenuItem(R.id.action_editsignature_save);
        // The failed save keeps the screen open and shows the failure toast.
        assertFalse(sign.isFinishing());
        assertEquals(sign.getString(R.string.signaturesavefailed), ShadowToast.getTextOfLatestToast());
        // Replacing the file with a real folder lets the second save write the PNG and return
        // RESULT_OK.
        assertTrue(folder.delete() && folder.mkdirs());
        shadowOf(sign).clickMenuItem(R.id.action_editsignature_save);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());

        File[] saved = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/Signature").listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // x 40..160, stroke 20 and 10 px each side: about 160 wide.
        assertTrue(png.getWidth() > 150 && png.getWidth() < 170);
        // A transparent corner means stamping the signature adds only the stroke, not a background
        // box.
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));

        // On an OK result the viewer starts the text screen again, passing the saved PNG's path as
        // signature_path.
        shadowOf(viewer).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        next = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(saved[0].getPath(), next.intent.getStringExtra("signature_path"));
        Activity_AddText place = follow(next, Activity_AddText.class);
        // In signature placement the text tools are hidden.
        assertEquals(View.GONE, place.findViewById(R.id.addtext_tools).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Saving the placed signature stamps page 1 and leaves page 2 blank.
        place.findViewById(R.id.signature_jpg_save).performClick();
        waitFor(place);
        assertTrue(marks(page(1)) > 0);
        assertEquals(0, marks(page(2)));
    }

    @Test
    public void pageListReordersDeletesAndRenames() throws Exception {
        Activity_EditPhoto viewer = openViewer();
        // Pages differ only in blue, so their file sizes serve as fingerprints after the reorder
        // renames them.
        long size0 = page(0).length(), size2 = page(2).length();
        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_list);
        ShadowActivity.IntentForResult next = shadowOf(viewer).getNextStartedActivityForResult();
        Activity_ListPhotos list = follow(next, Activity_ListPhotos.class);
        DragGridView grid = list.findViewById(R.id.drag_grid);
        // Long press on the third page, move over the first, let go.
        shadowOf(Looper.getMainLooper()).idle();
        View third = grid.getChildAt(2), first = grid.getChildAt(0);
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, third.getLeft() + 20, third.getTop() + 20));
        // Waiting twice the long-press timeout lets the grid's long press start the drag before
        // the move.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, first.getLeft() + 20, first.getTop() + 20));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, first.getLeft() + 20, first.getTop() + 20));
        // An empty name, or one another document has, is refused: nothing is saved yet.
        new File(doc.getParentFile(), "Doc2").mkdirs();
        // A blank name and a taken name are both refused; the list stays open and the PDF
        // survives, so nothing was written.
        for (String name : new String[]{" ", "Doc2"}) {
            ((EditText) list.findViewById(R.id.photolist_num)).setText(name);
            shadowOf(list).clickMenuItem(R.id.action_listphoto_save);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(list.isFinishing());
            assertTrue(new File(doc, "Doc1.pdf").exists());
        }
        ((EditText) list.findViewById(R.id.photolist_num)).setText("Tax: 2024");
        shadowOf(list).clickMenuItem(R.id.action_listphoto_save);
        waitFor(list);
        // Result code 1 marks a saved edit; the viewer reloads and still shows three pages.
        assertEquals(1, shadowOf(list).getResultCode());

        File renamed = new File(prefs.getString("folder_path", ""));
        assertFalse(doc.exists());
        assertTrue(renamed.getName().startsWith("Tax- 2024-"));
        // The NameMaps row maps the name on disk to the name typed.
        Cursor c = MyDbHelper.getHelper(viewer).getWritableDatabase().query("NameMaps", new String[]{"showname"},
                "realname = ?", new String[]{renamed.getName()}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Tax: 2024", c.getString(0));
        c.close();
        // After sorting, the first file has the old page 2's size and the second the old page 0's,
        // proving the move.
        String[] pages = renamed.list();
        Arrays.sort(pages);
        assertEquals(size2, new File(renamed, pages[0]).length());
        assertEquals(size0, new File(renamed, pages[1]).length());

        shadowOf(viewer).receiveResult(next.intent, 1, shadowOf(list).getResultIntent());
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.editphoto_viewpager)).getAdapter().getCount());

        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_list);
        next = shadowOf(viewer).getNextStartedActivityForResult();
        ActivityController<Activity_ListPhotos> controller = Robolectric.buildActivity(Activity_ListPhotos.class, next.intent).setup();
        list = controller.get();
        grid = list.findViewById(R.id.drag_grid);
        // Idling before each delete lets the grid lay out again, so child 0 is always the current
        // first page.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            grid.getChildAt(0).findViewById(R.id.drag_item_delete).performClick();
        }
        assertEquals(0, grid.getAdapter().getCount());
        shadowOf(list).clickMenuItem(R.id.action_listphoto_save);
        waitFor(list);
        // With every page deleted the save returns code 2 and removes the folder.
        assertEquals(2, shadowOf(list).getResultCode());
        assertFalse(renamed.exists());
        // Leaving the list keeps the shared database open for the other screens.
        SQLiteDatabase db = MyDbHelper.getHelper(viewer).getWritableDatabase();
        controller.destroy();
        assertTrue(db.isOpen());
        // Code 2 sends the viewer to the main screen and finishes it, as its document is gone.
        shadowOf(viewer).receiveResult(next.intent, 2, shadowOf(list).getResultIntent());
        assertEquals(Activity_Main.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
    @Test
    public void shareLimitDialogBuysLinksTheStoreAndRewards() {
        // Counters are dated today, so they count as today's, and the share menu item shows the
        // limit dialog instead of sharing.
        prefs.edit().putInt("NO_limit_Document_4.2.5_20_80_90_10", 0).putInt("file_count_total", 3)
                .putInt("today_page_counts_share", 5).putInt("today_page_counts", 9)
                .putString("today_date", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date())).commit();
        Activity_EditPhoto viewer = openViewer();
        // Buy: no store here, so the purchase answers unpaid and the limit stays.
        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_share);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Buy closes the dialog and, with no purchase possible here, shows the cannot-buy toast.
        dialog.findViewById(R.id.limit_dialog_buy).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(viewer.getString(R.string.cannotbuy), ShadowToast.getTextOfLatestToast());

        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_share);
        // Each share click builds a new dialog rather than reusing the last.
        assertNotSame(dialog, dialog = ShadowAlertDialog.getLatestAlertDialog());
        // The market button opens a view intent on the app's store listing.
        dialog.findViewById(R.id.limit_dialog_market).performClick();
        Intent store = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.obrevio.tinyscan"));

        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_share);
        // Sharing starts nothing while the limit holds.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Watching resets the share count to 0 and sets the watched flag, leaving the page count
        // at 9.
        dialog.findViewById(R.id.limit_dialog_watch).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, prefs.getInt("today_page_counts_share", -1));
        assertTrue(prefs.getBoolean("is_guankan_wacthvideo_share", false));
        assertEquals(9, prefs.getInt("today_page_counts", -1));
        // After the reward, sharing opens a chooser and raises the share count to 1.
        shadowOf(viewer).clickMenuItem(R.id.action_editphoto_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        assertEquals(1, prefs.getInt("today_page_counts_share", -1));
    }
}
