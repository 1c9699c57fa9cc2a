/*
 * Main screen that loads its layout and views by resource name and wires two text views: one opens
 * ScannerThreeActivity, the other loads and shows the "btn_ads" ad. onCreate also asks ActionUtils
 * to show the remove-ads offer. The activity publishes itself in a static field from onCreate
 * until onDestroy, so ScannerSplashActivity can reach the live instance; callers must handle null.
 * Billing results from onActivityResult go to RemoveAdsDialog before the framework sees them.
 */
package com.dorritro.scanpdf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import cat.ereza.customactivityoncrash.ToolsAll;

import com.dorritro.scanpdf.main.FindViewID;
import com.dorritro.scanpdf.main.ScannerControllerAds;
import com.dorritro.scanpdf.removea.RemoveAdsDialog;
import com.dorritro.scanpdf.utils.ActionUtils;

public class MainScannerActivity extends FragmentActivity {
    /**
     * Handle to the current instance. It is set in onCreate and cleared in onDestroy, so it is
     * null before the first creation and after destruction. A second instance overwrites it.
     */
    public static MainScannerActivity mainAppActivity;

    /**
     * May return null; every caller in these files checks it or passes it on as is.
     */
    public static MainScannerActivity getMainAppActivity() {
        return mainAppActivity;
    }

    private TextView tvShowAct;
    private TextView moreApp;
    private TextView tvRateApp;
    private TextView tvRemoveAds;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is named by a string, not an R constant, so renaming the resource is not
        // caught at build time.
        setContentView(ToolsAll.getIdLayout(this, "activity_scanner_mains"));
        // Set right after the content view exists, before views are wired, so clicks handled later
        // can already use the static handle.
        mainAppActivity = this;

        // Order matters: the window flags first, then the views and their listeners, and last the
        // remove-ads prompt, which runs once the screen is built.
        transparentStatusAndNavigation();
        initViews();
        initEvent();
    }

    // drop the translucent status bar and let the window draw the system bar backgrounds
    private void transparentStatusAndNavigation() {
        Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    private void initViews() {
        // Each id is resolved from a name through FindViewID, and each cast assumes that view is a
        // TextView in the layout.
        tvShowAct = (TextView) findViewById(FindViewID.findViewId(this, "tv_show_act"));
        moreApp = (TextView) findViewById(FindViewID.findViewId(this, "more_app"));
        tvRateApp = (TextView) findViewById(FindViewID.findViewId(this, "rate_app"));
        tvRemoveAds = (TextView) findViewById(FindViewID.findViewId(this, "tv_remove_ads"));

        // The view found as "rate_app" opens ScannerThreeActivity rather than doing anything else.
        tvRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainScannerActivity.this, ScannerThreeActivity.class));
            }
        });
        tvShowAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Loads and then shows the ad registered under the "btn_ads" key each time the
                    // view is tapped.
                    ScannerControllerAds.loadAndRunads(MainScannerActivity.this, "btn_ads");
            }
        });

    }

    /**
     * Only loads the "btn_ads" ad without showing it, unlike loadAndRunads.
     */
    private void showRemoveAds() {
        ScannerControllerAds.loadAds(this, "btn_ads");
    }

    /**
     * Goes through the static handle, not this, and does nothing once the activity has been
     * destroyed.
     */
    public void loadPramExitApp() {
        if (getMainAppActivity() != null) {
            ScannerControllerAds.loadAndRunads(MainScannerActivity.getMainAppActivity(), "btn_ads");
        }
    }

    private void initEvent() {
        ActionUtils.showRemoveAds(this);
    }

    public void setAdUnitId() {
        setAdUnitId("");
    }

    public void setAdUnitId(String adUnitId) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void showAds() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RemoveAdsDialog sees every result first, including ones from requests this activity did
        // not start.
        RemoveAdsDialog.funcHandleBilling(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // Back closes only this activity; the back press is not passed to the superclass.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the static field never holds a destroyed activity.
        mainAppActivity = null;
        super.onDestroy();
    }
}
