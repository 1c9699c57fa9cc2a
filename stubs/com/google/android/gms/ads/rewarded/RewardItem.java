// Stand-in for the Mobile Ads SDK (play-services-ads 19.x API): the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
