/*
 * Grants the reward of a watched rewarded ad on the share path; opening, closing and show failures
 * are ignored.
 */
package com.obrevio.tinyscanfree;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class RewardedAdShareCallback extends RewardedAdCallback {
    final Activity_selectListPhotos activity;

    RewardedAdShareCallback(Activity_selectListPhotos activity){
        this.activity=activity;
    }
    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        // Which flags change depends on the preference value: 1 only marks the video watched, 0
        // lifts the share page limit, and anything else, including the unset default -1, changes
        // nothing.
        if ((activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1)) == 1) {
            activity.editor.putBoolean("is_guankan_wacthvideo", true);
            activity.editor.commit();
        }
        if ((activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1)) == 0) {
            // Resetting today's share count restarts the daily share allowance;
            // BaseActivity.startNewDay clears the watched-share flag again once the date changes.
            activity.editor.putInt("today_page_counts_share", 0);
            activity.editor.putBoolean("today_page_nolimit_share", false);
            activity.editor.putBoolean("is_guankan_wacthvideo_share", true);
            activity.editor.commit();
        }
    }

    @Override
    public void onRewardedAdOpened() {
        // Ad opened.
    }


    @Override
    public void onRewardedAdClosed() {

    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
