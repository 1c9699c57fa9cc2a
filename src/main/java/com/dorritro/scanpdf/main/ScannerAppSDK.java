/*
 * Static entry points for the splash screen and exit dialog. start decodes the stored Flurry key
 * through SecurityUtils and hands it, with the activity, to ScannerControllerAds. showMainAct
 * opens MainScannerActivity, then finishes the splash instance if one is live. isNetworkConnected
 * reports whether the active network is connected, and returns false on any exception.
 */
package com.dorritro.scanpdf.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorritro.scanpdf.activities.MainScannerActivity;
import com.dorritro.scanpdf.activities.ScannerSplashActivity;
import com.dorritro.scanpdf.query.SecurityUtils;

public class ScannerAppSDK {

    public static void start(Activity activity) {
        String flurryID = SecurityUtils.decode(idFlurry());
        ScannerControllerAds.start(activity, flurryID);
    }

    /**
     * Kept encoded here; start always passes it through SecurityUtils.decode before use.
     */
    private static String idFlurry() {
        return "WVNIVFhZMk5SMzVXSjhLUTIyNEs=";
    }

    public static void showMainAct(Context context) {
        try {
            // The main activity is started before the splash is finished. Any exception, such as
            // starting from a non-Activity Context without a new-task flag, is printed and not
            // rethrown.
            context.startActivity(new Intent(context, MainScannerActivity.class));
            if (ScannerSplashActivity.getSplashAppActivity() != null) {
                ScannerSplashActivity.getSplashAppActivity().finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(final Activity activity) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network counts as not connected; the network info is fetched twice and
            // both fetches must agree.
            connected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return connected;
    }
}
