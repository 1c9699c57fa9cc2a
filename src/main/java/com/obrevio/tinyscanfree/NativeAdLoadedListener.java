/*
 * Receives a loaded unified native ad from the AdLoader built in ShowNativeAdsActivity and hands
 * it to that activity's populateContentAdView.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final ShowNativeAdsActivity activity;
  NativeAdLoadedListener(ShowNativeAdsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
    activity.populateContentAdView(unifiedNativeAd);
  }
}
