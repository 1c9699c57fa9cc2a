/*
 * Drives the page-adding screens end to end under Robolectric. A fake media store feeds the
 * gallery screens, the camera screens get their capture answered by writing a picture through the
 * uri they supply, and the crop screen saves into a document folder set up for each test. setUp
 * must run first: it clears FileProvider's root cache, empties and registers the Media provider,
 * mounts external storage, and points both the application's save path and the "folder_path"
 * preference at MyTinyScan/Doc 1. Helpers draw synthetic JPEG photos, poll the main looper until a
 * condition holds, run MyService to completion and measure how many mid-tone pixels a page keeps.
 */
package com.obrevio.tinyscanfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.obrevio.db.MyDbHelper;
import com.obrevio.entity.Recycler_PhotoDao;
import com.obrevio.service.MyService;
import com.obrevio.tools.FloatDrawable;
import com.obrevio.views.CropImageView3;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/** Pages come in from the gallery and the camera, are cropped and filtered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MatrixBitmapShadow.class)
public class AddPagesTest {

    /** The device's media store: the rows the test puts in. */
    public static class Media extends ContentProvider {
        /**
         * Rows shared by every query, each as {data path, bucket name, date added as a decimal
         * string}; the list is static, so setUp clears it before each test.
         */
        static final ArrayList<String[]> rows = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are {data, bucket, date added}, given in the date order asked for.
            ArrayList<String[]> sorted = new ArrayList<String[]>(rows);
            // Only a sort order that begins with the date-added column is honoured; any other
            // order, or none, returns rows in insertion order.
            if (order != null && order.startsWith(MediaStore.Images.Media.DATE_ADDED)) {
                // An order such as "date_added DESC" gives sign -1, which reverses the comparison
                // so the newest row comes first.
                int sign = order.endsWith(" DESC") ? -1 : 1;
                // Dates are parsed as longs, so "10" sorts after "9" and not before it as text
                // would.
                sorted.sort((x, y) -> sign * Long.compare(Long.parseLong(x[2]), Long.parseLong(y[2])));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : sorted) {
                // Each row is cut to the projection's length or padded with nulls, so values meet
                // columns by position: the first column asked for gets the path, the second the
                // bucket, the third the date, and any further column reads null.
                cursor.addRow(Arrays.copyOf(row, projection.length));
            }
            return cursor;
        }

        /**
         * The other provider operations do nothing and report no rows affected.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    MyApplication mapp;
    File doc;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the storage roots it first read; each test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Media.rows.clear();
        // Registers the fake provider under the "media" authority, the one MediaStore's content
        // uris use, so the app's media queries land in query above.
        Robolectric.setupContentProvider(Media.class, "media");
        // The service test later switches this state to unmounted and expects a toast, so the
        // screens do read it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mapp = (MyApplication) RuntimeEnvironment.getApplication();
        doc = new File(Environment.getExternalStorageDirectory(), "MyTinyScan/Doc 1");
        doc.mkdirs();
        // The application's save path and the "folder_path" preference name the same folder, so
        // pages saved by either route end up in doc.
        mapp.setSavePath(doc.getPath());
        mapp.getSharedPreferences("TinyScanPro", 0).edit().putString("folder_path", doc.getPath()).commit();
    }

    /** A dark photo with a light page at (l,t)-(r,b), written as JPEG. */
    static File photo(File file, int w, int h, int l, int t, int r, int b) throws Exception {
        // Default paper colour for tests that only need a light page; with l == r and t == b there
        // is no page at all and the photo is uniformly dark.
        return photo(file, w, h, l, t, r, b, 0xffe8e8e8);
    }

    static File photo(File file, int w, int h, int l, int t, int r, int b, int paper) throws Exception {
        file.getParentFile().mkdirs();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The page covers x in [l, r) and y in [t, b); for example l = 60 and r = 340 give
                // a page 280 pixels wide.
                boolean page = x >= l && x < r && y >= t && y < b;
                // Text lines are 6-pixel bands repeating every 40 rows, inset 20 pixels from each
                // side of the page.
                boolean text = page && y % 40 < 6 && x > l + 20 && x < r - 20;
                px[y * w + x] = text ? 0xff303030 : page ? paper : 0xff202830;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 95 moves colours slightly off the drawn values, which is why the checks
        // use tolerances.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    static void until(Callable<Boolean> done) throws Exception {
        // Polls up to 1000 times, idling the main looper and sleeping 20 ms each round, about 20
        // seconds in all, so background work can post its results back.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The final check makes a timeout fail the test instead of letting it go on.
        assertTrue(done.call());
    }

    /** Runs the filter service on the page it was started for, until its PicturePath row is gone. */
    void filter(Intent start) throws Exception {
        // startCommand with flags 0 and start id 1 delivers the intent as the service's first
        // start.
        Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        // Done only when the service has cleared its running flag and no PicturePath row with this
        // startpath is left, so a pending job still counts as unfinished.
        until(() -> !MyService.isRunning && DatabaseUtils.queryNumEntries(MyDbHelper.getHelper(mapp).getReadableDatabase(),
                "PicturePath", "startpath = ?", new String[]{start.getStringExtra("startpath")}) == 0);
    }

    static String[] pages(File folder) {
        // Saved pages are named by 18 digits and "jpg"; the ".original_" copies start with a dot
        // and are left out.
        return folder.list((dir, name) -> name.matches("[0-9]{18}.jpg"));
    }

    static ArrayList<Object> items(ListView list) {
        ArrayList<Object> items = new ArrayList<Object>();
        // Reads through the adapter and not the child views, so items not yet laid out are still
        // counted.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    static void touch(View view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Percent of the page's pixels whose blue is neither dark nor light. */
    static int midTones(File page) {
        Bitmap bitmap = BitmapFactory.decodeFile(page.getPath());
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int mid = 0;
        for (int p : px) {
            // Only the blue channel is looked at; values 61 to 194 count as mid-tone.
            int v = p & 0xff;
            if (v > 60 && v < 195) mid++;
        }
        // Integer percent rounded down: for example 1 mid-tone pixel in 240000 gives 0.
        return mid * 100 / px.length;
    }

    @Test
    public void galleryListsAlbumsAndHandsOnPicks() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File a = photo(new File(camera, "a.jpg"), 60, 80, 0, 0, 0, 0);
        File b = photo(new File(Environment.getExternalStorageDirectory(), "Download/b.jpg"), 60, 80, 0, 0, 0, 0);
        File c = photo(new File(camera, "c.jpg"), 60, 80, 0, 0, 0, 0);
        // The smaller album comes first and newest: the albums are sorted by their size.
        Media.rows.add(new String[]{b.getPath(), "Download", "3"});
        // Camera's two rows have dates 1 and 2, so c, with date 2, is the newest and is expected
        // first in that album.
        Media.rows.add(new String[]{a.getPath(), "Camera", "1"});
        Media.rows.add(new String[]{c.getPath(), "Camera", "2"});

        LocalAlbum album = Robolectric.buildActivity(LocalAlbum.class).setup().get();
        // The album list fills in asynchronously; the adapter appears only once the media query is
        // done.
        until(() -> album.listView.getAdapter() != null);
        assertEquals(3, album.listView.getAdapter().getCount());
        // Entry 0 is the combined "All images" album holding all three pictures, ahead of the
        // albums for each bucket.
        assertEquals("All images", mapp.getmAlbumFolders().get(0).getName());
        assertEquals(3, mapp.getmAlbumFolders().get(0).getAlbumFiles().size());
        assertEquals("Camera", mapp.getmAlbumFolders().get(1).getName());
        assertEquals(c.getPath(), mapp.getmAlbumFolders().get(1).getAlbumFiles().get(0).getPath());

        // Item 1 is the Camera album, so the detail screen shows its two pictures.
        shadowOf(album.listView).performItemClick(1);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(LocalAlbumDetail.class.getName(), open.getComponent().getClassName());
        LocalAlbumDetail detail = Robolectric.buildActivity(LocalAlbumDetail.class, open).setup().get();
        assertEquals(2, detail.gridView.getAdapter().getCount());
        // One checked picture goes to the crop screen.
        detail.gridView.getAdapter().getView(1, null, detail.gridView).findViewById(R.id.imageView).performClick();
        // Cell 1 is a, the older picture, since c comes first; with one picture checked, finishing
        // opens Activity_Detect with a's path as the photo path.
        detail.findViewById(R.id.album_finish).performClick();
        assertEquals(Activity_Detect.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(a.getPath(), mapp.getPhotopath());
        // Two go to the batch screen.
        detail.gridView.getAdapter().getView(0, null, detail.gridView).findViewById(R.id.imageView).performClick();
        // Checking cell 0 as well leaves two checked, because the earlier check stays; finishing
        // now opens the batch screen with both paths.
        detail.findViewById(R.id.album_finish).performClick();
        assertEquals(Activity_MoreProcess1.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, mapp.getPicturepath().size());

        // The PDF tab lists folders and PDF files; a folder opens its level.
        new File(b.getParentFile(), "scan.pdf").createNewFile();
        // Switches the album screen to its PDF tab after scan.pdf was created in b's Download
        // folder.
        album.findViewById(R.id.localpdf).performClick();
        // Looks the folder up by its label, so the test does not depend on where Download sits in
        // the list.
        shadowOf(album.pdflist).performItemClick(items(album.pdflist).indexOf("Download"));
        // Inside a folder the first entry leads back up, followed by the folder's PDF files.
        assertEquals(Arrays.asList("Back to ../", "scan.pdf"), items(album.pdflist));
    }

    @Test
    public void cameraTakesThePictureIntoTheDocumentOrNothing() throws Exception {
        Activity_CameraPreview screen = Robolectric.buildActivity(Activity_CameraPreview.class).setup().get();
        // Opening the screen starts the camera at once with a result request.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes its picture through the given uri, into the document's folder.
        File taken = photo(new File(mapp.getCacheDir(), "taken.jpg"), 60, 80, 10, 10, 50, 70);
        // The uri resolves to a file in doc, so after the write the folder holds exactly that one
        // picture.
        OutputStream out = mapp.getContentResolver().openOutputStream(output);
        out.write(Files.readAllBytes(taken.toPath()));
        out.close();
        assertEquals(1, doc.list().length);
        // A successful result hands the written picture to the crop screen and closes the camera
        // screen.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity_Detect.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(doc, new File(mapp.getPhotopath()).getParentFile());
        assertTrue(screen.isFinishing());

        // The capture request was also queued as a plain start, behind the newer Detect start, so
        // it is read second.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());

        Activity_PadCamera cancelled = Robolectric.buildActivity(Activity_PadCamera.class).setup().get();
        capture = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(cancelled).getNextStartedActivity().getAction());
        // Apart from the capture request nothing was started, so a cancelled capture opens no crop
        // screen.
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
        assertEquals(0, doc.list().length);
    }

    /** Opens the crop screen on a photo and waits for the crop view. */
    CropImageView3 crop(File photo) throws Exception {
        // Activity_Detect reads its photo from the application's photo path, not from an intent.
        mapp.setPhotopath(photo.getPath());
        Activity_Detect detect = Robolectric.buildActivity(Activity_Detect.class).setup().get();
        LinearLayout layout = detect.findViewById(R.id.detect_image_layout);
        // Detection runs in the background, and the crop view is added to the layout only when it
        // has finished.
        until(() -> layout.getChildCount() > 0 && layout.getChildAt(0) instanceof CropImageView3);
        return (CropImageView3) layout.getChildAt(0);
    }

    @Test
    public void cropFindsThePageAndSavesItStraightIntoTheDocument() throws Exception {
        File photo = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/p.jpg"), 400, 600, 60, 80, 340, 520);
        CropImageView3 view = crop(photo);
        Activity_Detect detect = (Activity_Detect) view.getContext();
        // The view shows the photo at scale; its corners sit on the page.
        float s = view.getWidth() / 400f;
        // Corners run top-left, top-right, bottom-right, bottom-left as x,y pairs, matching the
        // page drawn at (60,80)-(340,520).
        int[] expected = {60, 80, 340, 80, 340, 520, 60, 520};
        int[] found = view.getPoint();
        for (int i = 0; i < 8; i++) {
            // The allowed error is 8 photo pixels scaled plus 2, for example 18 view pixels when s
            // = 2.
            assertEquals(expected[i] * s, found[i], 8 * s + 2);
        }
        // A dragged corner moves; "full" puts the corners on the whole photo, and back.
        touch(view, MotionEvent.ACTION_DOWN, found[0], found[1]);
        // The down lands on the top-left corner, so the move by (-10,-10) and the up change only
        // that corner's two values.
        touch(view, MotionEvent.ACTION_MOVE, found[0] - 10, found[1] - 10);
        touch(view, MotionEvent.ACTION_UP, found[0] - 10, found[1] - 10);
        int[] moved = found.clone();
        moved[0] -= 10;
        moved[1] -= 10;
        assertArrayEquals(moved, view.getPoint());
        detect.findViewById(R.id.detect_full).performClick();
        int w = view.getWidth(), h = view.getHeight();
        // Corners for the full photo lie on the view's own bounds.
        assertArrayEquals(new int[]{0, 0, w, 0, w, h, 0, h}, view.getPoint());
        // A second press restores exactly the detected corners and does not detect again.
        detect.findViewById(R.id.detect_full).performClick();
        assertArrayEquals(found, view.getPoint());
        // The crop frame leaves the canvas it draws on as it found it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        // Drawing with the page's corners must match every save with a restore, leaving the canvas
        // at its starting save count of 1.
        new FloatDrawable(detect, new Point(60, 80), new Point(340, 80), new Point(340, 520), new Point(60, 520),
                BitmapFactory.decodeFile(photo.getPath())).draw(canvas);
        assertEquals(1, canvas.getSaveCount());
        detect.findViewById(R.id.detect_save).performClick();

        String[] pages = pages(doc);
        assertEquals(1, pages.length);
        // Position 14 of the 18-digit name is '1' for a page saved from this screen.
        assertEquals('1', pages[0].charAt(14));
        // The last three digits number the page within the document, starting at 001.
        assertTrue(pages[0].endsWith("001.jpg"));
        Bitmap page = BitmapFactory.decodeFile(new File(doc, pages[0]).getPath());
        // 280 x 440 is the page rectangle in photo pixels, 340-60 by 520-80, with 12 pixels
        // allowed for edge detection and JPEG blur.
        assertEquals(280, page.getWidth(), 12);
        assertEquals(440, page.getHeight(), 12);
        // The untouched photo is kept beside the page as ".original_" plus the page name, with the
        // same byte length as the source.
        assertTrue(new File(doc, ".original_" + pages[0]).length() == photo.length());
        Cursor row = MyDbHelper.getHelper(detect).getReadableDatabase().query("PicturePath", new String[]{"endpath"},
                "startpath = ?", new String[]{new File(doc, pages[0]).getPath()}, null, null, null);
        // A PicturePath row keyed by the page's path is waiting for the filter service.
        assertTrue(row.moveToFirst());
        row.close();
        Intent service = shadowOf(detect).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        // Type 1 is what the service gets when no "process" preference has been set; the service
        // test sets it to 2.
        assertEquals(1, service.getIntExtra("type", 0));
        assertEquals(Activity_selectListPhotos.class.getName(), shadowOf(detect).getNextStartedActivity().getComponent().getClassName());
        // The page counts toward the daily scan limit.
        assertEquals(1, detect.getSharedPreferences("TinyScanPro", 0).getInt("today_page_counts", 0));
    }

    @Test
    public void aPhotoWithNoPageKeepsTheWholeImage() throws Exception {
        File photo = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/plain.jpg"), 300, 200, 0, 0, 0, 0);
        CropImageView3 view = crop(photo);
        // With no light page to find, the corners stay on the whole view.
        assertArrayEquals(new int[]{0, 0, view.getWidth(), 0, view.getWidth(), view.getHeight(), 0, view.getHeight()}, view.getPoint());
        ((Activity) view.getContext()).findViewById(R.id.detect_save).performClick();
        Bitmap page = BitmapFactory.decodeFile(new File(doc, pages(doc)[0]).getPath());
        // The saved page keeps the full 300 x 200 photo within 2 pixels.
        assertEquals(300, page.getWidth(), 2);
        assertEquals(200, page.getHeight(), 2);
    }

    @Test
    public void serviceFiltersThePageInTheKeptMode() throws Exception {
        // The "process" preference is passed on by the save as the service's type.
        mapp.getSharedPreferences("TinyScanPro", 0).edit().putInt("process", 2).commit();
        File photo = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/q.jpg"), 400, 600, 60, 80, 340, 520, 0xffb0a070);
        Activity_Detect detect = (Activity_Detect) crop(photo).getContext();
        detect.findViewById(R.id.detect_save).performClick();
        Intent start = shadowOf(detect).getNextStartedService();
        assertEquals(2, start.getIntExtra("type", 0));
        File page = new File(start.getStringExtra("startpath"));
        // The mid-tone paper turns black and white.
        assertTrue(midTones(page) > 50);
        // Opening the page list caches a thumbnail under "select" plus the page path; the wait
        // makes sure it exists before filtering.
        Robolectric.buildActivity(Activity_selectListPhotos.class, shadowOf(detect).getNextStartedActivity()).setup();
        until(() -> mapp.getBitmapFromMemCache("select" + page.getPath()) != null);
        filter(start);
        // After filtering, under 2 percent of pixels are mid-tone: nearly all are near black or
        // near white.
        assertTrue(midTones(page) < 2);
        // The page screen's thumbnail of the unfiltered page is dropped.
        assertNull(mapp.getBitmapFromMemCache("select" + page.getPath()));
        // With the storage not ready, the service says so and goes on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Reruns the same intent; its PicturePath row is already gone, so filter returns once the
        // service stops.
        filter(start);
        // Idling delivers the toast the service queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mapp.getString(R.string.sdcardnotready), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The run: a new document from the home hands two gallery pictures to the batch screen, which
     * saves them, then takes one camera picture answered here; the document holds the cropped,
     * filtered page after the batch's.
     */
    @Test
    public void newDocumentGetsTwoGalleryPagesAndOneCameraPage() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            // Both pictures sit in the DCIM bucket with the same date, and each has a page at
            // (60,80)-(340,520).
            Media.rows.add(new String[]{photo(new File(dcim, name), 400, 600, 60, 80, 340, 520).getPath(), "DCIM", "1"});
        }
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        home.findViewById(R.id.main_gallery).performClick();
        LocalAlbum album = Robolectric.buildActivity(LocalAlbum.class, shadowOf(home).getNextStartedActivity()).setup().get();
        until(() -> album.listView.getAdapter() != null);
        // Item 0 is the combined album, which holds both pictures.
        shadowOf(album.listView).performItemClick(0);
        LocalAlbumDetail detail = Robolectric.buildActivity(LocalAlbumDetail.class, shadowOf(album).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 2; i++) {
            detail.gridView.getAdapter().getView(i, null, detail.gridView).findViewById(R.id.imageView).performClick();
        }
        detail.findViewById(R.id.album_finish).performClick();
        // The batch screen crops the two pictures into its grid and saves them.
        ActivityController<Activity_MoreProcess1> batch = Robolectric.buildActivity(Activity_MoreProcess1.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        GridView grid = batch.get().findViewById(R.id.moreprocess_grid);
        // Done when both cells exist and the second one has finished its crop.
        until(() -> grid.getCount() == 2 && ((Recycler_PhotoDao) grid.getAdapter().getItem(1)).isProgress_finish());
        shadowOf(batch.get()).clickMenuItem(R.id.action_moreprocess_save);
        // Saving runs in the background, and the screen finishes once its pages are written.
        until(() -> batch.get().isFinishing());
        // The save path is read after the batch save, so it names the folder the batch wrote into.
        File folder = new File(mapp.getSavePath());

        Activity_selectListPhotos document = Robolectric.buildActivity(Activity_selectListPhotos.class,
                shadowOf(batch.get()).getNextStartedActivity()).setup().get();
        document.findViewById(R.id.select_listphoto_button_camera_relativelayout).performClick();
        Activity_CameraPreview camera = Robolectric.buildActivity(Activity_CameraPreview.class, shadowOf(document).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        OutputStream out = mapp.getContentResolver().openOutputStream((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a copy of one.jpg as the captured picture.
        out.write(Files.readAllBytes(new File(dcim, "one.jpg").toPath()));
        out.close();
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Activity_Detect detect = Robolectric.buildActivity(Activity_Detect.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        LinearLayout layout = detect.findViewById(R.id.detect_image_layout);
        until(() -> layout.getChildAt(0) instanceof CropImageView3);
        detect.findViewById(R.id.detect_save).performClick();
        Intent start;
        // The crop screen can start services without a startpath; the loop skips to the first one
        // that carries it.
        do {
            start = shadowOf(detect).getNextStartedService();
        } while (!start.hasExtra("startpath"));
        filter(start);

        String[] pages = pages(folder);
        // Names sort by their digits, so the order is the order in which pages were saved.
        Arrays.sort(pages);
        assertEquals(3, pages.length);
        for (int i = 0; i < 3; i++) {
            // Pages are numbered 001 to 003: the two batch pages first, then the camera page.
            assertTrue(pages[i].endsWith(String.format("%03d.jpg", i + 1)));
            Bitmap bitmap = BitmapFactory.decodeFile(new File(folder, pages[i]).getPath());
            // Every page, from the batch or the camera, was cropped to the 280-pixel-wide page.
            assertEquals(280, bitmap.getWidth(), 12);
            // Colour document: the paper is white.
            assertTrue(Integer.toHexString(bitmap.getPixel(140, 20)), (bitmap.getPixel(140, 20) & 0xff) > 240);
            assertTrue(new File(folder, ".original_" + pages[i]).exists());
        }
    }
}
