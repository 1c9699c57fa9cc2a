/*
 * Puts AdMob ads into screen containers, which are found by id name or passed in. Native requests
 * go through loadNative, which builds an AdLoader: a loaded ad is kept in the static field and its
 * headline is shown in the container, and a failed one hides the container. Banners are added as
 * an AdView whose own listener shows or hides the view. The static field is shared by every
 * screen, so it always holds the most recent native ad from any container.
 */
package com.dorritro.scanpdf.query;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorritro.scanpdf.main.FindViewID;
import com.dorritro.scanpdf.main.QueryFlurry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Fills ad containers. A container is shown once its ad has loaded and hidden when none fills.
 */
public class UtilsAd {
    /**
     * The last native ad loaded, reused by screens that make no request of their own.
     */
    private static UnifiedNativeAd mUnifiedNativeAd;

    public static UnifiedNativeAd getmUnifiedNativeAd() {
        // Null until the first native ad has loaded.
        return mUnifiedNativeAd;
    }

    public static void initNativeBannerAdMob(Activity activity, String idLayout, String tag) {
        // The id name is resolved with FindViewID; if no view carries it, the container is null
        // and loadNative returns without a request.
        loadNative(activity, (ViewGroup) activity.findViewById(FindViewID.findViewId(activity, idLayout)), QueryFlurry.getIdNativeBannerAdMob(activity));
    }

    public static void initNativeAdMod(Activity activity, String idLayout, String tag) {
        // Differs from the banner variant only in the ad unit id read from QueryFlurry.
        loadNative(activity, (ViewGroup) activity.findViewById(FindViewID.findViewId(activity, idLayout)), QueryFlurry.getIdNativeAdMob(activity));
    }

    /**
     * The fragment variants fill the given view, when there is one.
     */
    public static void initNativeBannerAdMobFragment(Activity activity, View view) {
        // instanceof is false for null, so a missing view makes no request.
        if (view instanceof ViewGroup) {
            loadNative(activity, (ViewGroup) view, QueryFlurry.getIdNativeBannerAdMob(activity));
        }
    }

    public static void initBannerAdMobFragment(Activity activity, final View view) {
        if (activity == null || !(view instanceof ViewGroup)) {
            return;
        }
        final AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                view.setVisibility(View.GONE);
            }
        });
        ((ViewGroup) view).addView(adView);
        // The view keeps its current visibility until the listener fires.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void loadNative(final Activity activity, final ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mUnifiedNativeAd = unifiedNativeAd;
                        showNativeLoaded(activity, unifiedNativeAd, container);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        container.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void showNativeLoaded(Activity activity, UnifiedNativeAd unifiedNativeAd, ViewGroup container) {
        TextView headline = new TextView(activity);
        headline.setText(unifiedNativeAd.getHeadline());
        // Clearing first means a second load into the same container replaces the old headline
        // instead of stacking under it.
        container.removeAllViews();
        container.addView(headline);
        container.setVisibility(View.VISIBLE);
    }
}
