package com.dorritro.scanpdf.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorritro.scanpdf.removea.CountShowIAP;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obrevio.tinyscanfree.Activity_Login;
import com.obrevio.tinyscanfree.Activity_Main;
import com.obrevio.tinyscanfree.PrivacyPolicy_Page_Activity;

/**
 * The ad flow of the shell: the purchase record that turns it off, the remote config at start,
 * and the interstitial that runs before the next step.
 */
public class ScannerControllerAds {
    private static final String PREFS = "ScannerControllerAds";
    /**
     * The purchase that removes the ads.
     */
    private static final String SKU_REMOVE_ADS = "a";
    private static InterstitialAd mInterstitialAd;

    public static boolean isBuy(Context context, String sku) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(sku, false);
    }

    /**
     * Records whether the remove-ads purchase is owned.
     */
    public static void setBilling(Context context, boolean isBuy) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SKU_REMOVE_ADS, isBuy);
        editor.commit();
    }

    /**
     * Starts the remote config, parses it, preloads the interstitial and opens the main screen.
     */
    public static void start(Activity activity, String flurryKey) {
        QueryFlurry.funcQueryFlurry(activity);
        loadAds(activity, "btn_ads");
        ScannerAppSDK.showMainAct(activity);
    }

    public static void loadAds(Activity activity, String tag) {
        if (isBuy(activity, SKU_REMOVE_ADS)) {
            return;
        }
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdListener(new AdListener() {
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an interstitial (non-buyers only), then runs the step behind the tag. A dismissal is
     * counted for the remove-ads prompt.
     */
    public static void loadAndRunads(final Activity activity, final String tag) {
        if (isBuy(activity, SKU_REMOVE_ADS)) {
            runNext(activity, tag);
            return;
        }
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            showInterstitial(activity, tag, mInterstitialAd);
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial(activity, tag, interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                runNext(activity, tag);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private static void showInterstitial(final Activity activity, final String tag, InterstitialAd interstitialAd) {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                CountShowIAP.countAdsDissmiss(activity);
                CountShowIAP.showIAP(activity);
                runNext(activity, tag);
            }
        });
        interstitialAd.show();
    }

    /**
     * "btn_ads" enters the scanner app: the privacy consent until it was accepted, then the
     * passcode when one is set, then the home.
     */
    private static void runNext(Activity activity, String tag) {
        if ("btn_ads".equals(tag)) {
            SharedPreferences preferences = activity.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
            Class<?> next = Activity_Main.class;
            if (preferences.getInt("login", 0) != 1) {
                next = PrivacyPolicy_Page_Activity.class;
            } else if (preferences.getBoolean("isSetPass", false)) {
                next = Activity_Login.class;
            }
            activity.startActivity(new Intent(activity, next));
        }
    }
}
