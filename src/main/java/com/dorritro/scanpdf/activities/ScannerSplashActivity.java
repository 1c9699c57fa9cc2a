/*
 * Launch screen that chooses the startup path. With no purchase recorded for key "a",
 * ScannerAppSDK.start sets up the ad controller; with one, showMainAct opens MainScannerActivity
 * and finishes this screen. Like the main screen, it publishes itself in a static field between
 * onCreate and onDestroy. The other public methods forward to UtilsAd and ActionUtils, and several
 * of them use MainScannerActivity's static instance, which may be null.
 */
package com.dorritro.scanpdf.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cat.ereza.customactivityoncrash.ToolsAll;

import com.dorritro.scanpdf.main.FindViewID;
import com.dorritro.scanpdf.main.ScannerAppSDK;
import com.dorritro.scanpdf.main.ScannerControllerAds;
import com.dorritro.scanpdf.query.UtilsAd;
import com.dorritro.scanpdf.utils.ActionUtils;

public class ScannerSplashActivity extends Activity {
    public static ScannerSplashActivity splashAppActivity;

    public static ScannerSplashActivity getSplashAppActivity() {
        return splashAppActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FindViewID.getIdLayout(this, "activity_splash_scanner"));
        // Set before the branch below, because showMainAct finishes the splash through this static
        // field.
        splashAppActivity = this;

        // Only the purchase flag stored under "a" decides whether ads are set up at all.
        if (!ScannerControllerAds.isBuy(this, "a")) {
            ScannerAppSDK.start(this);
        } else {
            ScannerAppSDK.showMainAct(this);
        }
    }

    /**
     * Passes the name of the container view and the ad slot key; the same key is used by
     * initNativeBanner(View) below.
     */
    public void initNativeBanner() {
        UtilsAd.initNativeBannerAdMob(this, "ln_native_banner_settings", "NativeBanner@admob");
    }

    public void initNative() {
        UtilsAd.initNativeAdMod(this, "ln_native_main", "Native@admob");
    }

    /**
     * Static so fragments can call it; it does nothing once the splash has been destroyed.
     */
    public static void initNativeBannerFragment(View view) {
        if (getSplashAppActivity() != null) {
            UtilsAd.initNativeBannerAdMobFragment(ScannerSplashActivity.getSplashAppActivity(), view);
        }
    }

    public void initBanner(View view) {
        // Uses MainScannerActivity's static instance rather than this activity, so the banner goes
        // to the main screen.
        UtilsAd.initBannerAdMobFragment(MainScannerActivity.getMainAppActivity(), view);
    }

    public void initRemoveAds(View view) {
        ImageView imgRemove = (ImageView) findViewById(ToolsAll.findViewId(this, "img_remove_ads"));
        // Hides the remove-ads image when key "a" reports a purchase and shows it otherwise.
        if (ScannerControllerAds.isBuy(this, "a")) {
            imgRemove.setVisibility(View.GONE);
        } else {
            imgRemove.setVisibility(View.VISIBLE);
        }
    }

    public void funcShowAds(View view) {
        // Runs the ad through the main activity, which may be null if it was never created or has
        // been destroyed.
        ScannerControllerAds.loadAndRunads(MainScannerActivity.getMainAppActivity(), "btn_ads");
    }

    public void showRemoveAds(View view) {
        ActionUtils.showRemoveAds(this);
    }

    public void initNativeBanner(View view) {
        if (MainScannerActivity.getMainAppActivity() != null) {
            // The native banner is placed only while the main activity exists, but both
            // showRemoveAds calls below run in every case.
            UtilsAd.initNativeBannerAdMob(MainScannerActivity.getMainAppActivity(), "ln_native_banner_complete_act", "NativeBanner@admob");
        }
        ActionUtils.showRemoveAds(MainScannerActivity.getMainAppActivity());
        ActionUtils.showRemoveAds(this);
    }

    public void onBackPressed() {
        // Back shows the full remove-ads offer instead of leaving the splash.
        ActionUtils.showRemoveAdFull(this);
    }

    public void demo() {
        // Calls each init helper in turn, passing null where a view is expected.
        initBanner(null);
        initNative();
        initNativeBanner();
        initNativeBannerFragment(null);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, matching the null checks in the static helpers above.
        splashAppActivity = null;
        super.onDestroy();
    }
}
