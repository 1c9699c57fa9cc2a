/*
 * Decides when to push the remove-ads dialog, using counters kept in the "IAP_CONTROLER"
 * preferences next to IAPController's purchase flag. countAdsDissmiss bumps a dismissal counter,
 * and showIAP compares it with a threshold, resets it and opens RemoveAdsDialog; both are skipped
 * while the purchase flag is true. The two showDialogRemoveAds helpers show or hide a remove-ads
 * view by purchase state and make it open the dialog when tapped.
 */
package com.dorritro.scanpdf.removea;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import cat.ereza.customactivityoncrash.ToolsAll;

public class CountShowIAP {

    public static void countAdsDissmiss(Activity activity) {
        if (!IAPController.getIAP(activity)) {
            int count = getCountDissmiss(activity);
            count++;
            // The counter wraps from 10 back to 0, so it stays in 0..9: a call at 9 stores 0, not
            // 10, and a threshold above 9 is never reached.
            if (count >= 10) {
                count = 0;
            }
            setCountDissmiss(activity, count);
        }
    }

    public static void setAdsDissmiss(Activity activity, int count) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("IAP_CONTROLER", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ADS_DISSMISS", count);
        editor.commit();
    }

    public static int getAdsDissmiss(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("IAP_CONTROLER", 0);
        // The threshold defaults to 5 when never set, so with the default showIAP fires once five
        // dismissals have been counted.
        return sharedPreferences.getInt("ADS_DISSMISS", 5);
    }

    public static void setCountDissmiss(Activity activity, int count) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("IAP_CONTROLER", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("COUNT_DISSMISS", count);
        editor.commit();
    }

    public static int getCountDissmiss(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("IAP_CONTROLER", 0);
        return sharedPreferences.getInt("COUNT_DISSMISS", 0);
    }

    public static void showIAP(final Activity activity) {
        if (!IAPController.getIAP(activity)) {
            int ruleAds = getAdsDissmiss(activity);
            int count = getCountDissmiss(activity);

            // Resetting before showing means the next dialog needs another full run of counted
            // dismissals.
            if (count >= ruleAds) {
                setCountDissmiss(activity, 0);
                new RemoveAdsDialog(activity).show();
            }
        }
    }

    public static void showDialogRemoveAds(final Activity activity, String idLayout) {
        View view = activity.findViewById(ToolsAll.findViewId(activity, idLayout));
        if (!IAPController.getIAP(activity)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RemoveAdsDialog(activity).show();
            }
        });
    }

    public static void showDialogRemoveAdsFragment(View view, final Activity activity, String idLayout, boolean isCheckRecentF) {
        View v = view.findViewById(ToolsAll.findViewId(activity, idLayout));

        // The view is visible only when nothing is purchased and isCheckRecentF is true; the click
        // listener is attached in every case.
        if (!IAPController.getIAP(activity) && !isCheckRecentF) {
            v.setVisibility(View.GONE);
        } else if (IAPController.getIAP(activity)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RemoveAdsDialog(activity).show();
            }
        });
    }
}
