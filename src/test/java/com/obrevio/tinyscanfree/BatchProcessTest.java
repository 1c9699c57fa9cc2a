/*
 * Drives batch processing with three synthetic pictures. setUp writes them to DCIM, points the
 * save path at a document folder and gives their paths to the application, where
 * Activity_MoreProcess1, started with no intent, finds them. startBatch waits until all three grid
 * cells have finished their automatic crop. open taps a cell, checks that the intent names
 * Activity_SingleProcessImage with the cell's position, and runs that screen until its save is
 * clickable; saveAndReturn saves there and pauses and resumes the batch screen before the grid is
 * read again. Saved pages are found by their 18-digit names and told apart by shape and by the
 * pixel counts from stats.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.entity.Recycler_PhotoDao;
import com.obrevio.views.CropImageView3;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Batch processing: three pictures made on disk go through Activity_MoreProcess1 and
 * Activity_SingleProcessImage into a document.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MatrixBitmapShadow.class)
public class BatchProcessTest {
    private MyApplication mapp;
    private File doc;
    // Page sizes inside the 400 x 520 pictures: tall, wide and square, so saved pages tell their
    // order by their shape.
    private static final int[][] PAGES = {{240, 360}, {320, 200}, {260, 260}};

    @Before
    public void setUp() throws Exception {
        mapp = MyApplication.getApplication(RuntimeEnvironment.getApplication());
        File root = Environment.getExternalStorageDirectory();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < PAGES.length; i++) {
            File f = new File(root, "DCIM/pick" + i + ".jpg");
            f.getParentFile().mkdirs();
            picture(f, PAGES[i][0], PAGES[i][1]);
            paths.add(f.getPath());
        }
        doc = new File(root, "MyTinyScan/Documents/Doc");
        doc.mkdirs();
        mapp.setSavePath(doc.getPath());
        // The batch screen, built without an intent, shows these pictures in this order.
        mapp.setPicturepath(paths);
    }

    /** A light yellow page with dark lines, centred on a dark table. */
    private static void picture(File f, int w, int h) throws Exception {
        int[] px = new int[400 * 520];
        // Centres the sheet; for example 240 x 360 gives l = 80 and t = 80, so the sheet spans
        // (80,80)-(320,440).
        int l = (400 - w) / 2, t = (520 - h) / 2;
        for (int y = 0; y < 520; y++) {
            for (int x = 0; x < 400; x++) {
                boolean sheet = x >= l && x < l + w && y >= t && y < t + h;
                // Lines are 8-pixel bands every 30 rows, inset 30 pixels from the left and right
                // edges of the sheet and 20 from its top and bottom.
                boolean line = sheet && x >= l + 30 && x < l + w - 30 && y > t + 20 && y < t + h - 20 && (y - t) % 30 < 8;
                // The sheet's blue is 160, so a blue well above that shows the paper was whitened;
                // the red lines give the colour checks something to find.
                px[y * 400 + x] = !sheet ? Color.rgb(40, 40, 40) : line ? Color.rgb(180, 30, 30) : Color.rgb(250, 235, 160);
            }
        }
        FileOutputStream os = new FileOutputStream(f);
        Bitmap.createBitmap(px, 400, 520, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, os);
        os.close();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 1200 times with 50 ms sleeps, about a minute, idling the main looper each
        // round so background results are delivered.
        for (int i = 0; i < 1200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private ActivityController<Activity_MoreProcess1> startBatch() throws Exception {
        final ActivityController<Activity_MoreProcess1> c = Robolectric.buildActivity(Activity_MoreProcess1.class).setup();
        final GridView grid = c.get().findViewById(R.id.moreprocess_grid);
        // Every listed cell must be finished and there must be exactly three; with an empty grid
        // the loop passes but the count check fails.
        waitFor(() -> {
            for (int i = 0; i < grid.getCount(); i++) {
                if (!((Recycler_PhotoDao) grid.getAdapter().getItem(i)).isProgress_finish()) return false;
            }
            return grid.getCount() == 3;
        });
        return c;
    }

    private static Recycler_PhotoDao page(Activity_MoreProcess1 a, int i) {
        return (Recycler_PhotoDao) ((GridView) a.findViewById(R.id.moreprocess_grid)).getAdapter().getItem(i);
    }

    /** Taps page i in the grid and runs the one-page screen it opens until its save is enabled. */
    private Activity_SingleProcessImage open(ActivityController<Activity_MoreProcess1> c, int i) throws Exception {
        GridView grid = c.get().findViewById(R.id.moreprocess_grid);
        // Idling lets the grid lay out its children, so getChildAt(i) is the cell for page i.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(i).findViewById(R.id.moreprocess_photo).performClick();
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Activity_SingleProcessImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(i, intent.getIntExtra("recycler_PhotoDao_position", -1));
        final Activity_SingleProcessImage s = Robolectric.buildActivity(Activity_SingleProcessImage.class, intent).setup().get();
        // The save button becomes clickable only once the screen has loaded its page.
        waitFor(() -> s.findViewById(R.id.singleprocessimage_process_save).isClickable());
        return s;
    }

    private static void click(Activity_SingleProcessImage s, int id) throws Exception {
        s.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a mode and waits, as a user must, until its loading dialog is gone. */
    private static void mode(Activity_SingleProcessImage s, int id) throws Exception {
        click(s, id);
        // Each mode shows a loading dialog while it works; waiting for it to close keeps the next
        // tap from racing the mode.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void saveAndReturn(Activity_SingleProcessImage s, ActivityController<Activity_MoreProcess1> c) throws Exception {
        click(s, R.id.singleprocessimage_process_save);
        assertTrue(s.isFinishing());
        // Pause then resume repeats what coming back from the one-page screen does; the tests read
        // the grid only after this.
        c.pause().resume();
    }

    private static int[] stats(Bitmap b) {
        // {pixels neither near black nor near white, pixels with colour}
        int mid = 0, colour = 0;
        // Samples every second pixel in each direction.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                int p = b.getPixel(x, y), r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
                // Mid-tone means the brightest channel is above 60 and the darkest below 195, so
                // the pixel is neither near black nor near white.
                if (Math.max(r, Math.max(g, bl)) > 60 && Math.min(r, Math.min(g, bl)) < 195) mid++;
                // Coloured means red differs from blue or green by more than 40; in a gray pixel
                // the three channels are nearly equal.
                if (Math.abs(r - bl) > 40 || Math.abs(r - g) > 40) colour++;
            }
        }
        // The third entry, (w/2)*(h/2), is the base the tests compare the counts against.
        return new int[]{mid, colour, (b.getWidth() / 2) * (b.getHeight() / 2)};
    }

    private ArrayList<File> pages() {
        File[] files = doc.listFiles();
        ArrayList<File> list = new ArrayList<File>();
        for (File f : files) {
            if (f.getName().matches("[0-9]{18}.jpg")) list.add(f);
        }
        // Files in one folder sort by name, that is by their digits and page number.
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void threePicturesProcessedInEachModeAreSavedInOrder() throws Exception {
        ActivityController<Activity_MoreProcess1> c = startBatch();
        // Corners found: the first page is cropped to its sheet, 240 x 360 at (80, 80).
        int[] data = page(c.get(), 0).getData();
        // k scales the corner data from the decoded picture's width back to the 400-pixel picture.
        float k = 400f / BitmapFactory.decodeFile(page(c.get(), 0).getOldPath()).getWidth();
        // data[0] is the left x and data[5] the bottom y; for the first sheet they should lie near
        // 80 and 80+360 = 440, within 12.
        assertTrue(Arrays.toString(data), Math.abs(data[0] * k - 80) < 12 && Math.abs(data[5] * k - 440) < 12);
        // Colour document, the default mode: the yellowish sheet comes out white.
        Bitmap first = BitmapFactory.decodeFile(page(c.get(), 0).getPath());
        // Row 5 is inside the cropped sheet near its top; the default mode must raise its blue
        // from the paper's 160 to above 215.
        assertTrue(Color.blue(first.getPixel(first.getWidth() / 2, 5)) > 215);

        Activity_SingleProcessImage s = open(c, 0);
        // Page 0 is set to black and white, page 1 to grayscale, and page 2 to grayscale and then
        // back to colour.
        mode(s, R.id.singleprocessimage_process_bw);
        saveAndReturn(s, c);
        s = open(c, 1);
        mode(s, R.id.singleprocessimage_process_gray);
        saveAndReturn(s, c);
        s = open(c, 2);
        mode(s, R.id.singleprocessimage_process_gray);
        // Colour document: the paper turns white and the lines keep their colour.
        mode(s, R.id.singleprocessimage_process_color);
        Bitmap shown = ((BitmapDrawable) ((ImageViewTouch) s.findViewById(R.id.singleprocessimage_process_image)).getDrawable()).getBitmap();
        // The page on screen must have white paper and at least one coloured sample.
        assertTrue(Color.blue(shown.getPixel(shown.getWidth() / 2, 5)) > 215 && stats(shown)[1] > 0);
        click(s, R.id.singleprocessimage_selectpicture);
        // The page size chosen here names the saved pages.
        click(s, R.id.singleprocessimage_detect_sizeText);
        // Item 3 of the page size list is labelled A3.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pagesize_list)).performItemClick(3);
        assertEquals("A3", ((TextView) s.findViewById(R.id.singleprocessimage_detect_sizeText)).getText().toString());
        saveAndReturn(s, c);
        assertEquals(1, page(c.get(), 2).getProcess_id());

        shadowOf(c.get()).clickMenuItem(R.id.action_moreprocess_save);
        // Saving writes the pages in the background and then finishes the batch screen.
        waitFor(() -> c.get().isFinishing());
        assertEquals(Activity_selectListPhotos.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

        ArrayList<File> saved = pages();
        assertEquals(3, saved.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(saved.get(i).getName().endsWith(String.format("%03d.jpg", i + 1)));
            // Position 14 of every name is '3', for all three pages, although only page 2 was set
            // to A3.
            assertEquals('3', saved.get(i).getName().charAt(14));
            assertTrue(new File(doc, ".original_" + saved.get(i).getName()).exists());
            Bitmap b = BitmapFactory.decodeFile(saved.get(i).getPath());
            // Height over width checks the saved order by shape: 1.5, 0.625 and 1.0, each within
            // 0.1.
            float want = PAGES[i][1] / (float) PAGES[i][0], got = b.getHeight() / (float) b.getWidth();
            assertEquals("page " + i + " shape", want, got, 0.1f);
            int[] st = stats(b);
            // Black and white: fewer than 5 percent of samples are mid-tone.
            if (i == 0) assertTrue("black and white", st[0] < st[2] / 20);
            // Grayscale: no coloured sample, but some mid-tone.
            if (i == 1) assertTrue("grayscale", st[1] == 0 && st[0] > 0);
            // Page 2 must have more than half its samples coloured.
            if (i == 2) assertTrue("original keeps colour", st[1] > st[2] / 2);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds fields of the object's own class only, not its superclasses;
        // setAccessible opens private ones.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void recropToTheWholePictureRotateAndDelete() throws Exception {
        ActivityController<Activity_MoreProcess1> c = startBatch();
        final Activity_SingleProcessImage s = open(c, 0);

        // Re-crop: the crop view holds the detected corners; "full" moves them to the whole picture.
        shadowOf(s).clickMenuItem(R.id.action_more_singleprocess_clipping);
        final ViewGroup host = s.findViewById(R.id.singleprocessimage_detect_image_layout);
        waitFor(() -> host.getChildAt(0) instanceof CropImageView3);
        assertEquals(View.VISIBLE, s.findViewById(R.id.singleprocessimage_crop_relativelayout).getVisibility());
        click(s, R.id.singleprocessimage_detect_full);
        click(s, R.id.singleprocessimage_detect_save);
        waitFor(() -> s.findViewById(R.id.singleprocessimage_process_relativelayout).getVisibility() == View.VISIBLE
                && ((Map<?, ?>) field(s, "imageCache")).containsKey("9"));
        Bitmap whole = (Bitmap) field(s, "nowBitmap");
        int[] data = mapp.getRecycler_photoDao().getData();
        // The stored corners must span the whole bitmap: top-left within 1 pixel of 0,
        // bottom-right within 2 of its size.
        assertTrue(Arrays.toString(data), data[0] <= 1 && data[1] <= 1 && data[4] >= whole.getWidth() - 2 && data[5] >= whole.getHeight() - 2);

        click(s, R.id.singleprocessimage_process_rotate);
        final ImageViewTouch image = s.findViewById(R.id.singleprocessimage_process_image);
        // The page is 400 x 520 portrait, so after one rotation the drawable is wider than tall.
        waitFor(() -> image.getDrawable().getIntrinsicWidth() > image.getDrawable().getIntrinsicHeight());
        saveAndReturn(s, c);
        Recycler_PhotoDao first = page(c.get(), 0);
        assertEquals(90f, first.getDgree(), 0f);
        Bitmap b = BitmapFactory.decodeFile(first.getPath());
        // The saved file is landscape, 520/400 = 1.3 within 0.08.
        assertEquals(520f / 400f, b.getWidth() / (float) b.getHeight(), 0.08f);

        // Delete asks first, then the page's file and its cell go.
        Activity_SingleProcessImage s2 = open(c, 1);
        String path = page(c.get(), 1).getPath();
        shadowOf(s2).clickMenuItem(R.id.action_more_singleprocess_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        c.pause().resume();
        GridView grid = c.get().findViewById(R.id.moreprocess_grid);
        // After the pause and resume the grid holds two cells, and the picture that was third now
        // sits at position 1.
        assertEquals(2, grid.getCount());
        assertTrue(page(c.get(), 1).getOldPath().endsWith("pick2.jpg"));
    }

    private static void touch(View v, int action, View cell) {
        // Coordinates are the cell's centre in the grid's frame, with the current uptime as the
        // down time.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragReordersTheGridAndSaveFollowsIt() throws Exception {
        final ActivityController<Activity_MoreProcess1> c = startBatch();
        GridView grid = c.get().findViewById(R.id.moreprocess_grid);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag whose gesture is cancelled (a parent takes it) ends: the floating copy goes and
        // the cell shows again.
        ShadowWindowManagerImpl windows = Shadow.extract(c.get().getWindowManager());
        // Counts the views the window manager holds now; a drag adds its floating copy as one
        // more.
        int shown = windows.getViews().size();
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        grid.getChildAt(0).findViewById(R.id.moreprocess_photo).performLongClick();
        assertEquals(shown + 1, windows.getViews().size());
        touch(grid, MotionEvent.ACTION_CANCEL, grid.getChildAt(0));
        // 50 ms lets the cleanup posted by the cancel run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(shown, windows.getViews().size());
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
        // Long press on the first page, move over the third: the cells between slide, and when
        // the last slide ends the first page moves to the third place.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        grid.getChildAt(0).findViewById(R.id.moreprocess_photo).performLongClick();
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        // Frames run the slide animations.
        for (int i = 0; i < 30; i++) {
            // Invalidating forces draws, so the slide animations advance while the clock moves 20
            // ms each round, 600 ms in all.
            grid.invalidate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        String[] order = new String[3];
        for (int i = 0; i < 3; i++) {
            order[i] = new File(page(c.get(), i).getOldPath()).getName();
            // Each cell's position is renumbered to match its new index.
            assertEquals(i, page(c.get(), i).getPosition());
        }
        assertEquals("[pick1.jpg, pick2.jpg, pick0.jpg]", Arrays.toString(order));

        shadowOf(c.get()).clickMenuItem(R.id.action_moreprocess_save);
        waitFor(() -> c.get().isFinishing());
        Bitmap first = BitmapFactory.decodeFile(pages().get(0).getPath());
        // The first saved page is now pick1's wide sheet, height over width 200/320 = 0.625.
        assertEquals(200f / 320f, first.getHeight() / (float) first.getWidth(), 0.1f);
    }
}
