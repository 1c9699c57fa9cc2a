/*
 * Closes the dialog and opens the app's Play Store listing, in the store app when its package is
 * installed, otherwise as a web page in the browser.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.util.List;

class MarketClickListener implements View.OnClickListener {
    final Activity_selectListPhotos activity;
    final AlertDialog dialog;

    MarketClickListener(Activity_selectListPhotos activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = activity.getPackageManager();
        // Scans every installed app for the Play Store's package name; ai stays null when that
        // package is absent.
        packages = pm.getInstalledApplications(0);
        ApplicationInfo ai = null;
        int n = packages.size();
        for (int i = 0; i < n; i++) {
            if (packages.get(i).packageName.equals("com.android.vending")) {
                ai = packages.get(i);
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.obrevio.tinyscan&hl=en"));
            // With ai null this line throws, and the catch opens the same listing as a web page; a
            // failure to start the store intent lands in the same fallback.
            intent.setPackage(ai.packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinyscan&hl=en")));
        }
    }
}
