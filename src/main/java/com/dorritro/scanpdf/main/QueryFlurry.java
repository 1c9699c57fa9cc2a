/*
 * Fetches Flurry remote config and turns it into app state. funcQueryFlurry registers one
 * listener, replacing any earlier one, and starts a fetch. A successful fetch activates the
 * config, and the first activation after each call runs initData. initData decodes two config
 * strings through SecurityUtils into update info and a more-apps list held in static lists. It
 * then reads native, banner and native-banner ad ids from AdCenter and stores each by network type
 * in SharedPreferences named after the package. The getters read those values back, and two back
 * counters are kept in the same file.
 */
package com.dorritro.scanpdf.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.scanner.pdf.AdCenter;
import com.dorritro.scanpdf.morea.MoreAppObject;
import com.dorritro.scanpdf.query.SecurityUtils;
import com.dorritro.scanpdf.updatea.UpdatedModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFlurry {
    public static String TAG = QueryFlurry.class.getName();

    /**
     * Each setter/getter pair shares one key string; changing a key here orphans any value already
     * stored under the old one.
     */
    private static final String ID_NATIVE_ADMOB = "ID_NATIVE_ADS";
    private static final String ID_BANNER_ADMOB = "ID_BANNER_ADMOB";
    private static final String ID_NATIVE_FB = "ID_NATIV E_FB";
    private static final String ID_NATIVE_BANNER_FB = "ID_NATIVE_BANNER_FB";
    private static final String ID_NATIVE_BANNER_ADMOB = "ID_NATIVE_BANNER_ADMOB";
    private static final String ID_BANNER_FB = "ID_BANNER_FB";
    private static final String NUMBER_BACK_APP = "NUMBER_BACK_APP";
    private static final String NUMBER_BACK_FILE = "NUMBER_BACK_FILE";
    private static final String CHECK_FB = "CHECK_FB";
    /**
     * Filled by each parse; a new parse clears them first.
     */
    public static ArrayList<MoreAppObject> listMoreAppObject = new ArrayList<>();
    /**
     * Cleared and then given at most one entry per parse, so it holds zero or one update records.
     */
    public static ArrayList<UpdatedModel> mListUpdateVersion = new ArrayList<>();
    /**
     * Makes initData run at most once per funcQueryFlurry call, even if onActivateComplete fires
     * more than once.
     */
    private static boolean isCheckQuery = false;
    /**
     * Set true on the first fetch error after a call and reset by each new call.
     */
    private static boolean isCheckChangeScreen = false;
    /** The listener of the last call, unregistered when a new call registers its own. */
    private static FlurryConfigListener configListener;

    /**
     * The activity is captured by the listener and later used by initData for AdCenter and
     * SharedPreferences.
     */
    static void funcQueryFlurry(final Activity activity) {
        try {
            // Both flags are reset so that this call's first activation parses again, even if an
            // earlier call already did.
            isCheckQuery = false;
            isCheckChangeScreen = false;

            final FlurryConfig mFlurryConfig = FlurryConfig.getInstance();
            // Removing the old listener keeps a previous call's listener from also running
            // initData with its own activity.
            if (configListener != null) {
                mFlurryConfig.unregisterListener(configListener);
            }
            // The assignment inside the call stores the listener so the next call can unregister
            // it.
            mFlurryConfig.registerListener(configListener = new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // Activating leads to onActivateComplete, where the parse happens;
                    // onFetchNoChange activates nothing.
                    mFlurryConfig.activateConfig();
                    Log.e("TAGGGGG", "onFetchSuccess");
                }

                @Override
                public void onFetchNoChange() {

                }

                @Override
                public void onFetchError(boolean isRetrying) {
                    Log.e("TAGGGGG", "onFetchError");
                    if (!isCheckChangeScreen) {
                        isCheckChangeScreen = true;
                    }
                }

                @Override
                public void onActivateComplete(boolean isCache) {
                    Log.e("TAGGGGG", "onActivateComplete");
                    // Only the first activation per call parses; later ones are ignored until
                    // funcQueryFlurry runs again.
                    if (!isCheckQuery) {
                        initData(mFlurryConfig, activity);
                        isCheckQuery = true;
                    }
                }
            });
            // Results arrive later through the listener callbacks, not as a return value.
            mFlurryConfig.fetchConfig();

        } catch (Exception ex) {
            // If the throw came from fetchConfig, the listener stays registered and is removed by
            // the next call.
            Log.e("TAGGGGG", "Exception__total: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Parses, in order: update info, more apps, native, banner, native banner. One try block
     * covers the update and more apps, another the ad ids, so a malformed update or more-apps
     * entry still lets the ad ids be stored. Ids already written stay.
     */
    private static void initData(FlurryConfig mFlurryConfig, Activity activity) {
        // Both lists are emptied first, so a failed parse leaves partial data. If entry 3 of 5 in
        // "apps" throws, the list keeps entries 1 and 2.
        mListUpdateVersion.clear();
        listMoreAppObject.clear();

        try {
            String strQueryUpdateFlurry = mFlurryConfig.getString("update", "");
            String strDecodeUpdateFlurry = SecurityUtils.decode(strQueryUpdateFlurry);
            JSONObject jsonObject = new JSONObject(strDecodeUpdateFlurry);
            UpdatedModel updateAppObject = new UpdatedModel();
            // getString, getInt and getBoolean throw on a missing key. A malformed update entry
            // therefore stores no more-apps entries this round.
            updateAppObject.setTitle(jsonObject.getString("title"));
            updateAppObject.setDes(jsonObject.getString("des"));
            updateAppObject.setStatus(jsonObject.getInt("status"));
            updateAppObject.setUrl(jsonObject.getString("url"));
            updateAppObject.setForce(jsonObject.getBoolean("force"));
            updateAppObject.setVersionCode(jsonObject.getInt("version_code"));

            mListUpdateVersion.add(updateAppObject);

            String strQueryFlurry = mFlurryConfig.getString("ma", "-1");
            String strDecodeFlurry = SecurityUtils.decode(strQueryFlurry);

            JSONObject mFlurry = null;
            JSONArray jsArray;

            // The decoded text must be a JSON object holding an "apps" array, or the rest of the
            // more-apps parse is skipped.
            mFlurry = new JSONObject(strDecodeFlurry);
            jsArray = mFlurry.getJSONArray("apps");

            int size = jsArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject mObject = jsArray.getJSONObject(i);
                // All eight keys are required. getString also coerces JSON numbers, so priority 3
                // or "3" parses to 3, while a non-numeric priority throws NumberFormatException
                // and stops the loop.
                MoreAppObject moreAppObject = new MoreAppObject(mObject.getString("pkm"),
                        mObject.getString("icon"),
                        mObject.getString("des"),
                        mObject.getString("cover"),
                        mObject.getString("title"), Integer.parseInt(mObject.getString("priority")),
                        mObject.getString("numberRate"),
                        mObject.getString("totalDownload"));
                listMoreAppObject.add(moreAppObject);
            }
        } catch (Exception e) {
            Log.e("TAGGGGG", "Exception_onActivateComplete: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // AdCenter's text must be a JSON object with an "ads" array. Entries of type "fb" or
            // "admob" are stored and other types are ignored. With two "admob" entries, the later
            // id overwrites the earlier one under the same key.
            String nativeId = AdCenter.getID("Native", "run_app", activity);
            JSONObject jsonNativeId = new JSONObject(nativeId);
            JSONArray jsonNative = jsonNativeId.getJSONArray("ads");
            for (int j = 0; j < jsonNative.length(); j++) {
                JSONObject jsonGetIDNative = jsonNative.getJSONObject(j);
                if (jsonGetIDNative.getString("type").equals("fb")) {
                    setIdNativeFacebook(activity, jsonGetIDNative.getString("id"));
                } else if (jsonGetIDNative.getString("type").equals("admob")) {
                    setIdNativeAdMob(activity, jsonGetIDNative.getString("id"));
                }
            }

            // Shares the try block with the native section, so a throw there skips this section
            // and the native-banner one for this round.
            String bannerId = AdCenter.getID("Banner", "run_app", activity);
            JSONObject jsonBannerId = new JSONObject(bannerId);
            JSONArray jsonBanner = jsonBannerId.getJSONArray("ads");
            for (int j = 0; j < jsonBanner.length(); j++) {
                JSONObject jsonGetIDBanner = jsonBanner.getJSONObject(j);
                if (jsonGetIDBanner.getString("type").equals("fb")) {
                    setIdBannerFacebook(activity, jsonGetIDBanner.getString("id"));
                } else if (jsonGetIDBanner.getString("type").equals("admob")) {
                    setIdBannerAdMob(activity, jsonGetIDBanner.getString("id"));
                }
            }

            String nativeBannerId = AdCenter.getID("NativeBanner", "run_app", activity);
            JSONObject jsonNativeBannerId = new JSONObject(nativeBannerId);
            JSONArray jsonNativeBanner = jsonNativeBannerId.getJSONArray("ads");
            for (int j = 0; j < jsonNativeBanner.length(); j++) {
                JSONObject jsonGetIDNativeBanner = jsonNativeBanner.getJSONObject(j);
                if (jsonGetIDNativeBanner.getString("type").equals("fb")) {
                    setIdNativeBannerFacebook(activity, jsonGetIDNativeBanner.getString("id"));
                } else if (jsonGetIDNativeBanner.getString("type").equals("admob")) {
                    setIdNativeBannerAdMob(activity, jsonGetIDNativeBanner.getString("id"));
                }
            }

        } catch (Exception e) {
            Log.e("TAGGGGG", "Exception_onActivateComplete: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Each setter opens the package-named preferences and uses apply, which updates memory at once
     * and writes to disk in the background.
     */
    private static void setIdBannerFacebook(Activity activity, String idAds) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ID_BANNER_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeFacebook(Activity activity, String idAds) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ID_NATIVE_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeBannerFacebook(Activity activity, String idAds) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ID_NATIVE_BANNER_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeBannerAdMob(Activity activity, String idAds) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ID_NATIVE_BANNER_ADMOB, idAds);
        editor.apply();
    }

    private static void setEnableFB(Activity activity, String idAds) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHECK_FB, idAds);
        editor.apply();
    }

    private static void setIdNativeAdMob(Activity activity, String idAds) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ID_NATIVE_ADMOB, idAds);
        editor.apply();
    }

    private static void setIdBannerAdMob(Activity activity, String idAds) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ID_BANNER_ADMOB, idAds);
        editor.apply();
    }

    /**
     * The getters return an empty string when no id has been stored yet, for example before the
     * first successful parse.
     */
    public static String getIdBannerFB(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getString(ID_BANNER_FB, "");
    }

    public static String getIdNativeFB(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getString(ID_NATIVE_FB, "");
    }

    public static String getIdNativeBannerFB(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getString(ID_NATIVE_BANNER_FB, "");
    }

    public static String getIdNativeBannerAdMob(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getString(ID_NATIVE_BANNER_ADMOB, "");
    }

    public static String getEnableFB(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getString(CHECK_FB, "");
    }

    public static String getIdBannerAdMob(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getString(ID_BANNER_ADMOB, "");
    }

    public static String getIdNativeAdMob(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getString(ID_NATIVE_ADMOB, "");
    }

    /**
     * The two counters are stored in the same package-named preferences as the ad ids.
     */
    public static void setNumberBackApp(Activity activity, int numberBack) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(NUMBER_BACK_APP, numberBack);
        editor.apply();
    }

    /**
     * Returns 1 when no value has ever been stored.
     */
    public static int getNumberBackApp(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getInt(NUMBER_BACK_APP, 1);
    }

    public static void setNumberBackFile(Activity activity, int numberBack) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(NUMBER_BACK_FILE, numberBack);
        editor.apply();
    }

    /**
     * Also defaults to 1 when unset.
     */
    public static int getNumberBackFile(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        return sp.getInt(NUMBER_BACK_FILE, 1);
    }
}
