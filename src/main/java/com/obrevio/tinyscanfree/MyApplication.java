/*
 * Holds what every screen shares: display facts measured at startup, the work in progress that one
 * screen hands to the next, and a memory cache of thumbnails. getApplication returns the single
 * application object, so any screen can read or change this state through the getters and setters.
 * onCreate fills in the display fields, builds the cache and starts the image loader. Purchase
 * answers come from ScannerControllerAds with the key "a", and several getters return fixed values
 * instead of stored ones.
 */
package com.obrevio.tinyscanfree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.dorritro.scanpdf.main.ScannerControllerAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obrevio.data.AlbumFile;
import com.obrevio.data.AlbumFolder;
import com.obrevio.entity.Photo_info;
import com.obrevio.entity.Photo_item;
import com.obrevio.entity.Recycler_PhotoDao;
import com.obrevio.tinyscanfree.util.IabHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: device and display facts, the state screens hand to each other, and the
 * thumbnail memory cache.
 */
public class MyApplication extends Application {
    /**
     * Status bar height in pixels.
     */
    public static int stateBarHeight;
    /**
     * Pixel budget of a processed page, and the factor that scales the large memory class (MB)
     * into a budget: memoryClass * maxperm / 8 pixels, capped at max.
     */
    public int max = 12000000;
    public int maxperm = 200000;

    /**
     * Stays false until setPad is called; nothing here measures the device.
     */
    private boolean isPad;
    /**
     * Width and height are measured in pixels in onCreate, and the setters can replace them later.
     */
    private int displaywidth;
    private int displayheight;
    private int densityDpi;
    private boolean homePress;
    /**
     * One Matrix is shared by every caller, and getMatrix returns that same object, so a change
     * made by one screen is seen by all of them.
     */
    private final Matrix matrix = new Matrix();

    private ArrayList<AlbumFolder> mAlbumFolders;
    /**
     * The field is final, so the same list lives for the whole process; it is only added to or
     * emptied, never replaced.
     */
    private final List<AlbumFile> checkditems = new ArrayList<>();
    private Uri photoUri;
    private String photopath;
    private boolean photofrom;
    private boolean is_editphoto_clipping;
    private boolean moreGallary;
    private ArrayList<String> picturepath;
    private String savePath;
    private boolean is_editActivity_or_selectAcitiivty;

    private boolean isContainCountry;
    private IabHelper iabHelper;

    private boolean update;
    private boolean add;
    private boolean islistchanged;
    /**
     * These lists start empty, but their setters store whatever they are given, including null.
     */
    private ArrayList<Photo_item> idlist = new ArrayList<>();
    private int page_index;
    private ArrayList<Photo_info> folders_scan = new ArrayList<>();
    private ArrayList<Photo_item> reoderlist = new ArrayList<>();
    private int currentExportOption;
    private int sizeid;
    private int faqid;
    private Recycler_PhotoDao recycler_photoDao;
    private int receycledao_index;
    private boolean isDelete_Recycler_photoDao;
    private String signature_photo_path = "";

    /**
     * Null until onCreate builds it, so the cache methods below need onCreate to have run first.
     */
    private LruCache<String, BitmapDrawable> mMemoryCache;

    private boolean is_uploadBackUpFile;
    private Activity serviceActivity;
    /**
     * Final and handed out as the same map, so callers add and remove entries directly.
     */
    private final Map<String, String> requestIds = new HashMap<>();
    private String currentUser;

    /**
     * Every context returns the same application object, so all screens share one state. The cast
     * only works while this class is the app's Application.
     */
    public static MyApplication getApplication(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Measured once, in the orientation the device is in at startup; nothing here updates
        // these values after a rotation.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displaywidth = metrics.widthPixels;
        displayheight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        // getIdentifier returns 0 when the resource is missing, and stateBarHeight then stays 0.
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBar > 0) {
            stateBarHeight = getResources().getDimensionPixelSize(statusBar);
        }
        // An eighth of the heap, counted in kilobytes, holds the thumbnails.
        mMemoryCache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes must be in kilobytes to match the cache limit. A drawable with no bitmap
                // counts as 1 so it still uses space. For example, a 1000x1000 ARGB_8888 bitmap is
                // 4,000,000 bytes, which counts as 3906. A 256 MB heap gives a limit of 32768.
                return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount() / 1024;
            }
        };
        // The image loader is set up here, once per process, before any screen asks it for images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public boolean isPad() {
        return isPad;
    }

    public void setPad(boolean isPad) {
        this.isPad = isPad;
    }

    public int getDisplaywidth() {
        return displaywidth;
    }

    public void setDisplaywidth(int displaywidth) {
        this.displaywidth = displaywidth;
    }

    public void setDispalyheight(int displayheight) {
        this.displayheight = displayheight;
    }

    /**
     * Integer division: a width of 1080 gives 270, and 1081 also gives 270.
     */
    public int getQuarterWidth() {
        return displaywidth / 4;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public boolean isAmazon() {
        // Compares the device's manufacturer without regard to case.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Pages come through the system camera, so no front camera or sensor orientation is known.
     */
    public boolean isFront() {
        return false;
    }

    public int getOritation() {
        // Always 0, matching isFront's fixed answer.
        return 0;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isHomePress() {
        return homePress;
    }

    public void setHomePress(boolean homePress) {
        this.homePress = homePress;
    }

    /**
     * Keeps the list itself: the album screen sorts it in place and the detail screen finds a
     * folder by its position in it.
     */
    public ArrayList<AlbumFolder> getmAlbumFolders() {
        return mAlbumFolders;
    }

    public void setmAlbumFolders(ArrayList<AlbumFolder> mAlbumFolders) {
        this.mAlbumFolders = mAlbumFolders;
    }

    /**
     * The pictures checked in the gallery, kept across its folders.
     */
    public List<AlbumFile> getCheckditems() {
        return checkditems;
    }

    /**
     * Adds one checked picture.
     */
    public void setCheckditems(AlbumFile albumFile) {
        // Appends without checking for duplicates, so checking the same picture twice stores it
        // twice.
        checkditems.add(albumFile);
    }

    public void clearCheckeditems() {
        checkditems.clear();
    }

    /**
     * The gallery lets several pictures be checked at once.
     */
    public boolean getIsShowBatch() {
        return true;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public void setPhotofrom(boolean photofrom) {
        this.photofrom = photofrom;
    }

    public void setIs_editphoto_clipping(boolean is_editphoto_clipping) {
        this.is_editphoto_clipping = is_editphoto_clipping;
    }

    public void setMoreGallary(boolean moreGallary) {
        this.moreGallary = moreGallary;
    }

    public ArrayList<String> getPicturepath() {
        return picturepath;
    }

    public void setPicturepath(ArrayList<String> picturepath) {
        this.picturepath = picturepath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setIs_editActivity_or_selectAcitiivty(boolean is_editActivity_or_selectAcitiivty) {
        this.is_editActivity_or_selectAcitiivty = is_editActivity_or_selectAcitiivty;
    }

    /**
     * The user's tier: 3 has bought the app (the purchase the purchase dialogs record), 1 is
     * offered the paid version, 0 is a free user.
     */
    public int getAdvOrChargeOrNormal() {
        // Only 3 or 0 come out here; both come from the same purchase check as getIsBuyGoogleAds.
        return ScannerControllerAds.isBuy(this, "a") ? 3 : 0;
    }

    public boolean getIsFileLimitCount() {
        // No limit on the number of files applies.
        return false;
    }

    /**
     * The remove-ads purchase, as the purchase dialog records it.
     */
    public boolean getIsBuyGoogleAds() {
        return ScannerControllerAds.isBuy(this, "a");
    }

    public boolean getIsContainCountry() {
        return isContainCountry;
    }

    public void setIsContainCountry(boolean isContainCountry) {
        this.isContainCountry = isContainCountry;
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public void setIabHelper(IabHelper iabHelper) {
        this.iabHelper = iabHelper;
    }

    /**
     * True while a document's pages changed since its PDF was written.
     */
    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isIslistchanged() {
        return islistchanged;
    }

    public void setIslistchanged(boolean islistchanged) {
        this.islistchanged = islistchanged;
    }

    public ArrayList<Photo_item> getIdlist() {
        // Returns the stored list itself, so changes made by the caller change the shared state.
        return idlist;
    }

    public void setIdlist(ArrayList<Photo_item> idlist) {
        // Replaces the shared list; a screen that still holds the old list no longer sees the
        // current one.
        this.idlist = idlist;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public ArrayList<Photo_info> getFolders_scan() {
        return folders_scan;
    }

    public void setFolders_scan(ArrayList<Photo_info> folders_scan) {
        this.folders_scan = folders_scan;
    }

    public ArrayList<Photo_item> getReoderlist() {
        return reoderlist;
    }

    public void setReoderlist(ArrayList<Photo_item> reoderlist) {
        this.reoderlist = reoderlist;
    }

    public int getCurrentExportOption() {
        return currentExportOption;
    }

    public void setCurrentExportOption(int currentExportOption) {
        this.currentExportOption = currentExportOption;
    }

    public int getSizeid() {
        return sizeid;
    }

    public void setSizeid(int sizeid) {
        this.sizeid = sizeid;
    }

    public int getFaqid() {
        return faqid;
    }

    public void setFaqid(int faqid) {
        this.faqid = faqid;
    }

    public Recycler_PhotoDao getRecycler_photoDao() {
        return recycler_photoDao;
    }

    public void setRecycler_photoDao(Recycler_PhotoDao recycler_photoDao) {
        this.recycler_photoDao = recycler_photoDao;
    }

    public int getreceycledao_index() {
        return receycledao_index;
    }

    public void setreceycledao_index(int receycledao_index) {
        this.receycledao_index = receycledao_index;
    }

    public boolean getIsDelete_Recycler_photoDao() {
        return isDelete_Recycler_photoDao;
    }

    public void setIsDelete_Recycler_photoDao(boolean isDelete_Recycler_photoDao) {
        this.isDelete_Recycler_photoDao = isDelete_Recycler_photoDao;
    }

    public String getSignature_photo_path() {
        return signature_photo_path;
    }

    public void setSignature_photo_path(String signature_photo_path) {
        this.signature_photo_path = signature_photo_path;
    }

    public LruCache<String, BitmapDrawable> getmMemoryCache() {
        return mMemoryCache;
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        // Returns null when the key is missing or its entry has been evicted; a hit makes the
        // entry the most recently used.
        return mMemoryCache.get(key);
    }

    public void addBitmapToMemoryCache(String key, BitmapDrawable bitmap) {
        // Null keys and values are skipped because LruCache.put rejects them. An existing key is
        // never overwritten, so the first drawable stored under a name stays until it is evicted
        // or the cache is cleared.
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public void clearMemCache() {
        // Removes every entry, whatever its size.
        mMemoryCache.evictAll();
    }

    /**
     * Drops every cached thumbnail before page files are renamed, so no old image shows under a
     * reused name.
     */
    public void clearReuseData() {
        // Needed because addBitmapToMemoryCache never replaces an entry, so a renamed page file
        // would otherwise show its old thumbnail.
        clearMemCache();
    }

    /**
     * Forgets the photo handed to the crop screen.
     */
    public void clearphotodata() {
        // Clears only the uri and path; photofrom, the clipping flag and the other flags keep
        // their values.
        photoUri = null;
        photopath = null;
    }

    /**
     * Backups run unpaused.
     */
    public boolean getIs_backup_pause() {
        return false;
    }

    public boolean getIs_uploadBackUpFile() {
        return is_uploadBackUpFile;
    }

    public void setIs_uploadBackUpFile(boolean is_uploadBackUpFile) {
        this.is_uploadBackUpFile = is_uploadBackUpFile;
    }

    public Activity getServiceActivity() {
        return serviceActivity;
    }

    public void setServiceActivity(Activity serviceActivity) {
        // Holds the activity until it is replaced; passing null releases it.
        this.serviceActivity = serviceActivity;
    }

    public Map<String, String> getRequestIds() {
        return requestIds;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }
}
