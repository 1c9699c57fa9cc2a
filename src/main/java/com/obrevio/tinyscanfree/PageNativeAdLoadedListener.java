/*
 * Holds the activity and page position given at construction, next to a callback that receives a
 * loaded unified native ad.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class PageNativeAdLoadedListener {
    final Activity_selectListPhotos activity;
    final int postion;

    PageNativeAdLoadedListener(Activity_selectListPhotos activity, int postion) {
      this.activity = activity;
      this.postion = postion;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
    }
  }
