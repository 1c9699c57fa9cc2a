package com.dorritro.scanpdf.utils;

import android.app.Activity;

import com.dorritro.scanpdf.removea.CountShowIAP;
import com.dorritro.scanpdf.removea.RemoveAdsDialog;

public class ActionUtils {

    /**
     * Shows the remove-ads label (tv_remove_ads, on the main screen) to non-buyers, opening the
     * prompt when tapped. A null activity (a screen that is not alive) is skipped.
     */
    public static void showRemoveAds(Activity activity) {
        if (activity != null) {
            CountShowIAP.showDialogRemoveAds(activity, "tv_remove_ads");
        }
    }

    /**
     * The full remove-ads prompt.
     */
    public static void showRemoveAdFull(Activity activity) {
        new RemoveAdsDialog(activity).show();
    }
}
