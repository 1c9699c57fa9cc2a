/*
 * Grants the reward of a watched rewarded ad on the page path; opening, closing and show failures
 * are ignored.
 */
package com.obrevio.tinyscanfree;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class RewardedAdWatchCallback extends RewardedAdCallback {
    final Activity_selectListPhotos activity;

    RewardedAdWatchCallback(Activity_selectListPhotos activity){
        this.activity=activity;
    }
    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        // The watched flag is set for every reward, whatever the preference holds;
        // BaseActivity.startNewDay clears it when the date changes.
        activity.editor.putBoolean("is_guankan_wacthvideo", true);
        activity.editor.commit();
        // Only value 0 also resets today's page count and no-limit flag, restarting the daily page
        // allowance.
        if ((activity.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1)) == 0) {
            activity.editor.putInt("today_page_counts", 0);
            activity.editor.putBoolean("today_page_nolimit", false);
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
