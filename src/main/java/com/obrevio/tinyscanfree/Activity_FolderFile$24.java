package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Pairs the activity with an item position for a native ad load callback.
 */
class Activity_FolderFile$24 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Activity_FolderFile activity;
    final int position;

    Activity_FolderFile$24(Activity_FolderFile activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.showNativeAd(position, unifiedNativeAd);
    }

}
