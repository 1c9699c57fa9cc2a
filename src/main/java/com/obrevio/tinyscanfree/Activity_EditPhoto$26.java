/*
 * Click handler for a dialog button that closes the dialog and opens the Play Store listing for
 * com.obrevio.tinyscan. It first looks for the com.android.vending package among the installed
 * apps and aims a market: intent at it; if that step throws, the catch opens the same listing as a
 * web page instead.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

class Activity_EditPhoto$26 implements View.OnClickListener {
    final Activity_EditPhoto this$0;
    final AlertDialog             mDialog;

    Activity_EditPhoto$26 (Activity_EditPhoto this$0, AlertDialog mDialog){
        this.this$0 = this$0;
        this.mDialog=mDialog;
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        List<ApplicationInfo> packages;
        packages = this$0.getPackageManager().getInstalledApplications(0);
        int  storecount=packages.size();
        ApplicationInfo appif=null;
        // The whole list is scanned with no break, so a later match would overwrite an earlier
        // one.
        for (int i = 0; i < storecount; i++) {
            String sPkgName = packages.get(i).packageName;
            if (sPkgName.equals("com.android.vending")) {
                appif=packages.get(i);
            }

        }
        try{
            Uri uri = Uri.parse("market://details?id=com.obrevio.tinyscan&hl=en");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When no installed app matched, appif is still null and this call throws, which sends
            // control to the catch and its web fallback.
            intent.setPackage(appif.packageName);
            this$0.startActivity(intent);
        }catch (Exception e){
            // Play Store missing or unable to handle the intent: open the web page instead
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinyscan&hl=en");
            this$0.startActivity(new Intent(Intent.ACTION_VIEW,uri));

        }

    }
}
